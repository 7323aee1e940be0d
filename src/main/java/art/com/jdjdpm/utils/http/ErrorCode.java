/*
 * Pairs each numeric result code with a user-facing message.
 */
package art.com.jdjdpm.utils.http;

public enum ErrorCode {
    SUCCESS(0, "请求成功"),

    SYSTEM_EXCEPTION(99, "系统异常"),

    DATA_EXCEPTION(88, "数据异常"),

    NET_EXCEPTION(77, "网络异常"),

    SIGN_ERROR(403, "签名异常"),

    INVALIDATE(2, "非法"),

    REQUEST_FAILED(1, "业务失败"),

    PLEASE_INPUT_PHONE_NUM(1101, "请输入手机号码"),

    INPUT_CORRECT_PHONE_NUM(1102, "请输入正确的手机号"),

    PASSWORD_EMPTY(1105, "请输入密码"),

    PASSWORD_LENGTH_ERROR(1106, "密码为6-16个字符"),

    NO_BLACK_IN_PASSWORD(1107, "密码不能有空格"),

    PHONE_NUM_HAD_REGISTED(1203, "手机号码已经注册"),

    PHONE_NUM_NOT_EXISTS(1204, "手机号码不存在"),

    INPUT_VALIDATE_NUM(1301, "请输入验证码"),

    VALIDATE_NUM_ERROR(1302, "验证码错误"),

    VALIDATE_NUM_UNAVAILABLE(1303, "验证码失效"),;

    /**
     * Public fields that callers read directly as the code and its message.
     */
    public int errorCode;
    public String errorValue;

    ErrorCode(int code, String value) {
        this.errorCode = code;
        this.errorValue = value;
    }

    /**
     * Looks up an enum by numeric code, falling back to SUCCESS when nothing matches; e.g. 1302
     * gives VALIDATE_NUM_ERROR while 5 gives SUCCESS. This overloads the generated
     * valueOf(String).
     */
    public static ErrorCode valueOf(int value) {
        ErrorCode errorCode = SUCCESS;
        for (ErrorCode enums : ErrorCode.values()) {
            if (enums.errorCode == value) {
                errorCode = enums;
            }
        }
        return errorCode;
    }

}
