/*
 * Backs a row of category tabs: each Classify item is shown by its name. The item at
 * currentPosition is drawn in red, bold and with a visible underline, while the rest are grey with
 * no underline. Taps go to the registered OnClickListener as the tapped position. The adapter
 * never moves the selection itself, so a caller must call one of the setCurrentPosition methods
 * and then refresh the list to repaint it.
 */
package art.com.jdjdpm.part.art;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.Classify;

import java.util.List;

class ArtClassifyIndecatorAdapter extends RecyclerView.Adapter<ArtClassifyIndecatorAdapter.ViewHolder> {
    private final List<Classify> mData;
    private final Context mContext;
    /**
     * Index of the highlighted tab; it starts at the first item and changes only through the
     * setters.
     */
    private int currentPosition = 0;
    public ArtClassifyIndecatorAdapter(Context context, List<Classify> data) {
        this.mContext = context;
        this.mData = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_intecator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        TextPaint tp = holder.tvName.getPaint();
        // Both branches set visibility, colour and bold, because a recycled holder keeps whatever
        // its previous binding left on it.
        if (position == currentPosition) {
            holder.bottomline.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(Color.parseColor("#d5252d"));
            tp.setFakeBoldText(true);
        } else {
            holder.bottomline.setVisibility(View.GONE);
            holder.tvName.setTextColor(Color.parseColor("#555555"));
            tp.setFakeBoldText(false);
        }
        holder.tvName.setText(mData.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener != null) {
                    // Reports the position captured at bind time; nothing happens when no listener
                    // is set.
                    onClickListener.onClick(position);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Linear search by id where the first match wins. When no item matches, the previous selection
     * stays. The list must be non-null here, unlike in getItemCount.
     */
    public void setCurrentPosition(String id) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).id.equals(id)) {
                currentPosition = i;
                return;
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View bottomline;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            bottomline = itemView.findViewById(R.id.bottomline);
        }

    }
    //item点击事件
    public interface OnClickListener {
        void onClick(int position);
    }
    private OnClickListener onClickListener;
    public void setOnClickListener(final OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getCurrentPosition(){
        return currentPosition;
    }

    /**
     * Requires currentPosition to be a valid index, so with an empty list this throws.
     */
    public String getCurrentClassifyId() {
        return mData.get(currentPosition).id;
    }
}
