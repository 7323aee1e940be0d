/*
 * Picker entry for a bank; the label shown in the wheel is its name.
 */
package art.com.jdjdpm.utils.bank;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 开户银行选项，取自 assets/banks.json
 */
public class Bank implements IPickerViewData {

    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
