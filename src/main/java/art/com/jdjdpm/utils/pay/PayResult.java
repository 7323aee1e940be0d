/*
 * Splits a payment result string at each semicolon and keeps only the resultStatus and result
 * values.
 */
package art.com.jdjdpm.utils.pay;

import android.text.TextUtils;

/**
 * The Alipay result text "resultStatus={…};memo={…};result={…}" split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // For "resultStatus={ab}", start is 12 and end is 16, so the key is "resultStatus" and
            // the value is "ab". lastIndexOf keeps any inner braces inside the value, but a ';'
            // inside a value would already have been split off.
            int start = resultParam.indexOf("={");
            int end = resultParam.lastIndexOf("}");
            if (start < 0 || end < start) {
                continue;
            }
            String key = resultParam.substring(0, start).trim();
            String value = resultParam.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
