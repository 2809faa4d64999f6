/*
 * Captures the device's GPU description by acting as a GLSurfaceView renderer: when the GL surface
 * is created, it reads the renderer, vendor and version strings and stores them in
 * YTAppService.sdkConfig.gpuMsg. Drawing and resizing do nothing, so the renderer exists only for
 * that one read.
 */
package com.game.sdk.utils;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.GlRendererInfo;
import com.game.sdk.bean.DeviceMsg;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/* * 读取GPU渲染器信息： */
public class RendererUtil implements GLSurfaceView.Renderer {


    public static boolean gpuRequested = false;

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        try {
            // These calls run on the GL thread with a current context, which is why the strings
            // are read here rather than elsewhere.
            String glstr = gl.glGetString(GL10.GL_RENDERER);
            String glstr2 = gl.glGetString(GL10.GL_VENDOR);
            String glstr3 = gl.glGetString(GL10.GL_VERSION);
            String glstr4 = gl.glGetString(GL10.GL_EXTENSIONS);
            // Creates the shared DeviceMsg if nothing has yet, so the GPU info always has
            // somewhere to go; the write is not synchronized with other threads.
            if (YTAppService.sdkConfig == null) {
                YTAppService.sdkConfig = new DeviceMsg();
            }
            YTAppService.sdkConfig.gpuMsg = new GlRendererInfo(
                    glstr, glstr2, glstr3);
            Logger.msg("渲染完成__________________________________________________");
        }
        catch (Exception e){
            // Any exception is logged and sdkConfig.gpuMsg stays as it was.
            Log.e("cath", "err", e);
        }
    }




}
