/*
 * Hosts two sub-pages, posts and business, in a pager the user cannot swipe, so only the two tab
 * labels or a broadcast switch between them. showPage keeps the pager position, the selected state
 * of both tab labels and the visibility of the publish button in step. The broadcast receiver is
 * registered on the host activity when the view is created and unregistered when the view is
 * destroyed.
 */
package com.milara.incomemachine.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.first.PublishPostActivity;
import com.milara.incomemachine.ui.fragment.first.BusinessListFragment;
import com.milara.incomemachine.ui.fragment.first.PostListFragment;
import com.milara.incomemachine.ui.widget.NoSwipeViewPager;
import com.milara.incomemachine.common.Constants;

/**
 * 发现页面：动态和业务两个子页面
 */
public class MainTabFirstFragment extends BaseFragment implements View.OnClickListener {

    private NoSwipeViewPager viewPagerFirstTab;
    private TextView textTabPost;
    private TextView textTabBusiness;
    private View layoutPublishPost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_first, container, false);
        viewPagerFirstTab = (NoSwipeViewPager) view.findViewById(R.id.viewPagerFirstTab);
        textTabPost = (TextView) view.findViewById(R.id.textTabPost);
        textTabBusiness = (TextView) view.findViewById(R.id.textTabBusiness);
        layoutPublishPost = view.findViewById(R.id.layoutPublishPost);
        textTabPost.setOnClickListener(this);
        textTabBusiness.setOnClickListener(this);
        layoutPublishPost.setOnClickListener(this);

        initViewPager();
        initReceiver();
        return view;
    }

    private void initViewPager() {
        // 子页面由本页面的子FragmentManager管理
        viewPagerFirstTab.setOffscreenPageLimit(1);
        // With two pages and an off-screen limit of 1, both child fragments stay alive once
        // created; they live in this fragment's child manager.
        viewPagerFirstTab.setAdapter(new FirstTabPagerAdapter(getChildFragmentManager()));
        showPage(0);
    }

    /**
     * 切换到第position个子页面：0 动态，1 业务
     */
    private void showPage(int position) {
        // Passing false switches pages without the scroll animation.
        viewPagerFirstTab.setCurrentItem(position, false);
        // Only the label of the current page gets the selected state.
        textTabPost.setSelected(position == 0);
        textTabBusiness.setSelected(position == 1);
        // 只有动态页面可以发布
        layoutPublishPost.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_GO_MORE_BUSINESS);
        // Only senders holding the permission named by Manifest.permission.JPUSH_MESSAGE can
        // deliver this action, which switches to the business page.
        getActivity().registerReceiver(receiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    /**
     * Created along with the fragment, so it already exists when onCreateView registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_GO_MORE_BUSINESS.equals(action)) {
                showPage(1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.textTabPost:
                showPage(0);
                break;
            case R.id.textTabBusiness:
                showPage(1);
                break;
            case R.id.layoutPublishPost:
                // Publishing needs a logged-in user; without one, only a toast is shown.
                if (BaseApplication.appUser == null) {
                    toast("请先登录");
                } else {
                    startActivity(new Intent(getActivity(), PublishPostActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private class FirstTabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both child fragments are built once per adapter, and getItem returns those same
         * instances; FragmentPagerAdapter asks getItem only for pages not already in the child
         * manager.
         */
        private Fragment[] fragments = new Fragment[]{
                new PostListFragment(),
                new BusinessListFragment()
        };

        public FirstTabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view registers again from a
        // clean state.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
