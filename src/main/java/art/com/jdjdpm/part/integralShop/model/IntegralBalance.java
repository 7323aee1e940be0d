/*
 * Read-only balance data. price is a String, while integral is a boxed Integer that can be null.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 积分与余额。price 为可用余额，proportion 为手续费比例。
 */
public class IntegralBalance {

    private String price;
    private Double proportion;
    private Integer integral;

    public String getPrice() {
        return price;
    }

    public Double getProportion() {
        return proportion;
    }

    public Integer getIntegral() {
        return integral;
    }
}
