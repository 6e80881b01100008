package com.milara.incomemachine.ui.activity.second.yunda;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.BuildYunDaOrderBean;
import com.milara.incomemachine.model.SendBuildYunDaOrderMsg;
import com.milara.incomemachine.model.YunDaOrderPriceBean;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

/**
 * 寄件下单：收件人、收件地区（SelectAddressActivity）、寄件人、物品和重量；先估价，再下单，然后去支付。
 * 重量以克为单位发送（expressKg），价格以分为单位（估价结果）。
 */
public class MakeExpressOrderActivity extends BaseActivity {

    private EditText editReceiverName, editReceiverPhone, editReceiverAddress,
            editSenderName, editSenderPhone, editItemType, editExpressKg;
    private TextView textReceiverArea, textExpressPrice;
    private Button btnGetPrice, btnSubmitOrder;

    private AppUser appUser;
    private NetDataGetter dataGetter;

    /**
     * The district code stays null until an area is picked. Both the estimate and the submit
     * refuse to run without it.
     */
    private String districtCode;
    /**
     * 重量（克）与估价（分）；area or weight changes clear the price, so an order always goes out
     * with the price of its own area and weight.
     */
    private int expressKg;
    private int expressPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_express_order);
        initStatusBar(R.color.orange);
        initTitle("寄件");

        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);

        editReceiverName = (EditText) findViewById(R.id.editReceiverName);
        editReceiverPhone = (EditText) findViewById(R.id.editReceiverPhone);
        editReceiverAddress = (EditText) findViewById(R.id.editReceiverAddress);
        editSenderName = (EditText) findViewById(R.id.editSenderName);
        editSenderPhone = (EditText) findViewById(R.id.editSenderPhone);
        editItemType = (EditText) findViewById(R.id.editItemType);
        editExpressKg = (EditText) findViewById(R.id.editExpressKg);
        textReceiverArea = (TextView) findViewById(R.id.textReceiverArea);
        textExpressPrice = (TextView) findViewById(R.id.textExpressPrice);
        btnGetPrice = (Button) findViewById(R.id.btnGetPrice);
        btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);

        findViewById(R.id.layoutSelectArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MakeExpressOrderActivity.this, SelectAddressActivity.class),
                        Constants.SELECT_ADDRESS_REQUEST_CODE);
            }
        });
        editExpressKg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the weight drops the estimate and disables submit, so a new estimate
                // is needed.
                clearPrice();
            }
        });
        btnGetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderPrice();
            }
        });
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // Submit starts disabled; only a successful estimate enables it.
        clearPrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty selection keeps the previous area and price.
        if (requestCode == Constants.SELECT_ADDRESS_REQUEST_CODE && resultCode == Constants.GET_ADDRESS_RESULT_CODE && data != null) {
            districtCode = data.getStringExtra("districtCode");
            textReceiverArea.setText(data.getStringExtra("address"));
            // A new area invalidates the old estimate.
            clearPrice();
        }
    }

    private void clearPrice() {
        expressPrice = 0;
        textExpressPrice.setText("");
        btnSubmitOrder.setEnabled(false);
    }

    /**
     * 输入的公斤数换算成克；格式不对返回 0
     */
    private int readExpressKg() {
        String kgStr = editExpressKg.getText().toString().trim();
        if (TextUtils.isEmpty(kgStr)) {
            return 0;
        }
        try {
            // Kilograms become rounded grams. "1.2345" gives 1234.5 and then 1235, and "2" gives
            // 2000. A negative entry yields a negative value, which the caller rejects.
            return (int) Math.round(Double.parseDouble(kgStr) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 估价
     */
    private void getOrderPrice() {
        if (TextUtils.isEmpty(districtCode)) {
            toast("请选择收件地区");
            return;
        }
        // The grams stored here are what submitOrder sends. Any later weight edit clears the
        // price, so the order cannot be submitted with grams other than the estimated ones.
        expressKg = readExpressKg();
        if (expressKg <= 0) {
            toast("请输入正确的重量");
            return;
        }
        btnGetPrice.setEnabled(false);
        openDialog("提示", "正在估价，请稍候...", false, false);
        dataGetter.getYunDaOrderPrice(appUser.getUid(), appUser.getAccessToken(), districtCode, expressKg, new Response.Listener<YunDaOrderPriceBean>() {
            @Override
            public void onResponse(YunDaOrderPriceBean priceBean) {
                closeDialog();
                btnGetPrice.setEnabled(true);
                if (priceBean != null && !TextUtils.isEmpty(priceBean.getCode())) {
                    String code = priceBean.getCode();
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        // A price of 0 still enables the button, but submitOrder then stops at the
                        // price check.
                        expressPrice = priceBean.getPrice();
                        // The price is in fen. 1250 shows as "¥ 12.5", and 1200 shows as "¥ 12.0".
                        textExpressPrice.setText("\u00A5 " + (expressPrice / 100.0));
                        btnSubmitOrder.setEnabled(true);
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (!TextUtils.isEmpty(priceBean.getMsg())) {
                        toast(priceBean.getMsg());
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
                btnGetPrice.setEnabled(true);
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 下单，成功后带上价格（分）和订单号去支付
     */
    private void submitOrder() {
        String receiverName = editReceiverName.getText().toString().trim();
        String receiverPhone = editReceiverPhone.getText().toString().trim();
        String receiverAddress = editReceiverAddress.getText().toString().trim();
        String senderName = editSenderName.getText().toString().trim();
        String senderPhone = editSenderPhone.getText().toString().trim();
        String itemType = editItemType.getText().toString().trim();
        if (TextUtils.isEmpty(receiverName)) {
            toast("请输入收件人姓名");
            return;
        } else if (!Utils.isPhoneNumber(receiverPhone)) {
            toast("请输入正确的收件人手机号码");
            return;
        } else if (TextUtils.isEmpty(districtCode)) {
            toast("请选择收件地区");
            return;
        } else if (TextUtils.isEmpty(receiverAddress)) {
            toast("请输入收件人详细地址");
            return;
        } else if (TextUtils.isEmpty(senderName)) {
            toast("请输入寄件人姓名");
            return;
        } else if (!Utils.isPhoneNumber(senderPhone)) {
            toast("请输入正确的寄件人手机号码");
            return;
        } else if (TextUtils.isEmpty(itemType)) {
            toast("请输入物品类型");
            return;
        } else if (expressPrice <= 0) {
            toast("请先估价");
            return;
        }

        SendBuildYunDaOrderMsg orderMsg = new SendBuildYunDaOrderMsg();
        orderMsg.setUid(appUser.getUid());
        orderMsg.setAccessToken(appUser.getAccessToken());
        orderMsg.setTargetId("");
        orderMsg.setTargetName(receiverName);
        orderMsg.setTargetPhone(receiverPhone);
        orderMsg.setTargetAddress(receiverAddress);
        orderMsg.setTargetAreaCode(districtCode);
        orderMsg.setExpressType("标准快递");
        // Sent in grams, matching the estimate request.
        orderMsg.setExpressKg(String.valueOf(expressKg));
        orderMsg.setExpressPrice(String.valueOf(expressPrice));
        orderMsg.setSenderName(senderName);
        orderMsg.setSenderPhone(senderPhone);
        // 1: 微信支付 (the only way PayYunDaOrderActivity offers)
        orderMsg.setPayType("1");
        orderMsg.setItemType(itemType);
        orderMsg.setSecurePrice("0");
        orderMsg.setSecureCost("0");
        orderMsg.setExpressCode("");

        // Disabled while the request runs; both listeners turn it back on.
        btnSubmitOrder.setEnabled(false);
        openDialog("提示", "正在提交订单，请稍候...", false, false);
        dataGetter.buildYunDaOrder(orderMsg, new Response.Listener<BuildYunDaOrderBean>() {
            @Override
            public void onResponse(BuildYunDaOrderBean orderBean) {
                closeDialog();
                btnSubmitOrder.setEnabled(true);
                if (orderBean != null && !TextUtils.isEmpty(orderBean.getCode())) {
                    String code = orderBean.getCode();
                    if (code.equals(NetCodeConstants.SUCCESS)) {
                        Intent intent = new Intent(MakeExpressOrderActivity.this, PayYunDaOrderActivity.class);
                        // Passed as an int in fen, the same unit the estimate returned.
                        intent.putExtra("expressPrice", expressPrice);
                        intent.putExtra("oid", orderBean.getOid());
                        startActivity(intent);
                        // Finishing means Back from payment does not return to a form whose order
                        // is already built.
                        finish();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        // 20001: no toast
                    } else if (!TextUtils.isEmpty(orderBean.getMsg())) {
                        toast(orderBean.getMsg());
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
                btnSubmitOrder.setEnabled(true);
                showErrorMsg(volleyError);
            }
        });
    }
}
