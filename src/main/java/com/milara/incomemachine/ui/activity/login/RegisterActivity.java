/*
 * First sign-up step. It requests an SMS code for a checked phone number, and after a successful
 * request a 60-second countdown disables the code button. It then submits the phone, password and
 * code. On success the returned user is stored as the online user through
 * LoginActivity.saveOnLineUser, and RegisterSecondActivity opens for the next step while this
 * screen stays underneath it.
 */
package com.milara.incomemachine.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.RegisterMsg;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

/**
 * 注册第一步：手机号、验证码、密码
 */
public class RegisterActivity extends BaseActivity {
    private EditText editPhone;                 //手机号码
    private EditText editVerifyCode;            //验证码
    private EditText editPassword;              //密码
    private Button btnGetVerifyCode;            //获取验证码
    private NetDataGetter dataGetter;
    /**
     * Created once in onCreate and started again after each successful code request.
     */
    private TimeCounter timeCounter;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initStatusBar(R.color.primary);
        initTitle("注册");
        dataGetter = new NetDataGetter(this);
        // 60,000 ms total with a tick every 1,000 ms.
        timeCounter = new TimeCounter(60 * 1000, 1000);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editVerifyCode = (EditText) findViewById(R.id.editVerifyCode);
        editPassword = (EditText) findViewById(R.id.editPassword);
        btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    //获取验证码
    private void requestVerifyCode() {
        phoneNumber = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入手机号码");
        } else if (!Utils.isPhoneNumber(phoneNumber)) {
            toast("请输入正确的手机号码");
        } else {
            dataGetter.getPhoneCode(phoneNumber, new Response.Listener<AppStatus>() {
                @Override
                public void onResponse(AppStatus appStatus) {
                    if (appStatus == null || TextUtils.isEmpty(appStatus.getCode())) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (appStatus.getCode().equals(NetCodeConstants.SUCCESS)) {
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button enabled for another try.
                        timeCounter.start();        //开启计时器
                        toast(appStatus.getMsg());
                    } else if (!appStatus.getCode().equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        toast(appStatus.getMsg());
                    }
                }
            }, new VolleyErrorListener(this));
        }
    }

    //注册
    private void register() {
        phoneNumber = editPhone.getText().toString().trim();
        String verifyCode = editVerifyCode.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入手机号码");
        } else if (TextUtils.isEmpty(verifyCode)) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
        } else if (!Utils.isRightPwd(password)) {
            toast("请输入6-18位数字或字母组合的密码");
        } else {
            openDialog("注册", "正在注册...", false, false);
            dataGetter.register(phoneNumber, password, verifyCode, new Response.Listener<RegisterMsg>() {
                @Override
                public void onResponse(RegisterMsg registerMsg) {
                    closeDialog();
                    if (registerMsg == null || TextUtils.isEmpty(registerMsg.getCode())) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (registerMsg.getCode().equals(NetCodeConstants.SUCCESS)) {
                        // The reply is stored as an AppUser together with the phone the user
                        // typed.
                        LoginActivity.saveOnLineUser(RegisterActivity.this, registerMsg, phoneNumber);
                        // The result code is set before starting step two; this activity is not
                        // finished here.
                        setResult(Constants.GO_REGISTER_RESULT_CODE);
                        // 第二步：填写昵称和店铺名称
                        startActivityForResult(new Intent(RegisterActivity.this, RegisterSecondActivity.class), Constants.GO_REGISTER_SECOND_REQUEST_CODE);
                    } else if (!registerMsg.getCode().equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        toast(registerMsg.getMsg());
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
    }

    //短信倒计时
    class TimeCounter extends CountDownTimer {

        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button stays locked for the whole countdown.
            btnGetVerifyCode.setEnabled(false);
            // Integer division drops the fraction, for example 59,400 ms shows "59s".
            btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Re-enabled and relabelled once the 60 seconds run out.
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("获取验证码");
        }
    }
}
