/*
 * Holds the details of one paid order: item, unit price, quantity and totals, coupon and amount
 * still due, order timestamps kept as strings, status, and seller and buyer contact data. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;
import java.util.HashMap;

import lombok.Data;

@Data
public class PayedDetail {
    private Long id;
    private int topicType;
    private String serialNum;
    private String name;
    private BigDecimal price;
    private int num;
    private BigDecimal totalAmount;
    private String createOrderTime;
    private String payTime;
    private String succTime;
    private int status;
    private String libraryNumber;

    private BigDecimal couponPrice; // 使用优惠券金额
    private BigDecimal mustPay;
    private String sellerNickName;
    private String sellerRealName;
    private String sellerMobile;
    private BigDecimal receivePayAmount;
    private String receivePayType;
    /**
     * Keys and values are both strings, and this class fixes no set of keys.
     */
    private HashMap<String,String> receivePayInfo;

    private String buyerNickName;
    private String buyerRealName;
    private String buyerMobile;

}
