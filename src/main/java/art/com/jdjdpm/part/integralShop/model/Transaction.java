/*
 * A hall order: an id, the price as a String and an int integral that defaults to 0.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 大厅挂单
 */
public class Transaction {

    private Long id;
    private String price;
    private int integral;

    public Long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }
}
