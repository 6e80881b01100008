/*
 * Downloads a file from a URL given in the start intent on a background thread, shows progress in
 * a custom notification, and opens the system installer for the result. The download thread and
 * MyHandler share downloadPercent, tempFile, views and notification. The thread writes the file
 * and the percentage, then posts messages: 3 for progress, 2 when finished, 4 on failure. The
 * handler redraws or cancels the notification in response. The file reaches the installer only if
 * its signing certificates equal those of the running app; otherwise it is deleted.
 */
package com.milara.incomemachine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.milara.incomemachine.R;
import com.milara.incomemachine.utils.FileUtils;
import com.milara.incomemachine.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载via http, 并显示下载进度notification
 */

/**
 用法
 Intent intent  = new Intent(context,UpdateService.class);
 intent.putExtra("app_name", "应用名"); //通知栏上显示的名字
 intent.putExtra("url", "<apk地址>"); //需要下载文件地址
 context.startService(intent);
 */

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews views;
    private MyHandler myHandler;

    /**
     * One fixed id, so each notify call replaces the same entry and cancel removes it.
     */
    private int notificationId = 1234;             //通知id
    /**
     * Last percentage reported; written by the download thread, read by MyHandler when drawing,
     * reset to 0 when a download completes.
     */
    private int downloadPercent = 0;
    private String appName;
    private File tempFile = null;
    /**
     * Checked once per buffer in the loop; when true, the loop stops and the partial file is
     * deleted instead of installed.
     */
    private boolean cancelUpdate = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被系统杀掉后重启时intent为null，没有要下载的文件
        if (intent == null)
            return START_NOT_STICKY;

        appName = intent.getStringExtra("app_name");
        String url = intent.getStringExtra("url");

        // Both extras are required; if either is missing, nothing is downloaded and 0 is returned.
        if (appName != null && url != null) {
            createNotification();

            // onStartCommand runs on the main thread, so the handler and every notification update
            // it makes run there.
            myHandler = new MyHandler(Looper.myLooper(), this);

            //发送开始下载通知
            Message message = myHandler.obtainMessage(3, Integer.valueOf(0));
            // A progress message with 0 draws the empty bar at once, before any bytes arrive.
            myHandler.sendMessage(message);

            // Returns at once; the transfer runs on its own thread.
            downFile(url);
            return super.onStartCommand(intent, flags, startId);
        }
        return 0;
    }

    private void downFile(final String url) {
        new Thread() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();

                    // Can be -1 when the server sends no length; percent is then negative and no
                    // progress messages are sent.
                    long length = entity.getContentLength(); //获取文件大小
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream;
                    if (is != null) {
                        tempFile = FileUtils.createDownloadApkFile();

                        BufferedInputStream bis = new BufferedInputStream(is);
                        fileOutputStream = new FileOutputStream(tempFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                        int ch = 0;
                        long count = 0;
                        byte[] buffer = new byte[1024];

                        while ((ch = bis.read(buffer)) != -1) {
                            if (cancelUpdate)
                                break;

                            bos.write(buffer, 0, ch);
                            count += ch;
                            // Example: with length 200 000 and count 10 240, percent is 5 (5.12
                            // truncated); 5 - 0 >= 5, so downloadPercent becomes 5 and an update
                            // is posted, and the next one needs 10.
                            int percent = (int) ((double) count / length * 100);

                            //每下载5%，通知到handler更新一次进度条
                            if (percent - downloadPercent >= 5) {
                                downloadPercent = percent;

                                Message message = myHandler.obtainMessage(3, Integer.valueOf(downloadPercent));
                                myHandler.sendMessage(message);
                            }
                        }
                        // Flushing and closing the buffered stream first writes its pending bytes
                        // to the file before the signature check reads it.
                        bos.flush();
                        bos.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bis.close();
                    }

                    if (!cancelUpdate) {
                        // An archive that cannot be parsed, or whose signatures differ, is deleted
                        // and reported as message 4.
                        if (tempFile != null && hasSameSignature(tempFile)) {
                            Message message = myHandler.obtainMessage(2, tempFile);
                            myHandler.sendMessage(message);
                        } else {
                            if (tempFile != null)
                                tempFile.delete();
                            Message message = myHandler.obtainMessage(4, "下载失败");
                            myHandler.sendMessage(message);
                        }
                    } else
                        tempFile.delete();

                } catch (ClientProtocolException e) {
                    Message message = myHandler.obtainMessage(4, "下载失败");
                    myHandler.sendMessage(message);
                } catch (IOException e) {
                    Message message = myHandler.obtainMessage(4, "下载失败");
                    myHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = myHandler.obtainMessage(4, "下载失败");
                    myHandler.sendMessage(message);
                }
            }
        }.start();
    }

    @SuppressWarnings("deprecation")
    private void createNotification() {
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // Uses the old public Notification fields; the progress content comes from the RemoteViews
        // set below.
        notification = new Notification();//实例化通知栏,同时设置图标,标题,提示文字,发出时间
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = appName + " 版本更新";
        notification.when = System.currentTimeMillis();//此处为通知栏发送的时间
        notification.defaults = Notification.DEFAULT_LIGHTS;

        //更改通知栏的视图信息
        views = new RemoteViews(getPackageName(), R.layout.down_notification);
        notification.contentView = views;
        notificationManager.notify(notificationId, notification);//创建通知
    }

    /* 处理下载进度、下载完成和下载失败的消息 */
    class MyHandler extends Handler {
        private Context context;

        private MyHandler(Looper looper, Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null)
                return;

            switch (msg.what) {
                //提示
                case 0:
                    Utils.toast(UpdateService.this.getApplicationContext(), msg.obj.toString());
                    break;

                //[下载完成] 安装下载好的apk文件
                case 2:
                    // Reset so a later download starts its progress from zero.
                    downloadPercent = 0;
                    notificationManager.cancel(notificationId); //清除掉更新的进度条
                    install((File) msg.obj, this.context);
                    // The service ends only after the installer has been started.
                    stopSelf();
                    break;

                // [下载进度] 修改进度条
                case 3:
                    // Draws from the shared downloadPercent field, which the thread sets before
                    // posting; msg.obj is not read here.
                    views.setTextViewText(R.id.tvProcess, "正在下载\t" + downloadPercent + "%");
                    views.setProgressBar(R.id.pbDownload, 100, downloadPercent, false);
                    notification.contentView = views;
                    notificationManager.notify(notificationId, notification);
                    break;

                // [下载失败] 取消更新
                case 4:
                    notificationManager.cancel(notificationId); //清除掉更新的进度条
                    break;
            }
        }
    }

    /**
     * Compares the signing certificates of the archive and the installed app as unordered sets, so
     * order and duplicates make no difference. Returns false if either side has no signatures, the
     * archive cannot be parsed, or the app's own package is not found.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
            return false;
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0)
                return false;
            Set<Signature> own = new HashSet<Signature>(Arrays.asList(ownInfo.signatures));
            Set<Signature> archive = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
            return own.equals(archive);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void install(File tempFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        //从Service启动Activity需要FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        // A file Uri with the package-archive MIME type under ACTION_VIEW is what opens the system
        // installer for the downloaded file.
        intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
