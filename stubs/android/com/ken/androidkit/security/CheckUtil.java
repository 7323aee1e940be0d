// Stand-in for the private com.ken.androidkit library (not served): input checks.
package com.ken.androidkit.security;

public class CheckUtil {

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNum(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Returns "" for a valid resident ID number (15 digits, or 18 with a correct check digit), else the error. */
    public static String IDCardValidate(String id) {
        if (id == null || !(id.matches("\\d{15}") || id.matches("\\d{17}[0-9Xx]"))) {
            return "身份证号码格式错误";
        }
        if (id.length() == 18) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
                return "身份证号码校验码错误";
            }
        }
        return "";
    }

    /** 13 to 19 digits passing the Luhn check. */
    public static boolean isBankCard(String card) {
        if (card == null || !card.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = card.charAt(i) - '0';
            if (n % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.matches("(?i)https?://\\S+");
    }

    public static String getString(String s) {
        return s == null ? "" : s;
    }
}
