/*
 * Lets a logged-in user change their password with an SMS verification code. onCreate bails out
 * when there is no current user, then sets up text watchers that enable the finish button only
 * while both inputs are non-empty. Requesting a code disables its button until the server answers;
 * on success a 60-second TimeCounter keeps it disabled and shows the seconds left, and onFinish
 * restores it. The finish button validates the trimmed input before calling modifyPassword, and a
 * successful answer closes the screen. onDestroy cancels the countdown.
 */
package com.milara.incomemachine.ui.activity.third;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

/**
 * 修改密码页面
 */

public class ModifyPasswordActivity extends BaseActivity {
    @InjectView(R.id.textPhoneNumberNow)
    TextView textPhoneNumberNow;            //手机号码
    @InjectView(R.id.editVerifyCode)
    EditText editVerifyCode;                //验证码
    @InjectView(R.id.btnGetVerifyCode)
    Button btnGetVerifyCode;                //获取验证码
    @InjectView(R.id.editPassword)
    EditText editPassword;                  //新密码
    @InjectView(R.id.btnModifyPasswordFinish)
    Button btnModifyPasswordFinish;         //确认修改

    /**
     * Taken from BaseApplication in onCreate; its phone number is the only user data this screen
     * sends.
     */
    private AppUser appUser;
    private NetDataGetter dataGetter;
    /**
     * Created only when a user is present, which is why onDestroy checks it for null.
     */
    private TimeCounter timeCounter;
    private String phoneNumber;                     //手机号码
    /**
     * verifyCode and password are filled from the inputs in getInputData just before each submit.
     */
    private String verifyCode;                      //验证码
    private String password;                        //密码
    /**
     * Both flags are shared by the two text watchers, so each watcher can judge the button state
     * from the other field without reading it.
     */
    private boolean hasVerifyCode;                  //是否填写了验证码
    private boolean hasPassword;                    //是否填写了密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("修改密码");
        appUser = BaseApplication.appUser;
        // Returning here skips creating dataGetter and timeCounter and skips view setup, so
        // nothing below may assume they exist after an early finish.
        if (appUser == null){
            toast("请重新登录");
            finish();
            return;
        }
        dataGetter = new NetDataGetter(this);
        // 60,000 ms in total with a tick every 1,000 ms gives roughly sixty updates of the button
        // label.
        timeCounter = new TimeCounter(60 * 1000, 1000);
        initDataAndViews();
    }

    //初始化数据
    private void initDataAndViews() {
        phoneNumber = appUser.getPhone();
        textPhoneNumberNow.setText("注册号码:" + phoneNumber);       //设置手机号码
        editVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears its flag; any character, even a space, sets it.
                if (TextUtils.isEmpty(s)) {
                    hasVerifyCode = false;
                } else {
                    hasVerifyCode = true;
                }
                // The button needs both flags, so with a code typed but the password empty it
                // stays disabled.
                if (hasPassword && hasVerifyCode) {
                    btnModifyPasswordFinish.setEnabled(true);
                } else {
                    btnModifyPasswordFinish.setEnabled(false);
                }
            }
        });
        // Mirrors the verification-code watcher, so whichever field changes last decides the
        // button state.
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    hasPassword = false;
                } else {
                    hasPassword = true;
                }
                if (hasPassword && hasVerifyCode) {
                    btnModifyPasswordFinish.setEnabled(true);
                } else {
                    btnModifyPasswordFinish.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modify_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //获取验证码
    private void requestVerifyCode() {

        // The response is an AppStatus whose code picks the branch: blank code or null status
        // shows the server-error toast, SUCCESS starts the countdown, DOUBLE_SUBMIT_CODE is
        // silent, and anything else shows the server's message.
        dataGetter.getVerifyCodeForModifyPwd(phoneNumber, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                // The click disabled the button until this answer; on success onTick keeps it
                // disabled for the countdown.
                btnGetVerifyCode.setEnabled(true);
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {                    //请求成功
                        // The countdown starts only on SUCCESS; a failed request leaves the button
                        // re-enabled so the user can try again at once.
                        timeCounter.start();        //开启计时器
                        toast(appStatus.getMsg());
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {          //此状态码不提示
                    } else {
                        toast(appStatus.getMsg());
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Re-enabling before the base listener runs keeps the button usable after a
                // network failure.
                btnGetVerifyCode.setEnabled(true);
                super.onErrorResponse(volleyError);
            }
        });
    }

    //获取填写的信息
    private void getInputData() {
        // Trimming means an input of only spaces passes the watcher check but is rejected here as
        // empty.
        verifyCode = editVerifyCode.getText().toString().trim();
        password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            toast("请输入新密码");
        } else if (!Utils.isRightPwd(password)) {
            toast("请输入6-18位数字或字母组合的密码");
        }else {
            // The request carries the phone number from the current user together with the trimmed
            // new password and code.
            dataGetter.modifyPassword(phoneNumber, password, verifyCode, new Response.Listener<AppStatus>() {
                @Override
                public void onResponse(AppStatus appStatus) {
                    if (appStatus != null) {
                        String code = appStatus.getCode();
                        if (TextUtils.isEmpty(code)) {
                            toast(getResources().getString(R.string.server_error));
                        } else if (code.equals(NetCodeConstants.SUCCESS)) {                    //修改成功
                            toast("密码修改成功");
                            // Closing the screen is the only success path; on every other answer
                            // the user stays here with the inputs intact.
                            finish();
                        } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {          //此状态码不提示
                        } else {
                            toast(appStatus.getMsg());
                        }
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                }
            }, new VolleyErrorListener(this));
        }
    }

    //获取验证码
    @OnClick(R.id.btnGetVerifyCode)
    public void btnGetVerifyCodeClicked(){
        btnGetVerifyCode.setEnabled(false);         //请求返回前不能再次获取
        // The button stays disabled until one of requestVerifyCode's two listeners re-enables it.
        requestVerifyCode();
    }

    //确认修改
    @OnClick(R.id.btnModifyPasswordFinish)
    public void modifyPassword() {
        // All validation and the network call happen in getInputData.
        getInputData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCounter != null) {
            // Without cancelling, later ticks would keep touching the button of a destroyed
            // screen.
            timeCounter.cancel();                   //离开页面时停止倒计时
        }
    }

    //短信倒计时
    class TimeCounter extends CountDownTimer{

        /**
         * An inner, non-static class, so its callbacks can reach the activity's button directly.
         */
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // onResponse re-enables the button just before starting the timer, and each tick
            // disables it again; a tick with 59,400 ms left shows "59s" because integer division
            // truncates.
            btnGetVerifyCode.setEnabled(false);
            btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("获取验证码");
        }
    }
}
