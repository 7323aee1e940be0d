/*
 * Validates user input before transfer and withdrawal actions. Each method returns true when
 * valid. On the first failed rule it returns false, and it toasts a message either when asked
 * through isShowMsg or, for checkBank, always. The credit-amount checks share one implementation,
 * where the two-argument form skips the upper limit.
 */
package art.com.jdjdpm.utils;

import android.content.Context;
import android.text.TextUtils;

import art.com.jdjdpm.part.user.model.Bank;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

/**
 * 提款工具类
 */
public class CheckUtils {
    /**
     * 验证单价的合法性
     * @param ctx 上下文
     * @param priceStr 转让单价字符串
     * @param isShowMsg 是否提示
     * @return 合法true 否则false
     */
    public static boolean checkIntegralPrice(Context ctx, String priceStr, boolean isShowMsg) {
        // Both null and "" fail here before parsing is tried.
        if (TextUtils.isEmpty(priceStr)) {
            if (isShowMsg) {
                ActivityUtil.toast(ctx, "请输入正确的积分转让单价");
            }
            return false;
        }
        try {
            // parseDouble accepts surrounding whitespace and exponent forms. Text it cannot parse
            // throws NumberFormatException, which the catch below turns into false.
            Double price = Double.parseDouble(priceStr);
            if (price <= 0) {
                if (isShowMsg) {
                    ActivityUtil.toast(ctx, "请输入0元以上单价");
                }
                return false;
            }
            // Decimal places are counted from the text, not from the double, so no rounding hides
            // extra digits. For example, "12.345" splits into "12" and "345" and is rejected.
            // "12.5" and "12." pass, because split drops a trailing empty part.
            String[] _priceStr = priceStr.trim().split("\\.");
            if (_priceStr.length > 1 && _priceStr[1].length() > 2) {
                if (isShowMsg) {
                    ActivityUtil.toast(ctx, "单价输入只支持两位小数");
                }
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (isShowMsg) {
                ActivityUtil.toast(ctx, "请输入正确的积分转让单价");
            }
            return false;
        }
        return true;
    }

    /**
     * 验证积分数量的合法性，是否大于0 是否有积分
     * @param ctx 上下文
     * @param creditText 积分数量字符串
     * @param creditsRes 本地可转让积分数量
     * @param isShowMsg 是否提示
     * @return 合法true 否则false
     */
    public static boolean checkIntegralNum(Context ctx, String creditText, Integer creditsRes, boolean isShowMsg) {
        if (TextUtils.isEmpty(creditText)) {
            if (isShowMsg) {
                ActivityUtil.toast(ctx, "请输入正确的积分转让数量");
            }
            return false;
        }
        try {
            // parseInt rejects decimals such as "1.5" and values beyond int range, such as
            // "3000000000". Both end in the catch and return false.
            Integer credit = Integer.parseInt(creditText);
            if (credit <= 0) {
                if (isShowMsg) {
                    ActivityUtil.toast(ctx, "输入积分数量必须大于0的整数");
                }
                return false;
            }
            // The upper limit applies only when creditsRes is given, and it is exclusive of
            // equality. With creditsRes 100, "100" passes and "150" fails.
            if(creditsRes != null && credit > creditsRes){
                if (isShowMsg) {
                    ActivityUtil.toast(ctx, "转让积分数量不得超过您可用数量");
                }
                return false;
            }
        } catch (NumberFormatException e) {
            // Every parse failure ends here, including an empty-looking entry that passed the
            // emptiness check, such as " ".
            e.printStackTrace();
            if (isShowMsg) {
                ActivityUtil.toast(ctx, "转让积分数量不得超过您可用数量");
            }
            return false;
        }
        return true;
    }

    /**
     * 验证积分数量的合法性，大于0
     * @param ctx 上下文
     * @param creditText 积分数量字符串
     * @param isShowMsg 是否提示
     * @return 合法true 否则false
     */
    public static boolean checkIntegralNum(Context ctx, String creditText, boolean isShowMsg) {
        // Passing null for the available amount disables the upper-limit check, so only positivity
        // is enforced.
        return checkIntegralNum(ctx,creditText,null,isShowMsg);
    }

    /**
     * 检查银行信息的合法性
     * @param bank 银行信息实体
     * @param context 上下文
     * @return 合法true 否则false
     */
    public static boolean checkBank(Bank bank, Context context) {

        // The checks run in the same order as the form fields, and the first failure stops the
        // rest, so the user sees one message at a time. bank must not be null. This method always
        // toasts, because it has no isShowMsg flag.
        if (TextUtils.isEmpty(bank.getBankHolder())){
            ActivityUtil.toast(context,"请输入开户人");
            return false;
        }

        if (TextUtils.isEmpty(bank.getBankCard())) {
            ActivityUtil.toast(context,"请输入银行卡号");
            return false;
        }
        if (!CheckUtil.isBankCard(bank.getBankCard())){
            ActivityUtil.toast(context, "银行卡号输入错误");
            return false;
        }

        if (TextUtils.isEmpty(bank.getIdCard())) {
            ActivityUtil.toast(context,"请输入身份证号");
            return false;
        }
        // CheckUtil.IDCardValidate returns a string, and any non-empty result is treated as
        // invalid. Only an empty or null result lets the ID number pass.
        if (!TextUtils.isEmpty(CheckUtil.IDCardValidate(bank.getIdCard()))){
            ActivityUtil.toast(context, "身份证号填写有误");
            return false;
        }
        if (TextUtils.isEmpty(bank.getBankName())) {
            ActivityUtil.toast(context,"请选择开户银行");
            return false;
        }
        if (TextUtils.isEmpty(bank.getOpeningArea())) {
            ActivityUtil.toast(context,"请选择开户地区");
            return false;
        }
        if (TextUtils.isEmpty(bank.getSubbranch())) {
            ActivityUtil.toast(context,"请输入开户支行");
            return false;
        }
        // An empty phone number is caught first so the user gets the "enter" message. The "wrong
        // format" message is shown only for text that is present but fails CheckUtil.isPhoneNum.
        if (TextUtils.isEmpty(bank.getPhoneNum())) {
            ActivityUtil.toast(context,"请输入预留手机号");
            return false;
        }
        if (!CheckUtil.isPhoneNum(bank.getPhoneNum())){
            ActivityUtil.toast(context,"预留手机号输入错误");
            return false;
        }
        return true;
    }
}
