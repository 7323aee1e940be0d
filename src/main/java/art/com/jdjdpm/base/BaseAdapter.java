/*
 * Backs a list view with a raw list: the count and items come straight from data, and subclasses
 * supply getView.
 */
package art.com.jdjdpm.base;

import android.app.Activity;

import java.util.List;

/**
 * List adapter over a plain list; subclasses only build the row views.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected Activity activity;
    protected List data;

    public BaseAdapter(Activity activity, List data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }
}
