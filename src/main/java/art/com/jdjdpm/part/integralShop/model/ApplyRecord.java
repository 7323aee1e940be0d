/*
 * An application record with int codes and boxed Double amounts. status alone has a setter, so a
 * row can change state in place.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 申请记录。type 1 大厅，2 线下；demandType 1 转让，2 求购；status 1 交易中，2 交易完成，3 已撤销。
 */
public class ApplyRecord {

    private Long id;
    private int type;
    private int demandType;
    private int status;
    private String createTime;
    /**
     * Boxed Doubles are null when unset, so unboxing one in arithmetic throws
     * NullPointerException. The int codes default to 0 instead.
     */
    private Double integral;
    private Double price;
    private Double alreadyTraded;

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDemandType() {
        return demandType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Double getIntegral() {
        return integral;
    }

    public Double getPrice() {
        return price;
    }

    public Double getAlreadyTraded() {
        return alreadyTraded;
    }
}
