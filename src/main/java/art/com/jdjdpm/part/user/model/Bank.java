/*
 * Lombok supplies the accessors, and objects are built only through the seven-field constructor.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 银行卡，经 Gson 作为绑卡请求体，字段名即请求字段。
 */
@Data
public class Bank {

    private Long id;
    /**
     * 开户人
     */
    private String bankHolder;
    private String bankCard;
    private String idCard;
    private String bankName;
    /**
     * 开户地区
     */
    private String openingArea;
    /**
     * 开户支行
     */
    private String subbranch;
    /**
     * 预留手机号
     */
    private String phoneNum;

    public Bank(String bankHolder, String bankCard, String idCard, String bankName,
                String openingArea, String subbranch, String phoneNum) {
        this.bankHolder = bankHolder;
        this.bankCard = bankCard;
        this.idCard = idCard;
        this.bankName = bankName;
        this.openingArea = openingArea;
        this.subbranch = subbranch;
        this.phoneNum = phoneNum;
    }
}
