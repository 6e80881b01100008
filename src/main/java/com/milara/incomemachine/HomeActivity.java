/*
 * Hosts the main screen: a three-page pager driven by a fixed tab bar, opening on the middle page.
 * onCreate sets the layout and binds views. It then, in order, forwards any launch bundle to
 * PostMessageActivity, builds the pager and tabs, registers a broadcast receiver, asks the server
 * for a newer version and sets the analytics channel. The tab listener keeps firstTabFirstTime so
 * that a quick second tap on the first tab sends a scroll-to-top action. The receiver lives from
 * onCreate to onDestroy, and a back press must be repeated within two seconds to finish.
 */
package com.milara.incomemachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppVersion;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.activity.third.PostMessageActivity;
import com.milara.incomemachine.ui.fragment.MainTabFirstFragment;
import com.milara.incomemachine.ui.fragment.MainTabSecondFragment;
import com.milara.incomemachine.ui.fragment.MainTabThirdFragment;
import com.milara.incomemachine.ui.widget.NoSwipeViewPager;
import com.milara.incomemachine.utils.ChannelUtil;
import com.milara.incomemachine.utils.LogUtils;
import com.milara.incomemachine.utils.Utils;
import com.umeng.analytics.AnalyticsConfig;

public class HomeActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    NoSwipeViewPager viewPager;

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;

    private PagerAdapter pagerAdapter;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * show it.
     */
    private long exitTime = 0;
    /**
     * Time the first tab was last selected or reselected, compared against the next reselect.
     */
    private long firstTabFirstTime;

    private NetDataGetter dataGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run after setContentView so the injected fields find their views; initViewPager
        // relies on them.
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);

        // Created before checkUpdate, which uses it.
        dataGetter = new NetDataGetter(this);
        initIntentData();
        initViewPager();
        initReceiver();
        checkUpdate();
        getChannelName();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Present only when the screen is launched with extras for a post; a missing position
        // reads as 0.
        Bundle bundle = intent.getBundleExtra("launchBundle");
        if (bundle != null) {
            String inid = bundle.getString("inid");
            String from = bundle.getString("from");
            int position = bundle.getInt("position");
            Intent postIntent = new Intent(this, PostMessageActivity.class);
            postIntent.putExtra("inid", inid);
            postIntent.putExtra("from", from);
            postIntent.putExtra("position", position);
            startActivity(postIntent);
        }
    }

    private void getChannelName() {
        //获取渠道号
        String channelName = ChannelUtil.getChannel(this);

        AnalyticsConfig.setAppkey(this, "YOUR_UMENG_APP_KEY"); //设置友盟统计
        // A channel that is empty, or empty after Utils.deleteSpace, falls back to the fixed debug
        // channel name; otherwise the deleteSpace result is used.
        if (!TextUtils.isEmpty(channelName) && !Utils.deleteSpace(channelName).equals("")) {
            AnalyticsConfig.setChannel(Utils.deleteSpace(channelName));
        } else {
            AnalyticsConfig.setChannel("official_debug");
        }
    }

    /**
     * 设置Fragment和ViewPager
     */
    private void initViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // A limit of 2 with three pages keeps every page's fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab indicator in step when the page changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Creates one tab per adapter page, titled by getPageTitle; the custom views below attach
        // to these tabs, so that loop must come after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Set after setupWithViewPager, so this listener does the page switch itself, jumping
        // without smooth scrolling.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position, false);
                if (position == 0) {
                    firstTabFirstTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    //如果2秒两次点击，滑到顶部
                    if (System.currentTimeMillis() - firstTabFirstTime < 2000) {
                        sendAction(Constants.ACTION_SCROLL_TO_POST_TOP);
                    }
                    firstTabFirstTime = System.currentTimeMillis();
                }
            }
        });
        //设置TabLayout自定义布局
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
        //设置默认显示第二个page
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Parallel arrays indexed by page hold titles, icons and fragments, three each; getCount
     * follows sections, so all three must keep the same length. Fragments are built once with the
     * adapter, and getItem returns those same instances. Field initializers call the activity's
     * getString, so the adapter must be built once resources are available.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public String[] sections = {getString(R.string.main_activity_tab_title_first),
                getString(R.string.main_activity_tab_title_second),
                getString(R.string.main_activity_tab_title_third)};
        public int[] images = {R.drawable.main_activity_tab_first,
                R.drawable.main_activity_tab_second,
                R.drawable.main_activity_tab_third};

        public Fragment[] fragments = new Fragment[]{
                new MainTabFirstFragment(),
                new MainTabSecondFragment(),
                new MainTabThirdFragment()
        };

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sections[position];
        }

        /**
         * Page 1 gets an icon-only layout; other pages get icon plus title. The view is inflated
         * with a null parent because the tab supplies the container.
         */
        public View getTabView(int position) {
            View tabView = null;
            if (position == 1) {
                tabView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.activity_main_home_tab, null);
                ImageView tabImage = (ImageView) tabView.findViewById(R.id.tabImage);
                tabImage.setBackgroundResource(images[position]);
            } else {
                tabView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.activity_main_tab, null);
                TextView tabText = (TextView) tabView.findViewById(R.id.tabText);
                ImageView tabImage = (ImageView) tabView.findViewById(R.id.tabImage);
                tabText.setText(sections[position]);
                tabImage.setBackgroundResource(images[position]);
            }
            if (position == 1) {
                tabView.setSelected(true);
            }
            return tabView;
        }
    }

    /**
     * Only the user-offline and go-first-tab actions act here; update and user-online broadcasts
     * arrive but do nothing. Go-first-tab jumps to page 0 without animation, then broadcasts
     * ACTION_GO_MORE_BUSINESS.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_USER_OFFLINE.equals(action)) {
                finish();
            } else if (!Constants.ACTION_USER_ONLINE.equals(action) && Constants.ACTION_GO_MAIN_TAB_FIRST.equals(action)) {
                viewPager.setCurrentItem(0, false);
                sendBroadcast(new Intent(Constants.ACTION_GO_MORE_BUSINESS));
            }
        }
    };

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_UPDATE_APP);
        intentFilter.addAction(Constants.ACTION_USER_ONLINE);
        intentFilter.addAction(Constants.ACTION_USER_OFFLINE);
        intentFilter.addAction(Constants.ACTION_GO_MAIN_TAB_FIRST);
        // Passing the permission means only senders holding JPUSH_MESSAGE can deliver these
        // broadcasts to this receiver.
        registerReceiver(receiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the registration in onCreate; without it the receiver would stay
            // registered after the activity is gone.
            unregisterReceiver(receiver);
        }
    }

    /**
     * 监听物理键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows and
        // exitTime becomes 10000; a press at 11500 ms gives 1500, so the activity finishes.
        // Returning true consumes the back key so default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                toast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private void checkUpdate() {
        dataGetter.checkVersion(Constants.APP_TYPE, new Response.Listener<AppVersion>() {
            @Override
            public void onResponse(AppVersion response) {
                if (response != null) {
                    // The server version is parsed as an int and compared with the installed
                    // version code. Only a strictly higher one prompts the update, and a higher
                    // one with no download URL shows the server-error toast instead.
                    int versionCode = Integer.valueOf(response.getVersion());
                    String apkUrl = response.getUrl();
                    LogUtils.d("------versionCode---->" + Utils.getAppVersionCode(HomeActivity.this));
                    if (versionCode > Utils.getAppVersionCode(HomeActivity.this)) {
                        if (!TextUtils.isEmpty(apkUrl)) {
                            showUpdateDialog(apkUrl);
                        } else {
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
