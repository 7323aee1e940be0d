/*
 * Carries the pre-resale quote for one held item: buy and sell prices, handling fee, commission,
 * quantity and totals. Lombok @Data supplies the accessors.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PreResellBean {

    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private BigDecimal handFee;
    private String image;
    private String name;
    private int num;
    private BigDecimal price;
    private BigDecimal totalAmount;
    private String serialNum;
    private BigDecimal commissionTrans;

}
