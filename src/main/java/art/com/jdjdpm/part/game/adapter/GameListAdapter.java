/*
 * Shows game issuers as rows with a status icon and colour, the issuer name and a live countdown
 * of remaining work time; tapping a row opens that issuer's game page in a web view. Each bound
 * row that still has time left starts a one-second CountDownTimer, which is held by its ViewHolder
 * and also recorded in countDownMap so that cancelAllTimers can stop them all. Each tick writes
 * the shrinking seconds back into the GameModel, so a later rebind resumes from the latest value.
 * An optional Fragment set through setFragment changes how the page is opened.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.game.model.GameModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private Context mContext;
    private List<GameModel> mData;
    private Fragment fragment;
    /**
     * Timers are keyed by the hash code of each holder's time TextView, so a recycled holder
     * replaces its own entry instead of adding a new one.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public GameListAdapter(List<GameModel> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public GameListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_list, parent, false);
        GameListAdapter.ViewHolder holder = new GameListAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final GameListAdapter.ViewHolder holder, int position) {
        final GameModel game = mData.get(position);

        int color = Color.parseColor("#666666");
        String state = "";
        // The defaults cover any status other than 1 to 3: grey text, the resting icon and an
        // empty state label.
        int icon = R.mipmap.img17;

        if(game.getStatus() == 1){
            icon = R.mipmap.img16;
            color = Color.parseColor("#ff7171");
            state = "正在工作";
        }else if(game.getStatus() == 2){
            color = Color.parseColor("#666666");
            state = "休息中";
        }else if(game.getStatus() == 3){
            color = Color.parseColor("#666666");
            state = "已冻结";
        }

        //头像
        holder.ivIcon.setImageResource(icon);
        //名称
        holder.tvName.setText(game.getIssuerName());
        //状态
        holder.tvState.setText(state);
        holder.tvState.setTextColor(color);

        //时间
        Long remainingTime = Long.parseLong(game.getRemainingTime());

        // Holders are reused across positions, so the previous row's timer must be stopped here,
        // or it would keep writing into this row's text and into the old model.
        if (holder.countDownTimer != null)
            holder.countDownTimer.cancel();

        // The remaining time is parsed as whole seconds, for example "90" gives a 90000 ms timer
        // that ticks once a second. A null or non-numeric string makes Long.parseLong throw.
        if (remainingTime > 0) {
            holder.countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Integer division truncates to whole seconds. Storing the value back means
                    // that a rebind after scrolling restarts the countdown from here instead of
                    // from the first value.
                    long remainingTime = millisUntilFinished / 1000;
                    game.setRemainingTime(String.valueOf(remainingTime));
                    String str = getTimeString(AppUtils.formatDuring(millisUntilFinished));
                    holder.tvSurplusTime.setText(str);
                }

                public void onFinish() {
                    holder.tvSurplusTime.setText(getTimeString("休息中"));
                }

            }.start();


            // Registering the timer lets cancelAllTimers find it. put overwrites this holder's
            // earlier timer, which was already cancelled above.
            countDownMap.put(holder.tvSurplusTime.hashCode(),holder.countDownTimer);

        } else {
            // With no time left, the resting text is shown at once and no timer is started.
            String str = getTimeString("休息中");
            holder.tvSurplusTime.setText(str);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://mall.example/game/HMGameHome.do?id=" + game.getIssuerId();

                // When a Fragment has been set, the page is opened through it for a result;
                // otherwise it is started from the Context.
                if (fragment != null) {
                    WebUtils.fragmentOpenWebViewForResult(fragment, url);
                } else {
                    WebUtils.toEntranceAddV4(mContext, 6, url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public List<GameModel> getmData() {
        return mData;
    }

    /**
     * This only swaps the list reference, so the caller must notify the adapter for the rows to
     * redraw.
     */
    public void setmData(List<GameModel> data) {
        this.mData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvState;
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvSurplusTime;
        private CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);

            tvState = itemView.findViewById(R.id.tv_state);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSurplusTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Prefixes the remaining-work-time label to both the formatted countdown and the resting text.
     */
    private String getTimeString(String time) {
        StringBuilder sb = new StringBuilder();

        sb.append("剩余工作时间:").append(time);

        return sb.toString();
    }


    /**
     * Stops every timer that is still registered, for use when the list goes away. The entries
     * stay in the map, and cancelling a timer that has already finished has no effect.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();

        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }




}
