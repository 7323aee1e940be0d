/*
 * A chest-claim record. status is the only field with a setter; every other field is fixed once
 * the object is built.
 */
package art.com.jdjdpm.part.game.model;

/**
 * 宝箱领取记录。status 1 待领取，2 已领取；type 1 宝箱。
 */
public class GameRecordModel {

    private Long id;
    private String title;
    private String receiveDate;
    private int status;
    private int type;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }
}
