// Stand-in for Android-PickerView 4.x (not served): binds the caller's picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
