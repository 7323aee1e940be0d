/*
 * One read-only commodity in the points shop. integral is a Double, while tradeVolume comes as a
 * String.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 积分兑换商品
 */
public class IntegralCommodity {

    private Long id;
    private String image;
    private String name;
    private Double integral;
    private String tradeVolume;

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Double getIntegral() {
        return integral;
    }

    public String getTradeVolume() {
        return tradeVolume;
    }
}
