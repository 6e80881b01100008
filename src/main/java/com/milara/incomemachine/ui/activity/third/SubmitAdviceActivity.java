/*
 * Lets a logged-in user type feedback of up to 200 characters and send it to the server. After
 * ButterKnife binds the views, a text watcher keeps the counter and the submit button's enabled
 * state in line with the input. On submit the text is trimmed and empty input gets a toast;
 * otherwise NetDataGetter.submitAdvice sends it with the user's uid and token. The response toasts
 * the server's message and closes the screen, forces a logout on a bad token, or toasts a server
 * error.
 */
package com.milara.incomemachine.ui.activity.third;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 提交建议页面
 */
public class SubmitAdviceActivity extends BaseActivity {
    @InjectView(R.id.editAdvice)
    EditText editAdvice;
    @InjectView(R.id.textSubmitAdvice)
    TextView textSubmitAdvice;
    @InjectView(R.id.textFontAmount)
    TextView textFontAmount;
    private NetDataGetter dataGetter;
    /**
     * Read from BaseApplication in onCreate, and needed non-null at submit time for the uid and
     * token.
     */
    private AppUser appUser;
    private String adviceStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_advice);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initViews();
    }

    private void initViews() {
        editAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables submit and shows 0/200, and 1 to 200 characters enable it.
                // More than 200 disables it and switches the counter to the logout_txt colour; for
                // example, 250 characters shows 250/200. The length here is untrimmed.
                if (TextUtils.isEmpty(s)) {
                    textFontAmount.setText("字数限制:0/200");
                    textSubmitAdvice.setEnabled(false);
                    textFontAmount.setTextColor(getResources().getColor(R.color.gray_txt));
                } else {
                    if (s.length() <= 200) {
                        textFontAmount.setText("字数限制:" + s.length() + "/200");
                        textSubmitAdvice.setEnabled(true);
                        textFontAmount.setTextColor(getResources().getColor(R.color.gray_txt));
                    } else {
                        textFontAmount.setText("字数限制:" + s.length() + "/200");
                        textSubmitAdvice.setEnabled(false);
                        textFontAmount.setTextColor(getResources().getColor(R.color.logout_txt));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit_advice, menu);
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

    private void getInputAdvice() {
        // Trimming here means whitespace-only input, which the watcher allows, still ends in the
        // empty-input toast and no request.
        adviceStr = editAdvice.getText().toString().trim();
        if (TextUtils.isEmpty(adviceStr)) {
            toast("说点什么吧");
        } else {
            //服务器提交建议
            dataGetter.submitAdvice(appUser.getUid(), appUser.getAccessToken(), adviceStr, new Response.Listener<AppStatus>() {
                // Only parsed responses arrive here; network failures go to the
                // VolleyErrorListener built on this activity.
                @Override
                public void onResponse(AppStatus appStatus) {
                    // A null status, an empty code, or a code matching none of the handled
                    // constants all give the server_error toast.
                    if (appStatus != null) {
                        String code = appStatus.getCode();
                        if (TextUtils.isEmpty(code)) {
                            toast(getResources().getString(R.string.server_error));
                        } else {
                            // Success toasts the server's own message and closes the screen.
                            // TOKEN_BAD hands over to showForceLogOutDialog without finishing, and
                            // DOUBLE_SUBMIT_CODE leaves the screen as it is.
                            if (code.equals(NetCodeConstants.SUCCESS)) {
                                toast(appStatus.getMsg());
                                finish();
                            } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                                //强制下线
                                showForceLogOutDialog();
                            } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                                // 20001: no toast
                            } else {
                                toast(getResources().getString(R.string.server_error));
                            }
                        }
                    } else {
                        toast(getResources().getString(R.string.server_error));
                    }
                }
            }, new VolleyErrorListener(this));
        }
    }


    @OnClick(R.id.layoutBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.textSubmitAdvice)
    public void submitAdviceClicked() {
        getInputAdvice();
    }
}
