/*
 * Entry screen with two buttons, which start LoginActivity and RegisterActivity for a result under
 * separate request codes from Constants.
 */
package com.milara.incomemachine.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 登录首页：退出登录后进入，可选择登录或注册
 */
public class LoginHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home);
        initStatusBar(R.color.primary);
        // The title shown is the app name resource, not fixed text.
        initTitle(getResources().getString(R.string.app_name));
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginHomeActivity.this, LoginActivity.class), Constants.GO_LOGIN_REQUEST_CODE);
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginHomeActivity.this, RegisterActivity.class), Constants.GO_REGISTER_REQUEST_CODE);
            }
        });
    }
}
