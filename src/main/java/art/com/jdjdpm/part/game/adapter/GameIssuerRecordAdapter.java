/*
 * Binds a list of Subchain entries to rows that show the entry's name, its trade code and a
 * caption chosen by the type given to setType. Tapping a row opens GameRecordActivity for that
 * entry. setType must be called before any row is bound or tapped, because the stored Integer is
 * unboxed in both places and a null would throw.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.part.main.model.Subchain;

import java.util.List;

public class GameIssuerRecordAdapter extends RecyclerView.Adapter<GameIssuerRecordAdapter.ViewHolder> {
    public Context mContext;
    public List<Subchain> mdata;
    /**
     * Selects the row caption: values 1, 2 and 3 each have a label, and any other value leaves the
     * caption blank.
     */
    private Integer mType;

    public  GameIssuerRecordAdapter(Context context, List<Subchain> data){
        mContext = context;
        mdata = data;
    }




    @Override
    public GameIssuerRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_issuer_list,parent,false);
        return new GameIssuerRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GameIssuerRecordAdapter.ViewHolder holder, final int position) {
        final Subchain subchain = mdata.get(position);

        holder.tvName.setText(subchain.getName());
        // Puts the code inside full-width brackets after a label, so code 600001 shows as
        // 【交易代码：600001】.
        holder.tvCode.setText("【交易代码："+subchain.getCode()+"】");

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mType != 1){
                }
                Intent intent = new Intent(mContext, GameRecordActivity.class);
                // GameRecordActivity reads the chosen entry's id from the "id" extra.
                intent.putExtra("id", subchain.getId());
                mContext.startActivity(intent);
            }
        });

        String tips = "";

        // Unboxes mType, so a type that was never set throws here; values other than 1 to 3 keep
        // the empty caption.
        switch (mType){
            case 1: tips = "查询寻宝记录";
                break;
            case 2: tips = "查询挂/撤单详情";
                break;
            case 3: tips = "查询成交记录详情";
                break;
            default: break;
        }

        holder.tvLabel.setText(tips);

    }

    @Override
    public int getItemCount() {

        // A null list shows no rows instead of failing.
        return mdata!=null ? mdata.size() : 0;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCode;
        private TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName =  itemView.findViewById(R.id.name);
            tvCode =  itemView.findViewById(R.id.code);
            tvLabel = itemView.findViewById(R.id.label);
        }
    }


    public void setType(Integer type){
        mType = type;
    }

}
