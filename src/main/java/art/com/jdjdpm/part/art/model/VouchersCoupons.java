/*
 * A coupon that a picker view can list, using its price as the text.
 */
package art.com.jdjdpm.part.art.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 下单时可用的优惠券
 */
@Data
public class VouchersCoupons implements IPickerViewData {

    private Long id;

    private BigDecimal price;

    @Override
    public String getPickerViewText() {
        // Strips trailing zeros, so 10.50 gives ￥10.5 and 20.00 gives ￥20; toPlainString keeps 20
        // from printing as 2E+1. price must not be null.
        return "￥" + price.stripTrailingZeros().toPlainString();
    }
}
