/*
 * Edits the logged-in user's nickname and store name. onCreate reads the shared user from
 * BaseApplication, closes the screen if there is none, and fills both fields from it. Tapping save
 * checks the trimmed input, shows a blocking dialog and sends the update. On a success code it
 * changes the same user object, writes it through AppUserDao and puts it back into
 * BaseApplication, and then onSaved announces the change and closes the screen.
 */
package com.milara.incomemachine.ui.activity.third;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.model.RegisterSecondMsg;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 个人资料页面：修改昵称和店铺名称
 */
public class PersonalDataActivity extends BaseActivity {
    private EditText editNickname;              //昵称
    private EditText editStoreName;             //店铺名称
    private AppUser appUser;
    private NetDataGetter dataGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initStatusBar(R.color.primary);
        initTitle("个人资料");
        appUser = BaseApplication.appUser;
        // Without a logged-in user there is nothing to edit and no uid or token for the request,
        // so the activity ends here before any view is looked up.
        if (appUser == null) {
            toast("请重新登录");
            finish();
            return;
        }
        dataGetter = new NetDataGetter(this);
        editNickname = (EditText) findViewById(R.id.editNickname);
        editStoreName = (EditText) findViewById(R.id.editStoreName);
        editNickname.setText(appUser.getNickname());
        editStoreName.setText(appUser.getStorename());
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePersonalData();
            }
        });
    }

    private void savePersonalData() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // below with a toast; the nickname is checked first.
        final String nickname = editNickname.getText().toString().trim();
        final String storename = editStoreName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            toast("请输入昵称");
        } else if (TextUtils.isEmpty(storename)) {
            toast("请输入店铺名称");
        } else {
            openDialog("保存", "正在保存...", false, false);
            // The current picture URL is sent back unchanged along with the new names, and both
            // callbacks close the dialog opened above.
            dataGetter.updateInfo(appUser.getUid(), appUser.getAccessToken(), appUser.getPicUrl(), nickname, storename, new Response.Listener<RegisterSecondMsg>() {
                @Override
                public void onResponse(RegisterSecondMsg registerSecondMsg) {
                    closeDialog();
                    if (registerSecondMsg == null || TextUtils.isEmpty(registerSecondMsg.getCode())) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (registerSecondMsg.getCode().equals(NetCodeConstants.SUCCESS)) {
                        // Local state changes only after the server reports success, so a failed
                        // save leaves the stored user as it was.
                        appUser.setNickname(nickname);
                        appUser.setStorename(storename);
                        // A new DAO is opened for each save and closed right after the update.
                        AppUserDao appUserDao = new AppUserDao(PersonalDataActivity.this);
                        appUserDao.updateAppUser(appUser);
                        appUserDao.closeDB();
                        BaseApplication.appUser = appUser;
                        onSaved();
                    } else if (registerSecondMsg.getCode().equals(NetCodeConstants.TOKEN_BAD)) {
                        //强制下线
                        showForceLogOutDialog();
                    } else if (!registerSecondMsg.getCode().equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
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

    /**
     * 保存成功
     */
    protected void onSaved() {
        sendAction(Constants.ACTION_UPDATE_PERSONAL_DATA_SUCCESS);
        toast("修改成功");
        finish();
    }
}
