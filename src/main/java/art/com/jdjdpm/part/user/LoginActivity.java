/*
 * Password login screen that also links to a third-party sign-in, a fast-login screen, password
 * reset and registration. The login button validates a phone-number username and a password, then
 * calls UserPresenter.login, and the reply comes back through updateUserInfo. The third-party
 * sign-in reports through the handler field, which stores unionId and calls login3. A 1014 reply
 * then offers phone binding with that unionId, and screens launched for a result close this one
 * when they return result code 1.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.ILoginView;
import art.com.jdjdpm.part.user.model.Advertising;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.utils.AppUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.bitmap.ImageFetcher;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener,ILoginView {
	private EditText username;
	private EditText passwd;
	private Button loginButton;
	private Button forgetpass;
	private RelativeLayout home_adv_layout;
	private ViewPager advertPage;
	private TextView register;
	private ArrayList<Advertising> adverts ;
	private ImageView ivLogin3;
	ImageFetcher fetcher = null;
	private String unionId;
	private int screen_width;
	private UserPresenter mPresenter;
	private int currrentItem = 0;

	@Override
	public void initView() {
		adverts = new ArrayList<>();
		fetcher = new ImageFetcher(this, 0);
		fetcher.setLoadingImage(R.mipmap.df_img);
		screen_width = ViewUtil.getWIDTH_PIXELS(this) - ViewUtil.dip2px(this, 12);

		username = findViewById(R.id.userName);
		passwd = findViewById(R.id.pass);
		loginButton = findViewById(R.id.loginbt);
		forgetpass = findViewById(R.id.forgetbt);
		register = findViewById(R.id.register);
		loginButton.setOnClickListener(this);
		forgetpass.setOnClickListener(this);
		register = findViewById(R.id.register);
		register.setOnClickListener(this);
		ivLogin3 = findViewById(R.id.iv_login3);
		ivLogin3.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mPresenter = new UserPresenter(this);
		mPresenter.registLoginView(this);
		setTitleBarIsVISIBLE(true);
		setTitle("登录");
	}

	@Override
	public void initEvent() {
		findViewById(R.id.fast_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginbt:
				String userName = username.getText().toString();
				String password = passwd.getText().toString();
				if (CheckUtil.isNull(userName)) {
					ViewUtil.showErrorToast("用户名", username);
					return;
				}
				// Usernames must be phone numbers; a non-phone entry gets a custom message instead
				// of the generic field error.
				if (!CheckUtil.isPhoneNum(userName)) {
					ViewUtil.showCusToast("请输入正确手机号码", username);
					return;
				}
				if (CheckUtil.isNull(password)) {
					ViewUtil.showErrorToast("密码", passwd);
					return;
				}
				mPresenter.login(userName, password);
				break;
			case R.id.iv_login3:
				Wechat wechat = new Wechat();//这里用微信登陆、用其他平台，换下名字就行了
				// The handler below reads what 1, 2 and 3 as authorised, error and cancelled.
				AppUtils.login(wechat, handler);//第一个参数就是上面的平台，第二个是handler
				break;
			case R.id.fast_login:
				Intent intent = new Intent(this, FastLoginActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.forgetbt:
				Intent intent2 = new Intent(LoginActivity.this, ForgetPasswdActivity.class);
				startActivity(intent2);
				break;
			case R.id.register:
				Intent intent3 = new Intent(this, RegisterActivity.class);
				startActivityForResult(intent3, 0);
				break;
			default:
				break;
		}
	}
	/**
	 * Built in a field with the no-argument Handler constructor, so it is bound to the looper of
	 * the thread constructing the activity and runs handleMessage there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// 使用用户信息
					HashMap<String, Object> userInfo = (HashMap<String, Object>)msg.obj;
					// unionId is kept in a field because the binding dialog, shown after a 1014
					// login reply, passes it on.
					unionId = (String) userInfo.get("unionid");
					ActivityUtil.toast(LoginActivity.this, "授权成功");
					login3();
					break;
				case 2:
					// 错误处理
					Throwable throwable = (Throwable)msg.obj;
					ActivityUtil.toast(LoginActivity.this, "请检查微信是否已登录");
					// String.valueOf turns a null message into the text "null" for the log.
					Log.i("LoginActivity", String.valueOf(throwable.getMessage()));
					break;
				case 3:
					// 取消处理
					ActivityUtil.toast(LoginActivity.this, "授权取消");
					break;
			}
			super.handleMessage(msg);
		}
	};
	private void login3(){
		mPresenter.login3(unionId);
	}

	/**
	 * 提示绑定手机号
	 * @param message
	 */
	private void showBindingDialog(String message){
		AppUtils.getAlertDialog(this, message, "立即绑定", null, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(LoginActivity.this, BindingPhoneNumActivity.class);
				// Without a unionId the tap returns before launching the binding screen or
				// dismissing the dialog.
				if (null==unionId)return;
				intent.putExtra("unionId", unionId);
				startActivity(intent);
				dialog.dismiss();
			}
		}, null).show();
	}

	/**
	 * 登录返回
	 * @param loginModel
	 */
	@Override
	public void updateUserInfo(LoginModel loginModel) {
		if (loginModel.result==1){
			AppUtils.login(this, loginModel.data);
			ActivityUtil.toast(this, "登录成功！");
			finish();
		}else if (loginModel.result==1014){
			showBindingDialog(loginModel.message);
		}else{
			ActivityUtil.toast(this,loginModel.message);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that reports result code 1 (the value LLoginActivity sets after
		// registering) has already logged in, so this screen closes too; requestCode is not
		// checked.
		if (resultCode == 1) {
			finish();
		}
	}



	@Override
	public int getLayoutId() {
		return R.layout.userlogin;
	}
}
