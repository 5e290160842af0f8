/*
 * An Animation that flips a view around the X axis through the given pivot over 800 ms, using a
 * Camera to add 3D perspective. Each frame turns the interpolated time into an angle and a depth,
 * writes the camera rotation into the transformation matrix, and moves it so the turn is around
 * the pivot. An optional listener gets the interpolated time before each frame is built.
 */
package com.cylerel.wallet.firstmodule.UI;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

    public static final boolean ALPHA_ENABLED = false;
    public static final boolean CENTER_ROTATION = true;
    public static final boolean REVERSE_ORDER = false;
    public static final boolean HORIZONTAL_AXIS = false;
    public static final boolean CLIP_ENABLED = false;
    /**
     * The largest camera depth, reached at the middle of the animation.
     */
    public static final float DEPTH_Z = 310f;
    public static final long DURATION_MS = 800;

    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public Rotate3dAnimation(float pivotX, float pivotY, boolean reverse) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.reverse = reverse;
        setDuration(DURATION_MS);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here rather than in the constructor, so applyTransformation needs
        // initialize to have run first.
        camera = new Camera();
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // The listener is called before the matrix is built, with values from 0 to 1; 0.5 is where
        // the view is edge-on.
        if (listener != null)
            listener.interpolatedTime(interpolatedTime);

        final float centerX = this.pivotX;
        final float centerY = this.pivotY;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        float inDegrees;
        float outDegrees;

        // With reverse the angle runs from 0 to 180 degrees; without it, from 360 to 180.
        if (reverse) {
            outDegrees = 180.0f;
            inDegrees = 0.0f;
        } else if (!reverse) {
            inDegrees = 360.0f;
            outDegrees = 180.0f;
        } else if (!reverse) {
            outDegrees = 180.0f;
            inDegrees = 0.0f;
        } else if (!reverse) {
            inDegrees = 360.0f;
            outDegrees = 180.0f;
        } else {
            outDegrees = 0.0f;
            inDegrees = 0.0f;
        }

        float currentDegrees =
                (inDegrees + (outDegrees - inDegrees) * interpolatedTime);

        float middleDegrees = currentDegrees;
        // After the midpoint 180 is subtracted, so the second half ends at 0 degrees and the view
        // is not shown mirrored. For example, with reverse at 0.75 the angle is 135 - 180 = -45.
        boolean requireCorrectionOfDegres = interpolatedTime > 0.5f;
        if (requireCorrectionOfDegres) {
            middleDegrees = currentDegrees - 180.0f;
        }

        // 动画中间时深度最大
        float depth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * DEPTH_Z;

        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        camera.rotateX(middleDegrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after it makes the flip turn
        // around (pivotX, pivotY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

}
