/*
 * Leaf of the province-city-district tree: the picker shows text, and value carries the code,
 * read-only through getters.
 */
package art.com.jdjdpm.utils.citys;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 区县，取自 assets/cities.json；value 为行政区划代码
 */
public class Area implements IPickerViewData {

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
