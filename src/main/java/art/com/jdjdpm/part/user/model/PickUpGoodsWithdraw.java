/*
 * Holds a single status number for a goods pick-up request, with Lombok-generated accessors.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * 提货申请
 */
@Data
public class PickUpGoodsWithdraw {

    private int status;
}
