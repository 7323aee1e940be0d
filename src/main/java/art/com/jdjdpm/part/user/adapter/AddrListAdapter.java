/*
 * Shows a list of delivery addresses in a RecyclerView and sends row actions to one
 * OnItemClickListener. The list is held as given, and a null list shows no rows. Each bind writes
 * name, phone and a formatted address, and sets one click listener on the row and its buttons.
 * That listener tells the action apart by view id and calls the matching method with the row's
 * position. The check icon shows which address is the default.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.Address;

import java.util.List;

/** 我的收货地址 */
public class AddrListAdapter extends RecyclerView.Adapter<AddrListAdapter.ViewHolder> {

    public Context context;
    public List<Address> data;
    /**
     * Set through setItemClickListener; it is called without a null check, so it must be set
     * before any row can be clicked.
     */
    public OnItemClickListener itemClickListener;

    public AddrListAdapter(Context context, List<Address> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Address address = data.get(position);
        holder.tvName.setText(address.getName());
        holder.tvMobile.setText(address.getTel());
        String district = address.getDistrictName();
        // The district and its trailing space are left out when it is null. Example: province A,
        // city B, district null, addr X gives "收货地址：A B X", and with district D it gives "收货地址：A B
        // D X".
        holder.tvAddress.setText(String.format("收货地址：%s %s %s%s",
                address.getProvinceName(),
                address.getCityName(),
                district == null ? "" : district + " ",
                address.getAddr()));

        // One listener per bind covers all five clickable views and reports the position given to
        // this bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.item:
                        itemClickListener.onItemClick(position);
                        break;
                    case R.id.tv_delete:
                        itemClickListener.onDelete(position);
                        break;
                    case R.id.tv_update:
                        itemClickListener.onUpdate(position);
                        break;
                    case R.id.iv_check:
                    // The check icon and the check text both call onSetDefault.
                    case R.id.tv_check:
                        itemClickListener.onSetDefault(position);
                        break;
                }
            }
        };

        holder.itemView.setOnClickListener(onClickListener);
        holder.tvCheck.setOnClickListener(onClickListener);
        holder.tvDelete.setOnClickListener(onClickListener);
        holder.tvUpdate.setOnClickListener(onClickListener);
        holder.ivCheck.setOnClickListener(onClickListener);
        // A default address shows the check image and any other shows a grey circle. It is set on
        // every bind, so recycled rows never keep an old state.
        holder.ivCheck.setImageResource(address.getDefaults() ? R.mipmap.check : R.drawable.circle_grey);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
        void onSetDefault(int position);
        void onDelete(int position);
        void onUpdate(int position);
    }

    /**
     * Finds its seven child views once, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvMobile;
        private TextView tvAddress;
        private TextView tvDelete;
        private TextView tvUpdate;
        private ImageView ivCheck;
        private final TextView tvCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMobile = itemView.findViewById(R.id.tv_mobile);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvUpdate = itemView.findViewById(R.id.tv_update);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvCheck = itemView.findViewById(R.id.tv_check);

        }
    }


}
