/*
 * Lets the user write a post of text and images and publishes it. Picked images are kept in the
 * grid adapter as file paths, and content URIs are copied into the cache directory first. A
 * text-only post goes through an asynchronous NetDataGetter callback. A post with images runs on a
 * background thread: each image is downsampled and Base64-encoded, then uploaded one at a time,
 * and the post is published with the comma-joined returned URLs. The background path reports back
 * through the Handler, and both paths clear isPublishing and close the progress dialog before
 * acting on the outcome.
 */
package com.milara.incomemachine.ui.activity.first;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.adapter.PostImagePublishAdapter;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.common.CustomConstants;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.FileUtils;
import com.milara.incomemachine.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：文字和最多9张图片
 */
public class PublishPostActivity extends BaseActivity implements View.OnClickListener {

    // 选择图片的请求码
    private static final int PICK_IMAGE_REQUEST_CODE = 130;
    // 上传图片的最大边长
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * The `what` codes the upload thread sends to the handler, one per outcome that handleMessage
     * switches on.
     */
    private static final int PUBLISH_SUCCESS = 0;
    private static final int PUBLISH_FAIL = 1;
    private static final int PUBLISH_FORCE_LOG_OUT = 2;

    private EditText editPostContent;
    private GridView gridViewPostImage;
    private PostImagePublishAdapter adapter;

    private NetDataGetter dataGetter;
    /**
     * Snapshot of BaseApplication.appUser taken in onCreate; its uid and token are read again for
     * each publish.
     */
    private AppUser appUser;
    // 发布中不能重复提交
    private boolean isPublishing;

    /**
     * 接收上传线程的结果
     */
    private Handler handler = new Handler() {
        // The Handler is built with no looper argument while the activity is constructed on the
        // main thread, so this runs on the main thread and may touch views. The flag and the
        // dialog are reset before the switch, so every outcome lets the user submit again.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isPublishing = false;
            closeDialog();
            switch (msg.what) {
                case PUBLISH_SUCCESS:
                    publishSuccess();
                    break;
                case PUBLISH_FAIL:
                    // For PUBLISH_FAIL, obj is the String passed to sendResult, which is either a
                    // fixed fallback message or the server's msg.
                    toast((String) msg.obj);
                    break;
                case PUBLISH_FORCE_LOG_OUT:
                    showForceLogOutDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        initStatusBar(R.color.primary);
        initTitle("发布动态");
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        editPostContent = (EditText) findViewById(R.id.editPostContent);
        gridViewPostImage = (GridView) findViewById(R.id.gridViewPostImage);
        findViewById(R.id.layoutSubmitPost).setOnClickListener(this);
        adapter = new PostImagePublishAdapter(this);
        gridViewPostImage.setAdapter(adapter);
        gridViewPostImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格是添加图片
                if (adapter.isLast(position) && adapter.all().size() < CustomConstants.MAX_IMAGE_SIZE) {
                    // Only the last cell opens the picker, and only while fewer than
                    // CustomConstants.MAX_IMAGE_SIZE images are held. Taps on other cells, or on
                    // the last cell when the limit is reached, do nothing.
                    pickImage();
                }
            }
        });
    }

    private void pickImage() {
        // Asks any app that serves images; the result comes back to onActivityResult under request
        // code 130.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result without a URI.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String imagePath;
            // A file URI already has a usable path; any other scheme, such as content, is copied
            // so that the adapter always holds a file path.
            if ("file".equals(uri.getScheme())) {
                imagePath = uri.getPath();
            } else {
                imagePath = copyImageToCache(uri);
            }
            // A null path means the copy failed; the toast has already been shown, so the grid is
            // simply left unchanged.
            if (imagePath != null) {
                adapter.add(imagePath);
            }
        }
    }

    /**
     * content类型的图片先复制到缓存目录，列表按文件路径显示
     */
    private String copyImageToCache(Uri uri) {
        // The name combines the current time in milliseconds with the current image count, for
        // example post_image_<millis>_2.jpg for the third picture. The .jpg suffix is fixed even
        // though the bytes are copied unchanged.
        File file = new File(getCacheDir(), "post_image_" + System.currentTimeMillis() + "_" + adapter.all().size() + ".jpg");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // Copies raw bytes in 8 KB chunks until read returns -1 at end of stream.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            toast("图片读取失败");
            return null;
        } finally {
            // Both streams are closed whether the copy succeeded or threw; a close failure is only
            // logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void publishPost() {
        // Ignores repeat taps while a publish is in flight.
        if (isPublishing) {
            return;
        }
        final String content = editPostContent.getText().toString().trim();
        // Copies the adapter list so the background thread iterates a list the UI cannot change
        // under it.
        final List<String> imagePaths = new ArrayList<>(adapter.all());
        // At least text or one image is required. Trimming makes whitespace-only text count as
        // empty.
        if (TextUtils.isEmpty(content) && imagePaths.size() == 0) {
            toast("请输入内容或者添加图片");
            return;
        }
        // Set before any request starts; it is cleared only by the result callbacks or
        // handleMessage.
        isPublishing = true;
        openDialog("提示", "正在发布中，请稍候...", false, false);
        if (imagePaths.size() == 0) {
            publishTextPost(content);
        } else {
            // HttpUtils是同步请求，在子线程中执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread, so every UI effect of this call must go through
                    // sendResult.
                    uploadImagesAndPublish(content, imagePaths);
                }
            }).start();
        }
    }

    /**
     * 只有文字时直接发布
     */
    private void publishTextPost(String content) {
        // Response codes are mapped as follows: an empty code shows the generic error, SUCCESS
        // finishes the screen, TOKEN_BAD forces logout, DOUBLE_SUBMIT_CODE shows nothing, and any
        // other code shows the server's msg when present.
        dataGetter.publishPost(appUser.getUid(), appUser.getAccessToken(), content, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                // Cleared first, so the user can retry after any response.
                isPublishing = false;
                closeDialog();
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else if (code.equals(NetCodeConstants.SUCCESS)) {
                        publishSuccess();
                    } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                        showForceLogOutDialog();
                    } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                        //不提示
                    } else if (!TextUtils.isEmpty(appStatus.getMsg())) {
                        toast(appStatus.getMsg());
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
                isPublishing = false;
                closeDialog();
                showErrorMsg(volleyError);
            }
        });
    }

    /**
     * 子线程：逐张上传图片，再用返回的图片地址发布动态
     */
    private void uploadImagesAndPublish(String content, List<String> imagePaths) {
        // Credentials are read once, so every upload and the final publish use the same uid and
        // token.
        String uid = appUser.getUid();
        String accessToken = appUser.getAccessToken();
        List<String> picUrls = new ArrayList<>();
        // Uploads run strictly in order. The first unreadable image or failed upload stops the
        // loop, and the post itself is then never published.
        for (int i = 0; i < imagePaths.size(); i++) {
            String pic = encodeImage(imagePaths.get(i));
            if (pic == null) {
                sendResult(PUBLISH_FAIL, "图片读取失败");
                return;
            }
            // HttpUtils.submitPostImage blocks until the server answers. Its reply is parsed into
            // JSON, and null stands for an unparseable reply.
            JSONObject result = parseResult(HttpUtils.submitPostImage(uid, accessToken, pic));
            if (!checkResult(result, "图片上传失败")) {
                return;
            }
            // optString yields an empty string when "url" is missing, so a blank entry can end up
            // in the joined list.
            picUrls.add(result.optString("url"));
        }
        // The URLs are joined with commas, for example ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
        JSONObject result = parseResult(HttpUtils.publishPost(uid, accessToken, content, TextUtils.join(",", picUrls)));
        // Only success needs a message here; on failure checkResult has already sent one.
        if (checkResult(result, "发布失败")) {
            sendResult(PUBLISH_SUCCESS, null);
        }
    }

    /**
     * 缩小后压缩成JPEG，再转成Base64字符串
     */
    private String encodeImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode reads only the width and height and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit within MAX_IMAGE_SIDE. For example, a
        // 4000x3000 image gives 1 (4000 > 1280), then 2 (2000 > 1280), then 4 (1000x750 fits), so
        // it decodes at about 1000x750.
        while (options.outWidth / sampleSize > MAX_IMAGE_SIDE || options.outHeight / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The real decode at the chosen sample size; it returns null when the file cannot be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = FileUtils.picToFile(bitmap);
        // Recycled as soon as the bytes exist, because the bitmap is not used again.
        bitmap.recycle();
        if (bytes == null) {
            return null;
        }
        // NO_WRAP keeps the encoding on a single line with no inserted newlines.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private JSONObject parseResult(String result) {
        try {
            // Any JSONException becomes null, which checkResult reports as a server error.
            return new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 10000为成功；其他结果发给主线程提示，返回false
     */
    private boolean checkResult(JSONObject result, String failMsg) {
        // An unparseable reply is reported with the generic server_error text.
        if (result == null) {
            sendResult(PUBLISH_FAIL, getResources().getString(R.string.server_error));
            return false;
        }
        String code = result.optString("code");
        // Only SUCCESS returns true. Every other path has already posted a message, so callers
        // just return.
        if (code.equals(NetCodeConstants.SUCCESS)) {
            return true;
        }
        if (code.equals(NetCodeConstants.TOKEN_BAD)) {
            sendResult(PUBLISH_FORCE_LOG_OUT, null);
        } else {
            String msg = result.optString("msg");
            // The server's msg is preferred, and the caller's failMsg is used when msg is empty.
            sendResult(PUBLISH_FAIL, TextUtils.isEmpty(msg) ? failMsg : msg);
        }
        return false;
    }

    private void sendResult(int what, String msg) {
        // obtainMessage places msg in Message.obj, and the message is handled on the thread the
        // handler belongs to.
        handler.sendMessage(handler.obtainMessage(what, msg));
    }

    private void publishSuccess() {
        toast("发布成功");
        // 动态列表刷新后显示新动态
        sendAction(Constants.ACTION_REFRESH_POST_LIST);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the submit layout registers this listener, but the id is checked anyway.
        if (v.getId() == R.id.layoutSubmitPost) {
            publishPost();
        }
    }
}
