/*
 * Shows a list of strings as check boxes and remembers each row's checked state by position in a
 * SparseBooleanArray, so recycled views show the right state. Every toggle is stored and reported
 * to the listener together with the adapter's fixed mKey.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import art.com.jdjdpm.R;

import java.util.List;

class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.MyViewHolder> {

    public List<String> mData;
    public String mKey;
    public OnCheckChangeListener mOnCheckChangeListener;
    /**
     * Positions never toggled read as false. Keys are positions, so the stored states do not
     * follow items if mData is reordered or changed.
     */
    private final SparseBooleanArray mChecked = new SparseBooleanArray();

    public CheckListAdapter(List<String> mData, String mKey, OnCheckChangeListener mOnCheckChangeListener) {
        this.mData = mData;
        this.mKey = mKey;
        this.mOnCheckChangeListener = mOnCheckChangeListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkbutton, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String s = mData.get(position);
        holder.cb.setText(s);
        // The listener is replaced on every bind, after the box shows this item's own state. If
        // mOnCheckChangeListener is null, toggles are not reported.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(mChecked.get(position));
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured at bind time, so the state is stored under the
                // row this view was last bound to.
                mChecked.put(position, isChecked);
                if (mOnCheckChangeListener != null) {
                    mOnCheckChangeListener.onCheckChange(buttonView, isChecked, mKey);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's check box; parentView keeps the whole inflated item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb;
        View parentView;

        public MyViewHolder(View v) {
            super(v);
            parentView = v;
            cb = v.findViewById(R.id.cb_item);
        }
    }

    /**
     * key is the adapter's mKey, the same for every row of one adapter.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(CompoundButton buttonView, boolean isChecked, String key);
    }

}
