/*
 * Converts bitmaps to JPEG bytes and back, writes byte arrays to files, and prepares an APK target
 * file in an app folder on external storage. No method here throws; failures are printed and shown
 * by a null or unset result. createDownloadApkFile passes through getFilePath, which calls
 * makeRootDirectory before creating the empty file, so the folder exists by the time the file is
 * made.
 */
package com.milara.incomemachine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final String FOLDERNAME = "milara";

    public static byte[] picToFile(Bitmap bitmap) {
        byte[] temp = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; JPEG carries no alpha channel, so
            // transparent pixels lose their transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            temp = baos.toByteArray();
        } catch (Exception e) {
            e.getStackTrace();
            return temp;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }

    public static Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            // Decodes the whole array; bytes that are not a decodable image make BitmapFactory
            // return null.
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while opening or writing yields null, and a failed close also resets the
            // result to null, so a non-null File means the write and flush completed.
            ret = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = null;
                }
            }
        }
        return ret;
    }

    public static File createDownloadApkFile() {
        return FileUtils.getFilePath(Environment.getExternalStorageDirectory()
                + File.separator + FOLDERNAME + File.separator, "zst-store-android.apk");
    }

    // 带有根目录的路径
    private static File getFilePath(String filePath, String fileName) {
        File file = null;
        // The folder has to exist first, because createNewFile throws when the parent directory is
        // missing.
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                LogUtils.d("------getFilePath----->" + file.getAbsolutePath());
                // An existing file is kept as is, not truncated; if creation fails, the File
                // object is still returned although no file exists.
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                LogUtils.d("------makeRootDirectory----->");
                // mkdir creates only the last path segment, so this relies on the external storage
                // root already existing.
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
