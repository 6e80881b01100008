/*
 * Lets the signed-in user ask to withdraw part of their account balance. onCreate binds the views,
 * installs a text watcher and fetches the balance into accountValue, counted in hundredths of the
 * currency unit. The watcher turns the typed amount into hundredths in cash and cashStr, and it
 * enables the submit button only when the amount is above zero and no more than the balance. A tap
 * shows a progress dialog, disables the button and posts cashStr. On success the amount is taken
 * off the local balance, the input is cleared and ACTION_REFRESH_ACCOUNT_VALUE is broadcast.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AccountMoneyBean;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.LogUtils;
import com.milara.incomemachine.utils.Utils;

public class WidthDrawMoneyActivity extends BaseActivity {

    @InjectView(R.id.textMyMoney)
    TextView textMyMoney;
    @InjectView(R.id.editInputMoney)
    EditText editInputMoney;
    @InjectView(R.id.btnWithDrawMoney)
    Button btnWithDrawMoney;
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Last typed amount in hundredths; resetViews subtracts it from the balance after a successful
     * request.
     */
    private int cash;
    /**
     * Decimal string of cash, sent as the withdrawal amount; it keeps its old value when the input
     * is emptied.
     */
    private String cashStr;
    /**
     * Balance in hundredths. It stays 0 until the balance response arrives, so until then any
     * nonzero amount keeps the button disabled.
     */
    private int accountValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_width_draw_money);
        // Has to follow setContentView so the views exist, and it has to come before initViews,
        // which uses the bound fields.
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        // The watcher is installed before the balance is requested. Text typed before the response
        // is compared with a balance of 0, and it is not checked again when the balance arrives.
        initViews();
        getAccountMoneyTotal();
    }

    private void initViews() {
        editInputMoney.requestFocus();
        editInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input only disables the button; cash and cashStr keep the previous amount.
                if (TextUtils.isEmpty(s)) btnWithDrawMoney.setEnabled(false);
                else {
                    String cashValueStr = s.toString().trim();

                    // 去掉cashValueStr中的空格
                    cashValueStr = Utils.deleteSpace(cashValueStr);
                    // A leading dot gets a zero in front, so ".5" becomes "0.5".
                    if (cashValueStr.indexOf(".") == 0) {
                        cashValueStr = "0" + cashValueStr;
                    }

                    // Rounding to the nearest integer absorbs float error: "12.34" gives 1234.
                    cash = Math.round(Float.valueOf(cashValueStr) * 100);
                    cashStr = String.valueOf(cash);
                    LogUtils.d("------cashStr---->" + cashStr);
                    // "0.004" gives 0.4, which rounds to 0, so the button stays off. With a
                    // balance of 1000, "10.01" gives 1001, which is more than the balance, so it
                    // stays off too.
                    if (cash > accountValue || cashStr.equals("0")) {
                        btnWithDrawMoney.setEnabled(false);
                    } else {
                        btnWithDrawMoney.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_width_money, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initValueShow() {
        // For example, an accountValue of 1234 passes 12.34 to the price formatter.
        textMyMoney.setText("¥ " + Utils.getFormatPrice((accountValue/100.0)));
    }

    private void resetViews () {
        // Deducts locally so the shown balance matches the server without fetching it again.
        // Clearing the text then fires the watcher's empty branch, which disables the button.
        accountValue -= cash;
        initValueShow();
        editInputMoney.setText("");
    }

    private void getAccountMoneyTotal () {
        dataGetter.getAccountMoneyTotal(appUser.getUid(), appUser.getAccessToken(), new Response.Listener<AccountMoneyBean>() {
            @Override
            public void onResponse(AccountMoneyBean accountMoneyBean) {
                if (accountMoneyBean != null) {
                    String code = accountMoneyBean.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        return;
                    }
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        String accountValueStr = accountMoneyBean.getCashValue();
                        LogUtils.d("-----accountValueStr----->" + accountValueStr);
                        // The server value must be a plain integer string of hundredths.
                        accountValue = Integer.valueOf(accountValueStr);
                        initValueShow();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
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
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * Sends whatever cashStr the watcher last computed. Every response and every error closes the
     * dialog and re-enables the button.
     */
    private void widthDrawMoneyApply () {
        dataGetter.widthDrawAccountMoney(appUser.getUid(), appUser.getAccessToken(), cashStr, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                btnWithDrawMoney.setEnabled(true);
                closeDialog();
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                        return;
                    }

                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        toast("申请成功");
                        resetViews();
                        // Other screens listening for this action can reload their own copy of the
                        // balance.
                        sendBroadcast(new Intent(Constants.ACTION_REFRESH_ACCOUNT_VALUE));
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {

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
                btnWithDrawMoney.setEnabled(true);
                showErrorMsg(volleyError);
            }
        });
    }

    @OnClick(R.id.layoutBack)
    public void back () {
        finish();
    }

    @OnClick(R.id.textWithDrawRecord)
    public void widthDrawRecord () {
        startActivity(new Intent(this, WidthDrawRecordActivity.class));
    }

    /**
     * The button is disabled before the request goes out so it cannot be submitted again while the
     * request is pending.
     */
    @OnClick(R.id.btnWithDrawMoney)
    public void btnWidthDrawMoney () {
        openDialog("提示", "正在提交申请...", false, false);
        btnWithDrawMoney.setEnabled(false);
        widthDrawMoneyApply();
    }
}
