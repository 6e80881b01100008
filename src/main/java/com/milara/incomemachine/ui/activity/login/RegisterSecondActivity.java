/*
 * Reuses the PersonalDataActivity form as the second sign-up step, with a new title and a "完成"
 * label on its save button. After saving, it announces that a user is online, sets its result
 * code, and restarts into the home screen with the task cleared.
 */
package com.milara.incomemachine.ui.activity.login;

import android.os.Bundle;
import android.widget.Button;

import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.ui.activity.third.PersonalDataActivity;

/**
 * 注册第二步：昵称和店铺名称，保存后进入主页
 */
public class RegisterSecondActivity extends PersonalDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("完善店铺信息");
        ((Button) findViewById(R.id.btnSave)).setText("完成");
    }

    @Override
    protected void onSaved() {
        // Overrides the parent's after-save step and sends the user home, without going back to
        // the earlier sign-up screens.
        toast("注册成功");
        sendAction(Constants.ACTION_USER_ONLINE);
        setResult(Constants.GO_REGISTER_SECOND_RESULT_CODE);
        LoginActivity.goHome(this);
    }
}
