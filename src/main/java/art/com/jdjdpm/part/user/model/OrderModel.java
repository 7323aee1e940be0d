package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderModel {
        private Long id;//订单id
        private String name;//作品名
        private String pickUpNum;//提货券号
        /**
         * Amount and count start at zero rather than null when not otherwise set.
         */
        private BigDecimal buyPrice = new BigDecimal("0");//购买单价
        private Integer tradeNumber = 0;//购买数量
        private BigDecimal totalAmount = new BigDecimal("0");//实付款
        /**
         * Same 1/2 codes as the deliverType filter sent by OrderListModel.Input.
         */
        private Integer deliverType;//物流方式 1：上门自提 2：快递
        private String image;//图片地址或作品前缀
        /**
         * 确认收货时间（上门自提时使用）
         * 付款时间
         */
        private String createDate;
        /**
         * 发货时间（快递时使用）
         */
        private String deliveredTime;
        /**
         * 成交时间
         */
        private String succTime;
}
