// Stand-in for Android-PickerView 4.x (not served): a dialog on the caller's layout with one list per level in its "optionspicker" view, no wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int textSize;
    private final View root;
    private final LinearLayout lists;
    private final Dialog dialog;
    private final ListView[] columns = new ListView[3];
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener, int textSize) {
        this.context = context;
        this.listener = listener;
        this.textSize = textSize;
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        lists = root.findViewById(context.getResources()
                .getIdentifier("optionspicker", "id", context.getPackageName()));
        customListener.customLayout(root);
        // This stub always shows the picker in a Dialog. The library's picker is by default added
        // over the activity's decor view, and it uses a Dialog only when it is set up as one.
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        lists.removeAllViews();
        int levels = options3 != null ? 3 : options2 != null ? 2 : 1;
        for (int level = 0; level < 3; level++) {
            columns[level] = level < levels ? new ListView(context) : null;
            if (columns[level] == null) {
                continue;
            }
            final int column = level;
            columns[level].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[level].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[column] = position;
                    for (int deeper = column + 1; deeper < 3; deeper++) {
                        selected[deeper] = 0;
                    }
                    fillFrom(column + 1);
                }
            });
            lists.addView(columns[level], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setSelectOptions(0, 0, 0);
    }

    /** Selects the given indexes, as a user picking them would. */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        fillFrom(0);
    }

    private void fillFrom(int level) {
        if (level <= 0) {
            fill(0, options1);
        }
        if (level <= 1) {
            fill(1, options2 == null || selected[0] >= options2.size() ? null : options2.get(selected[0]));
        }
        if (level <= 2) {
            List<List<T>> third = options3 == null || selected[0] >= options3.size() ? null : options3.get(selected[0]);
            fill(2, third == null || selected[1] >= third.size() ? null : third.get(selected[1]));
        }
    }

    private void fill(int level, List<T> items) {
        ListView listView = columns[level];
        if (listView == null) {
            return;
        }
        List<String> texts = new ArrayList<String>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(textSize);
                return view;
            }
        });
        if (selected[level] < texts.size()) {
            listView.setItemChecked(selected[level], true);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the selected indexes to the select listener. */
    public void returnData() {
        // The stub passes the inflated root as the view. The library passes the view last handed
        // to show(View) instead.
        listener.onOptionsSelect(selected[0], selected[1], selected[2], root);
    }
}
