/*
 * Shows the user's total historical income and a grid of its breakdown items, fetched from the
 * server. onCreateView inflates the layout, injects views and attaches an empty adapter. Each call
 * to initAfterVisible requests the history income until one load succeeds. The response callback
 * first broadcasts that the loading animation should stop, then fills the total text and the grid.
 * The click handler broadcasts a request to switch to the last-month page.
 */
package com.milara.incomemachine.ui.fragment.third;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.IncomeRecordAdapter;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.IncomeBean;
import com.milara.incomemachine.model.IncomeBusinessItem;
import com.milara.incomemachine.ui.fragment.BaseFragment;
import com.milara.incomemachine.utils.Utils;
import com.milara.incomemachine.common.Constants;

import java.util.List;

/**
 * 我的收益/历史收益
 *
 */
public class IncomeHistoryFragment extends BaseFragment {

    /**
     * Package-private rather than private because the generated injector assigns these fields
     * directly.
     */
    @InjectView(R.id.gridView)
    GridView gridView;
    @InjectView(R.id.textHistoryIncomeValue)
    TextView textHistoryIncomeValue;

    private AppUser appUser;
    private NetDataGetter dataGetter;
    private IncomeRecordAdapter adapter;
    /**
     * Holds the total in hundredths; it is divided by 100 only for display.
     */
    private int historyIncomeValue;
    private List<IncomeBusinessItem> dataList;
    /**
     * Only ever set to true, so after one successful load, later visible calls send no further
     * request.
     */
    private boolean loadDataSuccess;     //是否加载成功(这个字段为了判断数据是否加载成功)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_history, container, false);
        // Injection must come before initView, which dereferences gridView.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void initAfterVisible() {
        super.initAfterVisible();
        // Re-read on every call so the request uses whatever uid and token the application holds
        // now.
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(getActivity());
        if (!loadDataSuccess) {
            initData();
        }
    }

    private void initView() {
        adapter = new IncomeRecordAdapter(getActivity());
        // A transparent selector hides the press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
    }

    private void initData() {
        dataGetter.getHistoryIncome(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<IncomeBean>() {
            @Override
            public void onResponse(IncomeBean bean) {
                // The stop-loading broadcast needs only a live activity, so it is sent even if the
                // fragment is no longer added.
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent(Constants.ACTION_STOP_INCOME_LOADING));   //发送广播,关闭加载动画
                }
                // getResources and the injected views need an attached fragment, so handling stops
                // here; loadDataSuccess stays false and the next visible call retries.
                if (!isAdded()) return;
                if (bean != null) {
                    String code = bean.getCode();
                    // A null or empty code is treated the same as an unsuccessful one: a
                    // server-error toast, and no data is shown.
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else {    //服务器给了响应
                        if (code.equals(NetCodeConstants.SUCCESS)) {    //请求成功
                            loadDataSuccess = true;
                            //获取历史收益
                            String historyIncomeStr = bean.getMoney();
                            // Example: money "12345" gives 12345, displayed as "¥ " followed by
                            // Utils.getFormatPrice(123.45).
                            historyIncomeValue = Integer.valueOf(historyIncomeStr);
                            //显示历史收益
                            textHistoryIncomeValue.setText("¥ " + Utils.getFormatPrice((double) historyIncomeValue / 100));
                            //获取历史收益详情,并显示
                            dataList = bean.getList();
                            // A null or empty list leaves the grid's previous items and column
                            // count untouched.
                            if (dataList != null && dataList.size() > 0) {
                                // The column count follows the item count, capped at three: 1 item
                                // gives 1 column, 2 give 2, and 5 give 3 columns over two rows.
                                if (dataList.size() == 1) {
                                    gridView.setNumColumns(1);
                                } else if (dataList.size() == 2) {
                                    gridView.setNumColumns(2);
                                } else {
                                    gridView.setNumColumns(3);
                                }
                                // Clearing first keeps a reload from appending duplicate items.
                                adapter.clearData();
                                adapter.addDataList(dataList);
                                // Setting the adapter again makes the grid rebuild with the new
                                // data and column count.
                                gridView.setAdapter(adapter);
                            }
                        } else {    //响应码错误
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent(Constants.ACTION_STOP_INCOME_LOADING));   //发送广播,关闭加载动画
                }
            }
        });
    }

    @OnClick(R.id.textGoLastMonthIncome)
    public void switchToLastMonthIncome() {
        // Only broadcasts ACTION_SWITCH_INCOME_SECOND; whichever receiver listens for it performs
        // the page switch.
        getActivity().sendBroadcast(new Intent(Constants.ACTION_SWITCH_INCOME_SECOND));
    }
}
