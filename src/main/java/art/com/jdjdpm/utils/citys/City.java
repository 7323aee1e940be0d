/*
 * Middle level of the region tree: the picker labels it with text, getChildren supplies the
 * districts for the next wheel, and value holds its code.
 */
package art.com.jdjdpm.utils.citys;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 市，取自 assets/cities.json；value 为行政区划代码
 */
public class City implements IPickerViewData {

    private String text;
    private String value;
    private List<Area> children;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public List<Area> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
