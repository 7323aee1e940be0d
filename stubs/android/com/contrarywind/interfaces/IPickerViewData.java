// Stand-in for Android-PickerView 4.x (not served): an item that names itself on the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
