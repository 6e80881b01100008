/*
 * Sends form-encoded POST requests to fixed NetworkAPI endpoints and returns each response body as
 * a string. Every method builds a fresh DefaultHttpClient, encodes its fields as UTF-8 form data,
 * executes synchronously and keeps the body only for status 200. Any other status or any exception
 * leaves the empty string as the result, so a caller cannot tell a failed request from an empty
 * 200 body. The calls block the calling thread, so on Android they must run off the main thread,
 * where network access raises NetworkOnMainThreadException.
 */
package com.milara.incomemachine.utils;

import java.util.ArrayList;
import java.util.List;

import com.milara.incomemachine.common.NetworkAPI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Silences warnings for the Apache HTTP client classes, which the Android SDK marks deprecated.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {

    public static String submitInfo(String uid, String accessToken, String pic, String nickName, String storename) {
        // Stays empty unless a 200 response is read, so the empty string doubles as the failure
        // result.
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(NetworkAPI.UPDATE_INFO_URL);
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("uid", uid));
            parameters.add(new BasicNameValuePair("accessToken", accessToken));
            parameters.add(new BasicNameValuePair("pic", pic));
            parameters.add(new BasicNameValuePair("nickname", nickName));
            parameters.add(new BasicNameValuePair("storename", storename));
            // A fixed "nomobile" value of "1" goes with the user fields; publishPost sends the
            // same flag, the other two requests do not.
            parameters.add(new BasicNameValuePair("nomobile", "1"));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
            post.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(post);
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 also end with
            // the empty string.
            int code = httpResponse.getStatusLine().getStatusCode();
            LogUtils.d("-----code----->" + code);
            if (code == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                // Reads the whole body, decoding with the entity's declared charset or ISO-8859-1
                // when the response names none.
                str = EntityUtils.toString(httpEntity);
                LogUtils.d("------str----->" + str);
            }
            // Releases this client's connections; since every call creates its own client, nothing
            // is pooled or reused between requests.
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same request flow as submitInfo, sending the text in "context" and the pics string in "pics"
     * to the publish endpoint, plus the "nomobile" flag.
     */
    public static String publishPost(String uid, String accessToken, String context, String pics) {
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(NetworkAPI.PUBLISH_POST_URL);
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("uid", uid));
            parameters.add(new BasicNameValuePair("accessToken", accessToken));
            parameters.add(new BasicNameValuePair("context", context));
            parameters.add(new BasicNameValuePair("pics", pics));
            parameters.add(new BasicNameValuePair("nomobile", "1"));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
            post.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(post);
            int code = httpResponse.getStatusLine().getStatusCode();
            LogUtils.d("-----code----->" + code);
            if (code == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                LogUtils.d("------str----->" + str);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same flow against the push-message endpoint, but with only the inid, uid and type fields and
     * no access token or "nomobile" flag.
     */
    public static String getJpushMessage(String inid, String uid, String type) {
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(NetworkAPI.GET_JPUSH_MESSAGE);
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("inid", inid));
            parameters.add(new BasicNameValuePair("uid", uid));
            parameters.add(new BasicNameValuePair("type", type));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
            post.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(post);
            int code = httpResponse.getStatusLine().getStatusCode();
            LogUtils.d("-----code----->" + code);
            if (code == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                LogUtils.d("------str----->" + str);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same flow, posting uid, access token and a single "pic" value to the post-image endpoint,
     * without the "nomobile" flag.
     */
    public static String submitPostImage(String uid, String accessToken, String pic){
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(NetworkAPI.SUBMIT_POST_IMAGE_URL);
            List<NameValuePair> parameters = new ArrayList<>();
            parameters.add(new BasicNameValuePair("uid", uid));
            parameters.add(new BasicNameValuePair("accessToken", accessToken));
            parameters.add(new BasicNameValuePair("pic", pic));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
            post.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(post);
            int code = httpResponse.getStatusLine().getStatusCode();
            LogUtils.d("-----code----->" + code);
            if (code == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                LogUtils.d("------str----->" + str);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
