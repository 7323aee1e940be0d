/*
 * Because callSuper is true, equals and hashCode also compare the fields inherited from
 * IntegralInfo.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 我的积分列表项：积分账户加上产品方名称和最近一次提货申请。
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IntegralModel extends IntegralInfo {

    private String fullName;
    private String name;
    private PickUpGoodsWithdraw pickUpGoodsWithdraw;
}
