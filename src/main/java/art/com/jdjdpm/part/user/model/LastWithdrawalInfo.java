/*
 * Lombok accessors; amount is a String and status is an int code.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 最近一次提现。status 0 申请，1 初审，2 复核，5 入账，3 成功，4 已撤销。
 */
@Data
public class LastWithdrawalInfo {

    private String amount;
    private int status;
    private String remark;
}
