/*
 * Read-only issuer data. It is Serializable, so every field added later must be serializable too,
 * or writing it into a Bundle fails.
 */
package art.com.jdjdpm.part.main.model;

import java.io.Serializable;

/**
 * 子链（产品方）信息，经 Bundle 在积分商城各页之间传递。
 */
public class Subchain implements Serializable {

    private Integer id;
    private String name;
    private String code;
    private String title;
    private String headportrait;
    private String background;
    /**
     * HTML 简介
     */
    private String introduction;
    /**
     * A boxed Boolean that can be null; test it with Boolean.TRUE.equals rather than unboxing it.
     */
    private Boolean isTransferHall;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public String getBackground() {
        return background;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Boolean getIsTransferHall() {
        return isTransferHall;
    }
}
