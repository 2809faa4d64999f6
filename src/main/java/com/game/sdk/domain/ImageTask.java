/*
 * Loads a bitmap from a URL off the main thread and reports progress to an ImageLoadCallback.
 * loadImage creates a task and runs it on YTAppService.threadPool. onPreExecute calls loadStart on
 * the main thread, loadBitmap opens and decodes the stream in the background, and deliverBitmap
 * hands the result, which may be null, to loadFinish. A weak reference to the context lets a
 * closed BaseActivity stop the work. getThumbnailPath is a separate helper that rewrites an image
 * URL to a size-suffixed variant.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.callback.ImageLoadCallback;
import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.ui.base.BaseActivity;
import com.game.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * image加载类
 */
public class ImageTask extends AsyncTask<String, Integer, Bitmap> {

    /**
     * Weak so a pending download does not keep an activity alive.
     */
    private WeakReference<Context> contextRef = null;
    private String imageUrl;
    private ImageLoadCallback callback;

    private ImageTask(Context context, String imageUrl, ImageLoadCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    /**
     * Strips the query, which is kept for re-appending, and the fragment, then replaces or inserts
     * a _WxH suffix before the extension. E.g. ".../pic_100x80.jpg?v=1" with 200 and 150 gives
     * ".../pic_200x150.jpg?v=1", and ".../pic.jpg" gives ".../pic_200x150.jpg".
     */
    public static String getThumbnailPath(String urlPath, int w, int h) {
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }

        String query = "";
        if (urlPath.indexOf("?") > 0) {
            query = urlPath.substring(urlPath.indexOf("?"));
            urlPath = urlPath.substring(0, urlPath.indexOf("?"));
        }

        if (urlPath.indexOf("#") > 0) {
            urlPath = urlPath.substring(0, urlPath.indexOf("#"));
        }

        int underscoreIndex = urlPath.lastIndexOf("_");
        int xIndex = urlPath.lastIndexOf("x", urlPath.lastIndexOf("."));
        String extName = urlPath.substring(urlPath.lastIndexOf("."));
        // An existing size suffix is recognized only when the last x before the extension comes
        // after the last underscore.
        if (xIndex > 0 && underscoreIndex > 0 && xIndex > underscoreIndex) {
            Log.i("缩略图1", urlPath.substring(0, underscoreIndex) + "_" + w + "x" + h + extName + query);
            return urlPath.substring(0, underscoreIndex) + "_" + w + "x" + h + extName + query;
        } else {
            Log.i("缩略图2", urlPath.substring(0, urlPath.lastIndexOf(".")) + "_" + w + "x" + h
                    + extName + query);
            return urlPath.substring(0, urlPath.lastIndexOf(".")) + "_" + w + "x" + h + extName
                    + query;
        }
    }

    /**
     * Executed with no arguments; the URL travels in the field rather than in the doInBackground
     * params.
     */
    public static void loadImage(Context context, String imageUrl, ImageLoadCallback callback) {
        ImageTask imageTask = new ImageTask(context, imageUrl, callback);
        imageTask.executeOnExecutor(YTAppService.threadPool);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverBitmap(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.loadStart();
        }
    }

    /**
     * 加载图片
     */
    //加载失败返回空
    protected Bitmap loadBitmap(String... param) {

        // Skips the download when the owning BaseActivity is finishing or destroyed; loadFinish is
        // then still called, with null.
        Context context = contextRef.get();
        if (context instanceof BaseActivity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                // activity已经不存在了，啥的都别干了
                Logger.msg(activity.getLocalClassName() + "activity没了");
                return null;
            }
        }

        InputStream is = null;
        Bitmap image = null;
        //返回输入流对象
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return null;
            }
            is = HttpDataImpl.getInstance(context).openImage(imageUrl);
            if (is != null) {
                image = BitmapFactory.decodeStream(is);
            }
        } catch (IllegalStateException e) {
            Log.e("catch", "err: ", e);
        } catch (Exception e) {
            Log.e("catch", "err: ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("catch", "err: ", e);
                }
            }
        }
        return image;
    }

    protected void deliverBitmap(Bitmap result) {
        // Calls the base onPostExecute before notifying; the callback receives null on any
        // failure.
        super.onPostExecute(result);
        if (callback != null) {
            callback.loadFinish(result);
        }
    }


}
