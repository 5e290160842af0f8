/*
 * Draws a rectangle outline over the camera preview where the liveness detector last found a face.
 * setFaceInfo stores the face position from a DetectionFrame and requests a redraw. onDraw scales
 * that rectangle to the view's size, mirroring it horizontally for the front camera.
 */
package com.cylerel.wallet.minemodule.cameraverify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

/**
 * 此类用于在预览画面中显示人脸框
 */
public class FaceMask extends View {
    Paint strokePaint = null;

    /**
     * onDraw treats its edges as fractions of the view's width and height; null means no face, and
     * nothing is drawn.
     */
    RectF facePos = new RectF();

    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    RectF mappedRect = null;

    private int maskColor = 0xFF00B4FF;
    private int alertColor = 0xFFff0000;
    private boolean frontal = true;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        mappedRect = new RectF();
        strokePaint = new Paint();
        strokePaint.setColor(maskColor);
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public static final int FACE_LIMIT = 30;


    public void setFaceInfo(DetectionFrame detectionFrame) {
        RectF pos = null;
        if (detectionFrame != null) {
            pos = detectionFrame.getFacePos();
            facePos = pos;
        } else {
            facePos = null;
        }

        // postInvalidate rather than invalidate, so this may be called from a non-UI thread such
        // as a camera callback.
        postInvalidate();
    }


    /**
     * Defaults to true, so a rear-camera preview must call this with false or the box appears
     * mirrored.
     */
    public void setFrontal(boolean mFrontal) {
        frontal = mFrontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A local copy keeps the rectangle stable if setFaceInfo swaps or nulls the field during
        // drawing.
        RectF facePos = this.facePos;
        if (facePos != null) {
            // 前置摄像头画面水平镜像
            if (frontal) {
                // Example: width 1000 with left 0.2 and right 0.5 draws from 1000*(1-0.5) = 500 to
                // 1000*(1-0.2) = 800.
                mappedRect.set(getWidth() * (1 - facePos.right),
                        getHeight() * facePos.top,
                        getWidth() * (1 - facePos.left), getHeight()
                                * facePos.bottom);
            } else {
                mappedRect.set(getWidth() * (facePos.left),
                        getHeight() * facePos.top,
                        getWidth() * (facePos.right), getHeight()
                                * facePos.bottom);
            }
            canvas.drawRect(mappedRect, strokePaint);
        }

    }
}
