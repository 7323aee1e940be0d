/*
 * Hosts a game's shop screen, whose radio tabs switch between cached fragments in one frame, with
 * some tabs gated behind a login check. initData reads the game id and stores it in a shared
 * Bundle, then asks MainPresenter for the sub-chain detail. That callback adds the detail to the
 * Bundle and checks the first tab, which starts the tab flow. Gated tabs send their own view id as
 * a string to UserPresenter.checkLogin, and onCheckLoginResult parses it back to decide where to
 * go.
 */
package art.com.jdjdpm.part.integralShop;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseFragmentActivity;
import art.com.jdjdpm.part.integralShop.iview.ISubChainDetailView;
import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.ICheckLoginView;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import java.util.HashMap;
import java.util.Map;

public class ShopMainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ISubChainDetailView,
        ICheckLoginView {
	private RadioGroup rg;
	private FrameLayout layout;
	private RadioButton rb2;
	private RadioButton rb5;
	
	private FragmentManager fragmentManager;
    //fragment容器
    Map<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();
	private String     id;
	private Handler mainHandler;
	private MainPresenter mainPresenter;
	private UserPresenter presenter;
	private Boolean isShowTransferHall = true;
	
	/**
	 * The same Bundle object is set as arguments on every fragment checkFragment shows; it holds
	 * the game id and, after a successful detail load, the sub-chain data under subChainInfo.
	 */
	private Bundle data;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_shop;
	}

	@Override
	public void initView()
	{
		rg = findViewById (R.id.rg_hall);
		layout = findViewById (R.id.frame_hall);
		rb2 = findViewById (R.id.radio2);
		rb5 = findViewById (R.id.radio5);

	}

	@Override
	public void initData()
	{
		fragmentManager = getSupportFragmentManager ();
		id = getIntent ().getStringExtra ("id"); // 游戏id

		data = new Bundle();
		data.putString("id", id);

		presenter = new UserPresenter (this);
		presenter.registCheckLoginView (this);

		// Both views are registered before the detail request below, so its result can be
		// delivered back to this activity.
		mainPresenter = new MainPresenter(this);
		mainPresenter.registSubChainDetailView(this);


		//根据id请求子链详细数据
		mainPresenter.getSubchainDetail(id);

	}



	@Override
	public void initEvent()
	{
		rg.setOnCheckedChangeListener (this);
		View.OnTouchListener onTouchListener = new View.OnTouchListener ()
		{
			@Override
			public boolean onTouch (View v, MotionEvent event)
			{
				if (event.getAction () == MotionEvent.ACTION_DOWN)
				{
					int id = v.getId ();
					switch (id)
					{
						case R.id.radio2:
							// The view id goes out as a decimal string and returns as jumpUrl in
							// onCheckLoginResult, where it selects the action.
							presenter.checkLogin (String.valueOf (R.id.radio2));
							break;
						case R.id.radio5:
							presenter.checkLogin (String.valueOf (R.id.radio5));
							break;
						default:
							break;
					}

				}
				// Returning true consumes every touch, and with clickable off, rb2 and rb5 never
				// become checked; they only act as buttons that trigger a login check.
				return true;
			}
		};
		rb2.setClickable (false);
		rb2.setOnTouchListener (onTouchListener);
		rb5.setClickable (false);
		rb5.setOnTouchListener (onTouchListener);
	}

	@Override
	public void onCheckedChanged (RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			// radio1 needs no login; radio3 and radio4 below show their fragment only after
			// onCheckLoginResult confirms login.
			case R.id.radio1:
				checkFragment("k1",HallFragment.class);
				break;

			case R.id.radio3:
				AppUtils.onEvent("ApplyforRecord");
				presenter.checkLogin (String.valueOf (R.id.radio3));
				AppUtils.onEvent("ApplyForRecord_Click");
				break;

			case R.id.radio4:
				AppUtils.onEvent("TradingRecords");
				presenter.checkLogin (String.valueOf (R.id.radio4));
				AppUtils.onEvent("TransactionRecords_Click");
				break;

			default:
				break;
		}
	}

	/**
	 * Hides every cached fragment in the given transaction, so only the one shown afterwards is
	 * visible.
	 */
	private void hideFragment (FragmentTransaction transaction)
	{
        //遍历所有已加入缓存的fragment依次隐藏
        for (BaseFragment f : fragmentMap.values())
        {
            transaction.hide (f);
        }
	}


	@Override
	public void onBackPressed()
	{
		// super finishes this activity, and then MainActivity is started in its place.
		super.onBackPressed ();
		startActivity(new Intent(this, MainActivity.class));
	}

	/**
	 * 检查用户登录
	 */
	@Override
	public void onCheckLoginResult (CheckLoginModel checkLoginModel)
	{
		if (checkLoginModel.result == 1)
		{
			// parseInt throws NumberFormatException if jumpUrl is not the numeric id sent by
			// checkLogin. For example, tapping radio3 sends String.valueOf(R.id.radio3), and the
			// echoed value lands on the radio3 case.
			switch (Integer.parseInt (checkLoginModel.jumpUrl))
			{
				case R.id.radio2:
					// radio2 opens a game home web page with this activity's game id appended as
					// the id parameter.
					String url = "http://pm.example/game/HMGameHome.do?id=" + id;
					WebUtils.toEntranceAddV4(this, 3, url);
					break;

				case R.id.radio3:
					checkFragment("k3",ApplyRecordFragment.class);
					break;

				case R.id.radio4:
					checkFragment("k4",TransactionRecordFragment.class);
					break;

				case R.id.radio5:
					AppUtils.toMainActivity (this, 3);
					// Finishing removes this activity, so back from the main screen does not
					// return here.
					finish ();
					break;

				default:
					break;
			}
		}
		else {
			((RadioButton)rg.getChildAt(0)).setChecked(true);
			// The line before re-checks the first tab, so the gated tab does not stay selected
			// while the login screen opens.
			WebUtils.login (this);
		}
	}

	/**
	 * Fragments are cached by key, so each tab's fragment is created once and then only hidden and
	 * shown again.
	 */
	private void checkFragment(String key,Class fragmentClass){
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        hideFragment(transaction);
        BaseFragment fragment = this.fragmentMap.get(key);
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor on fragmentClass.
                fragment = (BaseFragment) fragmentClass.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            transaction.add(R.id.frame_hall, fragment);
            this.fragmentMap.put(key, fragment);
        }
        // Arguments are set on every show, not only on creation, so reused fragments also get the
        // shared Bundle.
        fragment.setArguments(data);
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after state is saved, where
        // commit would throw.
        transaction.commitAllowingStateLoss();
    }

	@Override
	public void onGetSubchainDetail(SubchainModel subchainModel) {
		if(subchainModel.result == 1){
			isShowTransferHall = subchainModel.data.getIsTransferHall();
			// The first tab is checked only after subChainInfo is in the Bundle, so the fragment
			// opened by the check listener receives it; on any other result no tab is selected.
			data.putSerializable("subChainInfo",subchainModel.data);
			((RadioButton)rg.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super writes its state into a throwaway Bundle, so outState stays empty and no fragment
		// state is restored on recreation.
		super.onSaveInstanceState(new Bundle());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only reorder-to-front intents are handled: on KitKat and later, when this activity is
		// not the task root, its task is moved to the front together with home.
		if ((intent.getFlags( ) & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !this.isTaskRoot()) {
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
			}
		}
	}
}
