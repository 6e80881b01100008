package com.milara.incomemachine.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.RegisterSecondMsg;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 注册第二步：昵称和店铺名称
 */
public class RegisterSecondActivity extends BaseActivity {
    private EditText editNickname;              //昵称
    private EditText editStoreName;             //店铺名称
    private AppUser appUser;
    private NetDataGetter dataGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);
        initStatusBar(R.color.primary);
        initTitle("完善店铺信息");
        appUser = BaseApplication.appUser;
        if (appUser == null) {
            toast("请重新登录");
            finish();
            return;
        }
        dataGetter = new NetDataGetter(this);
        editNickname = (EditText) findViewById(R.id.editNickname);
        editStoreName = (EditText) findViewById(R.id.editStoreName);
        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
    }

    private void submitInfo() {
        final String nickname = editNickname.getText().toString().trim();
        final String storename = editStoreName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            toast("请输入昵称");
        } else if (TextUtils.isEmpty(storename)) {
            toast("请输入店铺名称");
        } else {
            openDialog("提交", "正在提交...", false, false);
            dataGetter.updateInfo(appUser.getUid(), appUser.getAccessToken(), appUser.getPicUrl(), nickname, storename, new Response.Listener<RegisterSecondMsg>() {
                @Override
                public void onResponse(RegisterSecondMsg registerSecondMsg) {
                    closeDialog();
                    if (registerSecondMsg == null || TextUtils.isEmpty(registerSecondMsg.getCode())) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (registerSecondMsg.getCode().equals("10000")) {
                        appUser.setNickname(nickname);
                        appUser.setStorename(storename);
                        AppUserDao appUserDao = new AppUserDao(RegisterSecondActivity.this);
                        appUserDao.updateAppUser(appUser);
                        appUserDao.closeDB();
                        BaseApplication.appUser = appUser;
                        toast("注册成功");
                        sendAction(Constants.ACTION_USER_ONLINE);
                        setResult(Constants.GO_REGISTER_SECOND_RESULT_CODE);
                        LoginActivity.goHome(RegisterSecondActivity.this);
                    } else if (registerSecondMsg.getCode().equals("90002")) {
                        //强制下线
                        showForceLogOutDialog();
                    } else if (!registerSecondMsg.getCode().equals("20001")) {
                        toast(registerSecondMsg.getMsg());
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
}
