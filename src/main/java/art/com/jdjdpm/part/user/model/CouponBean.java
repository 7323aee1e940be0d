/*
 * Coupon record bean. Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CouponBean {
    private Long id, userId;
    private String timeFrom, timeTo;
    private String picUrl;  //图片
    private BigDecimal price; //金额
    private String title;
    private int status;
    private String createDate;
    private String usefulLife; //有效日期
}
