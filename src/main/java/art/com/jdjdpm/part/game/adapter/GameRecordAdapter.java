/*
 * Lists game reward records, each with a date, a title and one action button whose text,
 * background and tap behaviour depend on the record's status and type. Status 1 gets a red action
 * button. Any other status gets a grey button, except that type 1 with status 2 has no tap action
 * at all. Tapping a type 1 record with status 1 opens a two-choice dialog. One choice opens a
 * payment page. The other hands the row position to an OnCheckReceiveIntegralListener registered
 * through setCheckReceiveIntegralListener.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.game.model.GameRecordModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class GameRecordAdapter extends RecyclerView.Adapter<GameRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<GameRecordModel> mData;
    /**
     * This listener is optional; if it is unset, picking the second dialog choice only closes the
     * dialog.
     */
    private OnCheckReceiveIntegralListener checkReceiveIntegralListener;

    public GameRecordAdapter(List<GameRecordModel> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public GameRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_record, parent, false);
        GameRecordAdapter.ViewHolder holder = new GameRecordAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final GameRecordAdapter.ViewHolder holder, final int position) {
        final GameRecordModel gameRecord = mData.get(position);

        holder.tvTime.setText(gameRecord.getReceiveDate());
        holder.tvMes.setText(gameRecord.getTitle());
        holder.tvReceive.setText("");

        String str = "";
        int bg = 0;

        // Status 1 gets the red background and an action label. Any other status gets grey and a
        // finished or details label, so type 1 with status 2 shows 已领取 on grey.
        if(gameRecord.getStatus() == 1){
            str = gameRecord.getType() == 1 ? "领取宝箱" : "选择地址";
            bg = R.drawable.red_bt_bg2;
        }else{
            str = gameRecord.getType() == 1 ? "已领取" : "查看详情";
            bg = R.drawable.grey_bt_bg;
        }

        holder.tvReceive.setText(str);
        holder.tvReceive.setBackgroundResource(bg);


        // This row has nothing to open, so binding returns without a listener. Clearing the
        // listener matters because the holder may still carry one from an earlier row.
        if (gameRecord.getType() == 1 && gameRecord.getStatus() == 2) {
            // drop any listener left over from a recycled item
            holder.tvReceive.setOnClickListener(null);
            return;
        }

        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 rows with a status other than 1 or 2 still get this listener, but they
                // reach no branch, so a tap does nothing.
                if(gameRecord.getStatus() == 1){
                    if( gameRecord.getType() == 1){
                        String message = "您可以自主选择此宝箱的归属：放入您的库房或者立即提货。您的选择是？";


                        AppUtils.getAlertDialog(mContext,
                                message,
                                "立即提货",
                                "放入库房",
                                true,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                        // The first dialog listener opens the payment page with
                                        // type=1. Every other path that opens a page uses type=2
                                        // with the same record id.
                                        String url = "http://mall.example/game/HMGame_payment.do?id="+gameRecord.getId()+"&type="+1;

                                        WebUtils.toEntranceAddV4(mContext, 3, url);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                        if (checkReceiveIntegralListener != null) {
                                            // Passes the position captured at bind time so the
                                            // owner can look up the record and handle it.
                                            checkReceiveIntegralListener.onCheckReceiveIntegralListener(position);
                                        }
                                    }
                                }).show();

                    }else{
                        String url = "http://mall.example/game/HMGame_payment.do?id="+gameRecord.getId()+"&type="+2;

                        WebUtils.toEntranceAddV4(mContext, 3, url);
                    }
                }else{
                    // A record of another type that is no longer in status 1 opens the same page
                    // as when it was open.
                    if(gameRecord.getType() != 1){
                        String url = "http://mall.example/game/HMGame_payment.do?id="+gameRecord.getId()+"&type="+2;

                        WebUtils.toEntranceAddV4(mContext, 3, url);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvMes;
        private TextView tvReceive;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMes = itemView.findViewById(R.id.tv_message);
            tvReceive = itemView.findViewById(R.id.tv_make_sure);
        }
    }

    public void setCheckReceiveIntegralListener(OnCheckReceiveIntegralListener listener) {
        checkReceiveIntegralListener = listener;
    }

    /**
     * Implemented by the owning screen, which receives the adapter position of the record picked
     * through the dialog's second choice.
     */
    public interface OnCheckReceiveIntegralListener {
        void onCheckReceiveIntegralListener(int position);
    }


}
