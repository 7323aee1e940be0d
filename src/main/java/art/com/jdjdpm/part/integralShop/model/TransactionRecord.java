/*
 * Read-only deal record. Every amount is a String and type is a boxed Integer, so check it for
 * null before unboxing.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 成交记录。type 1 买入，2 卖出；dealTime 为 "日期 时间"。
 */
public class TransactionRecord {

    private String price;
    private String integral;
    private Integer type;
    private String totalPrice;
    private String dealTime;

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }

    public Integer getType() {
        return type;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDealTime() {
        return dealTime;
    }
}
