/*
 * Pending-order detail with Lombok accessors. The amounts are kept as strings, and seller reuses
 * PreBuyData.Seller.
 */
package art.com.jdjdpm.part.art.model;

import java.util.Map;

import lombok.Data;

/**
 * 待付款订单详情。status 0 待付款，3 已取消；countDownTime 为秒。
 */
@Data
public class WaitPayDetail {

    private PreBuyData.Seller seller;

    private String realName;

    private String name;

    private String libraryNumber;

    private String mustPay;

    private Integer count;

    private String price;

    private String createOrderTime;

    /**
     * 卖家收款方式：aliPay、weChatPay、unionPay
     */
    private Map<String, Map<String, String>> payTypeObject;

    private int status;

    /**
     * Boxed, so it is null until set and distinct from 0.
     */
    private Long countDownTime;
}
