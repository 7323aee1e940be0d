/*
 * Holds one user's rebate summary as a Lombok @Data bean, so getters, setters, equals, hashCode
 * and toString are all generated from these fields.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 返利
 */
@Data
public class MyRebate {
    private Long id;
    private String mobile;
    private String invitationCode;
    /**
     * Money amounts use BigDecimal, which keeps exact decimal values.
     */
    private BigDecimal commission;//当前返利金额
    private BigDecimal blockedCommission;//新人福利金额
    private BigDecimal cumulativeWithdrawCommission; //累计提现返利金额
    private BigDecimal totalGetAmount;//累计获得返利
    private BigDecimal totalOutAmount;//累计未提现返利
    private BigDecimal currentAmount;//累计提现返利
    private Integer friendsCount;//数组长度 朋友数据
    private Integer orderCount; //订单数量
    private String rule;
    private String url;
}
