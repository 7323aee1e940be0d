/*
 * A points entry with Lombok accessors; the amount, integral, is a String.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 积分明细。type 1 增加，2 减少。
 */
@Data
public class IntegralDetail {

    private int type;
    private String remark;
    private String createDate;
    private String integral;
}
