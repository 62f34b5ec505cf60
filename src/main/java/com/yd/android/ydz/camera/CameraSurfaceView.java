/*
 * Provides a SurfaceView whose holder can be passed to CameraController.startPreview through
 * getSurfaceHolder. Every constructor goes through initHolder, which registers the view as its own
 * surface callback and sets a translucent pixel format with push buffers. The three surface
 * callbacks are empty, so preview start and stop are not tied to the surface lifecycle here.
 */
package com.yd.android.ydz.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    private CameraController cameraController;
    private SurfaceHolder holder;

    public CameraSurfaceView(Context context) {
        super(context);
        initHolder(context, null);

    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder(context, attrs);

    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder(context, attrs);

    }

    private void initHolder(Context context, AttributeSet attrs) {
        holder = getHolder();//获取holder
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);//这样才能够让背景半透明
        // Push buffers matter for camera preview on old Android releases; from API 11 the type is
        // ignored and set automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

}
