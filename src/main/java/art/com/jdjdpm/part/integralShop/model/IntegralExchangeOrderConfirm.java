/*
 * Read-only confirmation data for a points exchange order. The amounts are boxed Doubles and count
 * is a boxed Integer, so any of them can be null.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 积分兑换订单确认信息
 */
public class IntegralExchangeOrderConfirm {

    private String image;
    private String name;
    private String author;
    private String size;
    private Double integral;
    /**
     * Held as its own field rather than computed here from integral and count.
     */
    private Double totalIntegral;
    private Integer count;
    private Double userIntegral;
    private Double lockPosition;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getSize() {
        return size;
    }

    public Double getIntegral() {
        return integral;
    }

    public Double getTotalIntegral() {
        return totalIntegral;
    }

    public Integer getCount() {
        return count;
    }

    public Double getUserIntegral() {
        return userIntegral;
    }

    public Double getLockPosition() {
        return lockPosition;
    }
}
