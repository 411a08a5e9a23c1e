/*
 * Prepares photo files. createImageFile makes an empty, uniquely named JPEG file in the SDK cache
 * directory. compressImage waits on a background thread for a picture to appear, shrinks it when
 * it is larger than 400 KiB, and passes the resulting File to a Handler. The channel copy helper
 * is used by compressImage in its recycled-bitmap branch. Results come back only through the
 * Handler, never as a return value.
 */
package com.drarotro.gamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.SdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图像处理
 * 
 */
public class ImageUtil {

    /**
     * 创建照片文件地址
     */
    public static Uri createImageFile() {
        // The prefix is a timestamp to the second; createTempFile adds random characters, so calls
        // in the same second still get different files.
        String imageTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File imageStorageDir = new File(SdkUtils.CACHE_DIR);
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageTimeStamp, ".jpg", imageStorageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(imageFile);
    }


    /**
     * 将源文件复制到目标文件中
     *
     * @param sourceFile 源文件地址
     * @param targetFile 目标文件地址
     */
    public static void copyFileUsingFileChannels(File sourceFile, File targetFile) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(sourceFile).getChannel();
            outputChannel = new FileOutputStream(targetFile).getChannel();
            // Copies the whole source, starting at position 0, into the target, which
            // FileOutputStream has already truncated. Failures are printed and swallowed, so the
            // caller cannot tell a partial copy from a full one.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    public static void compressImage(final Uri uri, final Handler handler) {
        // With no uri or no handler there is nothing to report to, so no thread is started.
        if (null == uri || null == handler) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                String path = uri.getPath();
                File file = new File(path);
                // Polls up to 15 times, one second apart, for the file to exist and be non-empty,
                // so a writer still filling the file has about 15 seconds to finish.
                for (int i = 0; i < 15; i++) {
                    if (!file.exists() || (file.length() <= 0)) {
                        try {
                            ShowMessageUtils.showInLogCat("compressImage---sleep--" + i);
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                if (file.exists() && (file.length() > 0)) {
                    long srcSize = file.length();
                    // Under 409600 bytes, the original file is handed back untouched.
                    if (srcSize < 400 * 1024) {
                        Message msg = handler.obtainMessage();
                        msg.obj = file;
                        handler.sendMessage(msg);
                        return;
                    }
                    //开始压缩  
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions and does not allocate pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int outH = options.outHeight;
                    int outW = options.outWidth;
                    // Aims for 400 KiB by area: the square root of the byte ratio scales each
                    // side. For example, 1638400 bytes gives a ratio of 4, its square root is 2,
                    // and inSampleSize becomes (int)(2.5) = 2, which halves the width and height.
                    double ratio = srcSize / (400.0f * 1024.0f);
                    ratio = Math.sqrt(ratio);
                    options.outHeight = (int) (outH / ratio);
                    options.outWidth = (int) (outW / ratio);
                    // The file is at least 400 KiB here, so the ratio is at least 1 and
                    // inSampleSize is at least 1; BitmapFactory rounds the value down to a power
                    // of two, so 3 acts like 2.
                    options.inSampleSize = (int) (ratio + 0.5);
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        // Not a picture: the handler gets no file.
                        handler.sendMessage(handler.obtainMessage());
                        return;
                    }
                    Uri newUri = createImageFile();
                    File newFile = new File(newUri.getPath());
                    try {
                        FileOutputStream outputStream = new FileOutputStream(newFile);
                        // Writes a quality 60 JPEG into a fresh cache file; the original file is
                        // left in place.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ShowMessageUtils.showInLogCat("sss ok " + newFile.length());
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    } else {
                        // 位图已被回收时，将压缩结果另拷贝一份
                        File newCopyFile = new File(createImageFile().getPath());
                        copyFileUsingFileChannels(newFile, newCopyFile);
                        newFile = newCopyFile;
                    }
                    // The message's what field stays 0, so receivers tell success from failure
                    // only by whether obj holds a File.
                    Message msg = handler.obtainMessage();
                    msg.obj = newFile;
                    handler.sendMessage(msg);
                }else{
                    // The file never appeared, or stayed empty, within the wait, so the handler
                    // gets an empty message with a null obj.
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
