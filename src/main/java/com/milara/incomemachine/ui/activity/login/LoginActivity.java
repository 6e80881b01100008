/*
 * Checks the phone and password fields, logs in through NetDataGetter, and on success stores the
 * returned user as the online user, then restarts into HomeActivity in a fresh task.
 * saveOnLineUser and goHome are static, package-visible helpers that the registration screens also
 * call, so any change to them affects login and sign-up alike.
 */
package com.milara.incomemachine.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.SendLoginMsg;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private EditText editPhone;                 //手机号码
    private EditText editPassword;              //密码
    private NetDataGetter dataGetter;
    /**
     * Kept in a field so the success callback saves the number the user typed; the phone is not
     * taken from the server reply.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initStatusBar(R.color.primary);
        initTitle("登录");
        dataGetter = new NetDataGetter(this);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editPassword = (EditText) findViewById(R.id.editPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.textGoRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up screen is started for a result under GO_REGISTER_REQUEST_CODE.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), Constants.GO_REGISTER_REQUEST_CODE);
            }
        });
    }

    private void login() {
        phoneNumber = editPhone.getText().toString().trim();
        // Trimmed like the phone, so leading and trailing spaces are never sent as part of the
        // password.
        String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入手机号码");
        } else if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
        } else {
            SendLoginMsg sendLoginMsg = new SendLoginMsg();
            sendLoginMsg.setUname(phoneNumber);
            sendLoginMsg.setPwd(password);
            openDialog("登录", "正在登录...", false, false);
            dataGetter.login(sendLoginMsg, new Response.Listener<SendLoginMsg>() {
                @Override
                public void onResponse(SendLoginMsg loginMsg) {
                    closeDialog();
                    // A null reply or an empty code shows the generic server error.
                    if (loginMsg == null || TextUtils.isEmpty(loginMsg.getCode())) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (loginMsg.getCode().equals(NetCodeConstants.SUCCESS)) {
                        // The order is: store the user, announce that a user is online, set the
                        // result code, then leave through goHome, which clears the task.
                        saveOnLineUser(LoginActivity.this, loginMsg, phoneNumber);
                        toast("登录成功");
                        sendAction(Constants.ACTION_USER_ONLINE);
                        setResult(Constants.LOGIN_SUCCESS_RESULT_CODE);
                        goHome(LoginActivity.this);
                    } else if (!loginMsg.getCode().equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        toast(loginMsg.getMsg());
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

    /**
     * 把服务器返回的用户保存为当前登录用户，其他保存过的用户置为离线
     */
    static void saveOnLineUser(Context context, AppUser answer, String phone) {
        // Builds a fresh AppUser field by field from the reply, with the phone taken from the
        // caller, and stores its online flag as the string "true".
        AppUser appUser = new AppUser();
        appUser.setUid(answer.getUid());
        appUser.setAccessToken(answer.getAccessToken());
        appUser.setNickname(answer.getNickname());
        appUser.setPhone(phone);
        appUser.setAddress(answer.getAddress());
        appUser.setVerify(answer.getVerify());
        appUser.setVerifyCN(answer.getVerifyCN());
        appUser.setPicUrl(answer.getPicUrl());
        appUser.setStorename(answer.getStorename());
        appUser.setIsOnLine("true");
        AppUserDao appUserDao = new AppUserDao(context);
        // Every stored user is set to "false" before the new row is added, so earlier accounts no
        // longer read as online.
        for (AppUser user : appUserDao.getAllAppUsers()) {
            user.setIsOnLine("false");
            appUserDao.updateAppUser(user);
        }
        appUserDao.addAppUser(appUser);
        appUserDao.closeDB();
        // Publishing the user globally lets other screens read the new uid and access token at
        // once.
        BaseApplication.appUser = appUser;
    }

    /**
     * 已登录，回到新的主界面（关闭登录、注册等界面）
     */
    static void goHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK discards every activity already in the task, so Back
        // cannot return to the login or sign-up screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
