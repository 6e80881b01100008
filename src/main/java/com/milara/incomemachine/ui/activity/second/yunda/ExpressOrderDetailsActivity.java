package com.milara.incomemachine.ui.activity.second.yunda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.Customer;
import com.milara.incomemachine.model.ExpressItem;
import com.milara.incomemachine.model.ExpressTarget;
import com.milara.incomemachine.model.YundaOrders;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

import java.util.Date;

/**
 * 订单详情（"order" extra）：寄件人、收件人、物品、价格；填写运单号确认收件，或拒单。
 */
public class ExpressOrderDetailsActivity extends BaseActivity {

    private TextView textSenderName, textSenderPhone, textReceiverName, textReceiverAddress,
            textExpressType, textExpressKg, textOrderPrice, textOrderCreatedTime;
    private EditText editExpressCode;
    private Button btnConfirmOrder, btnRefuseOrder;

    private YundaOrders order;
    private AppUser appUser;
    private NetDataGetter dataGetter;
    private String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_details);
        initStatusBar(R.color.orange);
        initTitle("订单详情");

        textSenderName = (TextView) findViewById(R.id.textSenderName);
        textSenderPhone = (TextView) findViewById(R.id.textSenderPhone);
        textReceiverName = (TextView) findViewById(R.id.textReceiverName);
        textReceiverAddress = (TextView) findViewById(R.id.textReceiverAddress);
        textExpressType = (TextView) findViewById(R.id.textExpressType);
        textExpressKg = (TextView) findViewById(R.id.textExpressKg);
        textOrderPrice = (TextView) findViewById(R.id.textOrderPrice);
        textOrderCreatedTime = (TextView) findViewById(R.id.textOrderCreatedTime);
        editExpressCode = (EditText) findViewById(R.id.editExpressCode);
        btnConfirmOrder = (Button) findViewById(R.id.btnConfirmOrder);
        btnRefuseOrder = (Button) findViewById(R.id.btnRefuseOrder);

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        bid = BaseApplication.getInstance().bid;
        order = (YundaOrders) getIntent().getSerializableExtra("order");
        initOrderViews();

        btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder();
            }
        });
        btnRefuseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseOrder();
            }
        });
    }

    private void initOrderViews() {
        // The "order" extra is read without a null check, so this screen must always be started
        // with it. Customer, target and item may each be missing; their views then stay empty.
        Customer customer = order.getCustomer();
        if (customer != null) {
            textSenderName.setText(customer.getNickname());
            textSenderPhone.setText(customer.getPhone());
        }
        ExpressTarget expressTarget = order.getExpressTarget();
        if (expressTarget != null) {
            textReceiverName.setText(expressTarget.getNickname());
            // The area name is looked up from the local area database by the target's area code.
            String area = new AreaDBHelper(this).getAddressByCode(expressTarget.getTargetAreaCode());
            String address = expressTarget.getAddress();
            // The space and street address are appended only when an address exists, so an empty
            // address shows the area alone.
            textReceiverAddress.setText(area + (TextUtils.isEmpty(address) ? "" : " " + address));
        }
        ExpressItem expressItem = order.getExpressItem();
        if (expressItem != null) {
            textExpressType.setText(expressItem.getType());
            // kg is sent in grams
            if (!TextUtils.isEmpty(expressItem.getKg())) {
                // The item's kg field holds whole grams as a string. Dividing by 1000d gives
                // kilograms, so "1500" becomes 1.5 before formatting.
                textExpressKg.setText(Utils.getFormatPrice(Integer.valueOf(expressItem.getKg()) / 1000d) + "KG");
            }
            textOrderPrice.setText("¥ " + expressItem.getPrice());
        }
        if (!TextUtils.isEmpty(order.getCreateDate())) {
            // createDate holds epoch seconds, and Date takes milliseconds. For example, "90"
            // becomes 90000 ms.
            textOrderCreatedTime.setText(Utils.getFormatDateOfNewOrder(new Date(Long.valueOf(order.getCreateDate()) * 1000L)));
        }
        // A waybill number the order already has is prefilled so it can be confirmed as is.
        if (!TextUtils.isEmpty(order.getExpressCode())) {
            editExpressCode.setText(order.getExpressCode());
        }
    }

    /**
     * Both buttons are switched together, so confirm and refuse can never be in flight at once.
     * Each response listener turns them back on.
     */
    private void setButtonsEnabled(boolean enabled) {
        btnConfirmOrder.setEnabled(enabled);
        btnRefuseOrder.setEnabled(enabled);
    }

    /**
     * 确认收件：运单号加上订单原有的类型、重量、价格
     */
    private void confirmOrder() {
        String expressCode = editExpressCode.getText().toString().trim();
        if (TextUtils.isEmpty(expressCode)) {
            toast("请输入运单号");
            return;
        } else if (!Utils.isRightOrderCode(expressCode) && !Utils.isRightOrderCodeTypeTwo(expressCode)) {
            toast("请输入正确的运单号");
            return;
        }
        // When the application holds no bid, the copy saved in shared preferences is used instead.
        if (TextUtils.isEmpty(bid)) {
            bid = readSharePreferenceData("bid");
        }
        // Type, weight in grams and price are resent exactly as the order carries them. Only the
        // waybill number comes from the user. The item must be present here.
        ExpressItem expressItem = order.getExpressItem();
        setButtonsEnabled(false);
        openDialog("提示", "正在提交，请稍候...", false, false);
        dataGetter.confirmExpressOrder(appUser.getUid(), appUser.getAccessToken(), bid, order.getId(), expressCode,
                expressItem.getType(), expressItem.getKg(), expressItem.getPrice(), new HandleOrderListener("确认收件成功"), new HandleOrderErrorListener());
    }

    private void refuseOrder() {
        setButtonsEnabled(false);
        openDialog("提示", "正在提交，请稍候...", false, false);
        dataGetter.refuseYunDaOrder(appUser.getUid(), appUser.getAccessToken(), order.getId(), new HandleOrderListener("拒单成功"), new HandleOrderErrorListener());
    }

    /**
     * Shared by confirm and refuse; only the success toast differs. Success finishes the screen,
     * and any other code leaves it open for a retry.
     */
    private class HandleOrderListener implements Response.Listener<AppStatus> {
        private String successMsg;

        HandleOrderListener(String successMsg) {
            this.successMsg = successMsg;
        }

        @Override
        public void onResponse(AppStatus appStatus) {
            // The dialog is closed and the buttons are re-enabled before the code is checked, so
            // every outcome leaves the screen usable.
            closeDialog();
            setButtonsEnabled(true);
            if (appStatus != null && !TextUtils.isEmpty(appStatus.getCode())) {
                String code = appStatus.getCode();
                if (code.equals(NetCodeConstants.SUCCESS)) {
                    toast(successMsg);
                    finish();
                } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                    showForceLogOutDialog();
                } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                    // 20001: no toast
                } else if (!TextUtils.isEmpty(appStatus.getMsg())) {
                    toast(appStatus.getMsg());
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            } else {
                toast(getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Network and parse failures end here; the same cleanup applies, then the Volley error is
     * shown.
     */
    private class HandleOrderErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            closeDialog();
            setButtonsEnabled(true);
            showErrorMsg(volleyError);
        }
    }
}
