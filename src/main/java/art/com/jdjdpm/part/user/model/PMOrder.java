/*
 * An auction order with Lombok accessors. Prices and the total are BigDecimal; num and
 * countDownTime are boxed, so either can be null.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 拍卖订单。status 0 待付款，1 待放货，2 已完成，3 已取消，4 待被买；countDownTime 为秒。
 */
@Data
public class PMOrder {

    private String serialNum;
    private String name;
    private String libraryNumber;
    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private BigDecimal totalAmount;
    private Integer num;
    private String imgUrl;
    private int status;
    private Long countDownTime;
}
