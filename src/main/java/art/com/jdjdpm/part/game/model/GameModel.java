/*
 * A robot row whose fields are read-only except remainingTime, which has a setter so the value can
 * be replaced after the object is built.
 */
package art.com.jdjdpm.part.game.model;

/**
 * 机器人列表项。status 1 工作中，2 休息中，3 已冻结；remainingTime 为剩余秒数。
 */
public class GameModel {

    private Long issuerId;
    private String issuerName;
    private int status;
    /**
     * Seconds held as a String, so it must be parsed before any arithmetic.
     */
    private String remainingTime;

    public Long getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public int getStatus() {
        return status;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
}
