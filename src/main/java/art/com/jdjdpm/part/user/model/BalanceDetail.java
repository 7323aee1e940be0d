/*
 * Lombok accessors. amount and createDate are strings; type and status are int codes.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 余额明细。type 1 充值，2 提现；status 1 增加，9 不计，其他 减少。
 */
@Data
public class BalanceDetail {

    private int type;
    private int status;
    private String remark;
    private String createDate;
    private String amount;
}
