/*
 * Shows a list of Transaction rows with price and integral columns, in one of two modes fixed at
 * construction by an int type. The type picks the price text colour when each row view is created,
 * and it is passed back with the position on every tap.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.Transaction;

import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

    private List<Transaction> mdata;
    private Context mContext;
    /**
     * Mode flag: 0 gives prices the colour #E60012, and any other value gives #1FCCFD.
     */
    private int mtype;

    public TransactionListAdapter(int type,List<Transaction>  data,Context mContext){

        this.mtype = type;

        this.mdata = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_transaction_list, parent, false);
        TextView tv_price = view.findViewById(R.id.tv_price);
        // Set at creation rather than at bind because mtype never changes for this adapter, so
        // every recycled view already has the right colour.
        tv_price.setTextColor(Color.parseColor(mtype == 0?"#E60012":"#1FCCFD"));

        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Bind returns early when the list is null, the position is past its end or the entry is
        // null, which leaves whatever the holder last showed.
        if (mdata == null) return;
           if (position >mdata.size()-1) return;
        final Transaction data = mdata.get(position);
        if (data == null) return;
        // Values become text by concatenation, so any value prints through its string form.
        holder.tvIntegral.setText(""+data.getIntegral());
        holder.tvPrice.setText(""+data.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // Passes the bind-time position and the adapter's mode, so one listener can
                    // serve lists of both modes.
                    onItemClickListener.onItemClick(position,mtype);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mdata != null?mdata.size():0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

         private TextView tvPrice;
        private TextView tvIntegral;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvIntegral = itemView.findViewById(R.id.tv_integral);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public  interface OnItemClickListener{
        void onItemClick(int pos,int type);
    }
}
