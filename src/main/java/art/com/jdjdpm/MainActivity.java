/*
 * Hosts the bottom tab bar and swaps fragments inside main_container. A checked tab calls
 * showFragment, which creates each fragment once, caches it in fragmentMap under its key and hides
 * every other cached one. The intent's index picks the tab through selectTab, both at start and
 * when the running activity receives a new intent. The personal center opens record lists through
 * showOtherFragment, which leaves no tab checked while currentKey names an issuer list.
 */
package art.com.jdjdpm;

import android.content.Intent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseFragmentActivity;

import art.com.jdjdpm.part.integralShop.IntegralShopListFragment;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.NoticeFregment;
import art.com.jdjdpm.part.personalCenter.PersonalCenterFragment;


import java.util.HashMap;
import java.util.Map;

/**
 * Main screen: the tab bar (home, shop, news, me) switches cached fragments in main_container.
 * The int extra "index" picks the tab: 0 home, 1 shop, 3 news, 4 me (as pmapp://HMNews and
 * pmapp://HMUserCenter give them). The personal center also shows the issuer record lists here.
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String HOME = "home";
    private static final String SHOP = "shop";
    private static final String NEWS = "news";
    private static final String ME = "me";

    private RadioGroup rgTabs;
    private FragmentManager fragmentManager;
    //fragment容器
    private Map<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();
    /**
     * The fragment on screen; it gets the first chance to handle back.
     */
    private BaseFragment currentFragment;
    /**
     * Key last passed to showFragment. It is null until the first tab shows, and issuerType treats
     * null as a tab key (0).
     */
    private String currentKey;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        rgTabs = findViewById(R.id.main_tabs);
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initEvent() {
        rgTabs.setOnCheckedChangeListener(this);
        // Any index other than 1, 3 or 4 opens home, for example 2 or a missing extra.
        selectTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that
        // started the activity.
        setIntent(intent);
        // Without the extra the current tab stays; reading the default 0 here would jump to home.
        if (intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", 0));
        }
    }

    private void selectTab(int index) {
        switch (index) {
            case 1:
                rgTabs.check(R.id.main_tab_shop);
                break;
            case 3:
                rgTabs.check(R.id.main_tab_news);
                break;
            case 4:
                rgTabs.check(R.id.main_tab_me);
                break;
            default:
                rgTabs.check(R.id.main_tab_home);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every child of the group is cast to RadioButton, so main_tabs must hold nothing else.
        // After clearCheck the id is -1, so every tab turns grey.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            tab.setTextColor(tab.getId() == checkedId ? Color.parseColor("#D6343A") : Color.parseColor("#666666"));
        }
        // Unknown ids, including -1 from clearCheck, leave the shown fragment as it is.
        switch (checkedId) {
            case R.id.main_tab_home:
                showFragment(HOME);
                break;
            case R.id.main_tab_shop:
                showFragment(SHOP);
                break;
            case R.id.main_tab_news:
                showFragment(NEWS);
                break;
            case R.id.main_tab_me:
                showFragment(ME);
                break;
            default:
                break;
        }
    }

    /**
     * Shows an issuer record list from the personal center: "myTrade" type 1 (寻宝记录),
     * "myBoxList" type 2 (挂/撤单), "myRelease" type 3 (成交记录). No tab is checked meanwhile;
     * back returns to the "me" tab.
     */
    public void showOtherFragment(String key) {
        // clearCheck reports the unchecked tab first, which shows its fragment: clear, then show.
        rgTabs.clearCheck();
        showFragment(key);
    }

    /**
     * Maps a key to its issuer list type. Tab keys, unknown keys and null all give 0.
     */
    private int issuerType(String key) {
        if ("myTrade".equals(key)) {
            return 1;
        } else if ("myBoxList".equals(key)) {
            return 2;
        } else if ("myRelease".equals(key)) {
            return 3;
        }
        return 0;
    }

    /**
     * One fragment per key, created and added on first use; the others are hidden.
     */
    private boolean showFragment(String key) {
        BaseFragment fragment = fragmentMap.get(key);
        // A single transaction adds a new fragment, hides the rest and shows the target, so only
        // the target stays visible among the cached fragments.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = createFragment(key);
            // An unknown key changes nothing: the transaction is dropped uncommitted and
            // currentKey keeps its old value.
            if (fragment == null) {
                return false;
            }
            transaction.add(R.id.main_container, fragment);
            fragmentMap.put(key, fragment);
        }
        // Hides every other cached fragment, issuer lists included; hidden fragments keep their
        // state for the next switch.
        for (BaseFragment f : fragmentMap.values()) {
            if (f != fragment) {
                transaction.hide(f);
            }
        }
        transaction.show(fragment);
        // Lets the switch go through even after the state was saved, for example when a new intent
        // arrives. Such a switch may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        currentKey = key;
        return true;
    }

    private BaseFragment createFragment(String key) {
        // Issuer keys are tried first. Each of the three gets its own cached list fragment with
        // its type set in the arguments.
        int type = issuerType(key);
        if (type != 0) {
            return createIssuerListFragment(type);
        } else if (HOME.equals(key)) {
            return new MainFragment();
        } else if (SHOP.equals(key)) {
            return new IntegralShopListFragment();
        } else if (NEWS.equals(key)) {
            return new NoticeFregment();
        } else if (ME.equals(key)) {
            return new PersonalCenterFragment();
        }
        return null;
    }

    private BaseFragment createIssuerListFragment(int type) {
        IssuerListFragment fragment = new IssuerListFragment();
        Bundle data = new Bundle();
        // The type travels as the "type" argument, so it survives fragment recreation.
        data.putInt("type", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // A fragment that consumes back stops here.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        // On an issuer list no tab is checked, so checking me fires onCheckedChanged and shows the
        // personal center instead of closing the activity.
        if (issuerType(currentKey) != 0) {
            rgTabs.check(R.id.main_tab_me);
            return;
        }
        super.onBackPressed();
    }
}
