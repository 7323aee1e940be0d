/*
 * Holds trade volume figures for one issuer in public fields, with matching getters and setters.
 * Amounts and counts are kept as strings, so any arithmetic on them needs parsing first.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 通证交易量
 */
public class TradeVolume {
    public String integral;
    /**
     * The only numeric field, and as a boxed Long it can be null, so unboxing it needs a check.
     */
    public Long issuer_id;
    public String tradeNum;
    public String tradeVolume;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public Long getIssuer_id() {
        return issuer_id;
    }

    public void setIssuer_id(Long issuer_id) {
        this.issuer_id = issuer_id;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getTradeVolume() {
        return tradeVolume;
    }

    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
