/*
 * Plain bean holding one record's figures: the id, the user and issuer numbers, and several Double
 * amounts. Each field is reached through a getter and setter pair, with no checks and no derived
 * values. IntegralInfoModel exposes it as its data field. All fields are boxed types, so any value
 * never set stays null, except proportion, which starts at 0.002 until setProportion replaces it.
 * Setters accept null as well.
 */
package art.com.jdjdpm.part.user.model;

public class IntegralInfo {
    private String id;
    private Long userId;
    private Integer issuerId;
    private Double totalIntegral;
    private Double integral;
    private Double transferIntegral;
    /**
     * Only field with a starting value; getProportion returns 0.002 unless it is set.
     */
    private Double proportion = 0.002;
    private Double convertableIntegral;
    private Double lockPosition;

    /**
     * No-argument constructor leaves every other field null, so the bean is filled through its
     * setters.
     */
    public IntegralInfo() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(Integer issuerId) {
        this.issuerId = issuerId;
    }

    public Double getTotalIntegral() {
        return this.totalIntegral;
    }

    public void setTotalIntegral(Double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public Double getIntegral() {
        return this.integral;
    }

    public void setIntegral(Double integral) {
        this.integral = integral;
    }

    public Double getTransferIntegral() {
        return this.transferIntegral;
    }

    public void setTransferIntegral(Double transferIntegral) {
        this.transferIntegral = transferIntegral;
    }

    public Double getProportion() {
        return this.proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public Double getConvertableIntegral() {
        return this.convertableIntegral;
    }

    public void setConvertableIntegral(Double convertableIntegral) {
        this.convertableIntegral = convertableIntegral;
    }

    public Double getLockPosition() {
        return this.lockPosition;
    }

    public void setLockPosition(Double lockPosition) {
        this.lockPosition = lockPosition;
    }
}
