/*
 * Shows the amount of an order passed in by the launching intent and lets the user pay for it
 * through WeChat. The pay button is enabled only while the WeChat checkbox is ticked. Pressing it
 * asks the server for signed payment parameters for the order id. A success code copies those
 * parameters into fields that startPay then reads to build the SDK request. The activity closes
 * once the request has been handed to WeChat; the payment outcome is not handled here.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.WXPayBean;
import com.milara.incomemachine.model.WXPayResponse;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayYunDaOrderActivity extends BaseActivity {

    @InjectView(R.id.checkBoxWeChat)
    CheckBox checkBoxWeChat;
    @InjectView(R.id.textExpressPrice)
    TextView textExpressPrice;
    @InjectView(R.id.btnPayNow)
    Button btnPayNow;

    private AppUser appUser;
    private NetDataGetter dataGetter;
    private int expressPrice;
    private String oid;

    private IWXAPI api;

    /**
     * Filled only by a response with code "10000" and read only by startPay, which runs straight
     * after they are set.
     */
    private String appid, partnerid, prepayid, packageStr, noncestr,sign;
    private long timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_yun_da_order);
        ButterKnife.inject(this);
        initStatusBar(R.color.orange);
        initTitle("订单支付");

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initViews();
        initExpressPrice();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    private void initExpressPrice(){
        Intent intent = getIntent();
        // The amount comes in hundredths and is divided by 100.0 for display, so 1250 shows as
        // 12.5; a missing extra falls back to 0 and shows 0.0.
        expressPrice = intent.getIntExtra("expressPrice", 0);
        textExpressPrice.setText("订单金额:\u00A5 " + (expressPrice / 100.0));
        // The order id is kept for the later server call; if the extra is absent it stays null.
        oid = intent.getStringExtra("oid");
    }

    private void initViews(){

        // Ties the pay button's enabled state to the checkbox, so payment can only start with
        // WeChat selected.
        checkBoxWeChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnPayNow.setEnabled(true);
                }else{
                    btnPayNow.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pay_yun_da_order, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layoutBack)
    public void back(){
        finish();
    }

    @OnClick(R.id.btnPayNow)
    public void payNow(){
        getWXPayMsgData();
    }

    private void getWXPayMsgData(){
        // The request is authenticated with the current user's uid and access token; network
        // failures are handled by VolleyErrorListener instead of this listener.
        dataGetter.getWXPayMsg(appUser.getUid(), appUser.getAccessToken(), oid, new Response.Listener<WXPayBean>() {
            @Override
            public void onResponse(WXPayBean wxPayBean) {
                if (wxPayBean != null) {
                    String code = wxPayBean.getCode();
                    // A null or empty code is treated as a server error, and nothing is paid.
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals("10000")) {
                        WXPayResponse wxPayResponse = wxPayBean.getData();
                        appid = wxPayResponse.getAppid();
                        partnerid = wxPayResponse.getPartnerid();
                        prepayid = wxPayResponse.getPrepayid();
                        // The package value is a fixed string, not one taken from the response.
                        packageStr = "Sign=WXPay";
                        noncestr = wxPayResponse.getNoncestr();
                        timestamp = wxPayResponse.getTimestamp();
                        sign = wxPayResponse.getSign();
                        startPay();
                    }else if(code.equals("20001")){
                        // 20001: no message is shown
                    }else{
                        // Any other code shows the message the server sent with it.
                        toast(wxPayBean.getMsg());
                    }
                } else {
                    // A null response body is reported like an empty code.
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    private void startPay(){
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageStr;
        req.nonceStr = noncestr;
        req.sign = sign;
        // The timestamp is held as a long but PayReq takes it as a string, so it is converted
        // here.
        req.timeStamp = String.valueOf(timestamp);
        // sendReq only reports whether the request reached WeChat, not whether payment succeeded.
        // On true the screen closes; on false it stays open with an error toast so the user can
        // retry.
        boolean flag = api.sendReq(req);
        LogUtils.d("------startPay---->" + flag);
        if(flag){
            finish();
        }else{
            toast("微信支付调起异常");
        }
    }
}
