/*
 * Wires the confirm and cancel buttons of the picker's custom layout to the OptionsPickerView the
 * subclass returns. Confirming hands back the selection and closes the picker, while cancelling
 * only closes it.
 */
package art.com.jdjdpm.utils.bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public abstract class WheelLayoutListener implements CustomListener {
    @Override
    public void customLayout(View view) {
        LinearLayout wheel = view.findViewById(R.id.optionspicker);
        // Adds 100 pixels of bottom padding under the wheel area.
        wheel.setPadding(0, 0, 0, 100);
        final Button tvSubmit = view.findViewById(R.id.btnSubmit);
        final Button tvCancel = view.findViewById(R.id.btnCancel);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsPickerView optionsPickerView = getOptionsPickerView();
                // returnData is called before dismiss so the selection is handed back while the
                // picker still exists.
                optionsPickerView.returnData();
                optionsPickerView.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOptionsPickerView().dismiss();
            }
        });
    }

    public abstract OptionsPickerView getOptionsPickerView();
}
