/*
 * Drives the express home screen: it shows the count of incoming orders, searches orders by the
 * sender's phone number, and offers a popup to dial the shop's courier. onCreate binds the views
 * and captures the user, the network getter and bid. onResume refreshes the count each time the
 * screen returns. A search disables its button while the request is in flight and re-enables it on
 * each outcome, then opens a detail screen for a single order or a list screen for the others. The
 * courier is fetched on the first tap and cached in expor, and later taps rebuild the popup from
 * that cache. Before each request, an empty bid is reloaded from shared preferences.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Expor;
import com.milara.incomemachine.model.ExporBean;
import com.milara.incomemachine.model.ExpressAmountBean;
import com.milara.incomemachine.model.YunDaOrderBean;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Implements OnClickListener for the popup's call and cancel rows, which setupCallPopupView
 * registers.
 */
public class ExpressHomeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    @InjectView(R.id.textComingSoon)
    TextView textComingSoon;
    @InjectView(R.id.editSenderPhone)
    EditText editSenderPhone;
    @InjectView(R.id.btnSearchOrder)
    Button btnSearchOrder;

    /**
     * The popup and its child views are replaced every time initExporPopupWindow runs.
     */
    private PopupWindow callPopupWindow;
    private LinearLayout layoutCallExpor;
    private LinearLayout layoutCancelCallExpor;
    private TextView txtExporPhone;
    private AppUser appUser;
    /**
     * Holds the count string exactly as the server returns it; initOrderAmount shows it unchanged.
     */
    private String orderAmount;
    private NetDataGetter dataGetter;
    private String phoneNumber;
    /**
     * Stays null until getExporPhone succeeds with a courier. callExpor tests it to decide between
     * fetching and showing the popup.
     */
    private Expor expor;
    /**
     * Taken from the application instance, or from the shared preference key "bid" when that is
     * empty.
     */
    private String bid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_home);
        // Must follow setContentView so the ids resolve, and must precede initViews, which uses
        // editSenderPhone.
        ButterKnife.inject(this);
        initStatusBar(R.color.orange);
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        bid = BaseApplication.getInstance().bid;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        // Runs on every resume, so the count updates when the user comes back from the order
        // screens.
        getExpressOrderAmount();
    }

    private void initViews() {
        editSenderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check uses the raw text, spaces included, before any trim. Ten
                // characters keep the button disabled, and eleven or more enable it; getInputData
                // then checks the format.
                if (!TextUtils.isEmpty(s) && s.length() >= 11) {
                    btnSearchOrder.setEnabled(true);
                } else {
                    btnSearchOrder.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_express_home, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initOrderAmount() {
        textComingSoon.setText(orderAmount);
    }

    @OnClick(R.id.layoutBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.layoutMore)
    public void callExpor() {
        // On the first tap the fetch runs, and its success callback opens the popup. If no courier
        // came back, expor stays null and the next tap fetches again.
        if (expor == null) {
            getExporPhone();
        } else {
            initExporPopupWindow();
        }
    }

    @OnClick(R.id.layoutComingSoon)
    public void checkComingOrder() {
        startActivity(new Intent(ExpressHomeActivity.this, ExpressOrderComingActivity.class));
    }

    @OnClick(R.id.layoutSendMail)
    public void goToSendMail() {
        startActivity(new Intent(ExpressHomeActivity.this, MakeExpressOrderActivity.class));
    }

    @OnClick(R.id.layoutLookRecord)
    public void goToLookRecord() {
        startActivity(new Intent(ExpressHomeActivity.this, ExpressOrderRecordActivity.class));
    }

    @OnClick(R.id.btnSearchOrder)
    public void beginSearchOrder() {
        // Disabling blocks repeat submissions. The validation failures and every response path
        // turn the button back on.
        btnSearchOrder.setEnabled(false);
        getInputData();
    }

    private void getInputData() {
        // The trimmed number is kept in a field, because searchOrderByPhone reads it from there
        // instead of taking a parameter.
        phoneNumber = editSenderPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入寄件人手机号码");
            btnSearchOrder.setEnabled(true);
            return;
        } else if (!Utils.isPhoneNumber(phoneNumber)) {
            toast("请输入正确的手机号码");
            btnSearchOrder.setEnabled(true);
            return;
        }
        // This modal dialog stays up until one of the search callbacks closes it.
        openDialog("提示", "正在搜索订单中，请稍候...", false, false);
        searchOrderByPhone();
    }

    /**
     * 获取韵达快递到件的订单数
     */
    private void getExpressOrderAmount() {
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        // Sends the uid, access token and bid. The count is applied only when the response code
        // equals SUCCESS, and the other outcomes show an error toast.
        dataGetter.getExpressOrderAmount(appUser.getUid(), appUser.getAccessToken(), bid, new Response.Listener<ExpressAmountBean>() {
            @Override
            public void onResponse(ExpressAmountBean expressAmountBean) {
                if (expressAmountBean != null) {
                    String code = expressAmountBean.getCode();
                    // A missing code is treated as a server error, and the count keeps its
                    // previous value.
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        return;
                    }
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        orderAmount = expressAmountBean.getCount();
                        initOrderAmount();
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure leaves the shown count unchanged.
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 根据寄件人手机号码搜索订单
     */
    private void searchOrderByPhone() {
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        dataGetter.searchExpressOrder(appUser.getUid(), appUser.getAccessToken(), bid, phoneNumber, new Response.Listener<YunDaOrderBean>() {
            @Override
            public void onResponse(YunDaOrderBean yunDaOrderBean) {
                // The button is re-enabled and the dialog closed before any branching, so every
                // outcome below leaves the screen usable.
                btnSearchOrder.setEnabled(true);
                closeDialog();
                if (yunDaOrderBean != null) {
                    String code = yunDaOrderBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        return;
                    }
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        List<YundaOrders> orders = yunDaOrderBean.getYundaOrders();
                        // A null list means no orders. A size of exactly 1 goes to the detail
                        // screen under "order". Any other size, including 0, goes to the list
                        // screen under "orders".
                        if (orders != null) {
                            if (orders.size() == 1) {
                                YundaOrders yundaOrder = orders.get(0);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", yundaOrder);
                                Intent intent = new Intent(ExpressHomeActivity.this, ExpressOrderDetailsActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Bundle bundle = new Bundle();
                                // The list is passed as a Serializable extra so the list screen
                                // can read it from its intent.
                                bundle.putSerializable("orders", (Serializable) orders);
                                Intent intent = new Intent(ExpressHomeActivity.this, ExpressOrderListActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            toast("没有相关订单");
                        }
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        toast("没有相关订单");
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The failure path also closes the dialog and re-enables the button, matching the
                // success path.
                closeDialog();
                btnSearchOrder.setEnabled(true);
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 获得快递员电话
     */
    private void getExporPhone() {
        // The loading dialog opens before the request, and both callbacks close it first.
        openDialog("提示", "正在加载中，请稍候...", false, false);
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        // Sends only the uid and access token. On success the courier is cached in expor and the
        // popup is shown.
        dataGetter.getExporMessage(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<ExporBean>() {
            @Override
            public void onResponse(ExporBean exporBean) {
                closeDialog();
                if (exporBean != null) {
                    String code = exporBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        return;
                    }
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        // Caching the courier here lets later taps on layoutMore skip the network.
                        expor = exporBean.getExpor();
                        if(expor != null) {
                            initExporPopupWindow();
                        } else {
                            toast("对不起，您的店铺暂未分配快递员");
                        }
                    } else if (code.equals(NetCodeConstants.NO_DATA)) {
                        toast("对不起，您的店铺暂未分配快递员");
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * Builds a fresh popup each time from express_call_expor_window, so the child views and
     * listeners always belong to the current window.
     */
    private void initExporPopupWindow(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.express_call_expor_window, null);
        // Full width and content height. The final true makes the window focusable, so it takes
        // input while shown.
        callPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupCallPopupView(popupView);
        callPopupWindow.setTouchable(true);
        callPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a tap outside the
        // window dismisses it.
        callPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        callPopupWindow.setAnimationStyle(R.style.AnimBottom);
        callPopupWindow.update();
        callPopupWindow.getContentView().setFocusableInTouchMode(true);
        callPopupWindow.getContentView().setFocusable(true);
        callPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        callPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Shows the window immediately after it is configured.
        showCallPopupWindow();
    }

    private void setupCallPopupView(View popupView) {
        txtExporPhone = (TextView) popupView.findViewById(R.id.txtExporPhone);
        layoutCallExpor = (LinearLayout) popupView.findViewById(R.id.layoutCallExpor);
        layoutCancelCallExpor = (LinearLayout) popupView.findViewById(R.id.layoutCancelCallExpor);
        layoutCallExpor.setOnClickListener(this);
        layoutCancelCallExpor.setOnClickListener(this);
        // The text "nickname:phone" appears only when both values are non-empty; otherwise the
        // no-courier message is shown.
        if(!TextUtils.isEmpty(expor.getPhone()) && !TextUtils.isEmpty(expor.getNickname())) {
            txtExporPhone.setText(expor.getNickname() + ":" + expor.getPhone());
        } else {
            txtExporPhone.setText("对不起，您的店铺暂未分配快递员");
        }
    }

    /**
     * The isShowing check keeps an open window from being shown a second time.
     */
    private void showCallPopupWindow() {
        if (callPopupWindow != null) {
            if (!callPopupWindow.isShowing()) {
                // Anchored to layoutRoot at the bottom with no offset, and it slides in using the
                // AnimBottom style.
                callPopupWindow.showAtLocation(layoutRoot, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Dismisses only a window that is showing, so it can be called whatever the popup's state.
     */
    private void closeCallPopupWindow() {
        if(callPopupWindow != null) {
            if(callPopupWindow.isShowing()) {
                callPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the popup's two rows are registered with this listener, and any other id falls
        // through.
        int id = v.getId();
        switch (id){
            case R.id.layoutCallExpor:
                if(!TextUtils.isEmpty(expor.getNickname()) && !TextUtils.isEmpty(expor.getPhone())) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + expor.getPhone()));
                    startActivity(intent);
                } else {
                    toast("对不起，您的店铺暂未分配快递员");
                }
                // The popup closes whether the dialer opened or the message was shown.
                closeCallPopupWindow();
                break;
            case R.id.layoutCancelCallExpor:
                closeCallPopupWindow();
                break;
            default:
                break;
        }
    }
}
