/*
 * Order confirmation data with Lombok accessors. The nested Seller is also used by WaitPayDetail
 * for the seller on a pending order.
 */
package art.com.jdjdpm.part.art.model;

import java.util.List;

import lombok.Data;

/**
 * 下单确认信息
 */
@Data
public class PreBuyData {

    private String image;

    private String name;

    private String author;

    private String size;

    /**
     * 应付金额
     */
    private Double mustPay;

    /**
     * 1 余额支付（可用优惠券），其他 向卖家支付
     */
    private int type;

    private Double balance;

    private List<VouchersCoupons> couponList;

    private Seller seller;

    /**
     * 卖家
     */
    @Data
    public static class Seller {

        private String nameWechat;

        private String userName;

        private String mobile;
    }
}
