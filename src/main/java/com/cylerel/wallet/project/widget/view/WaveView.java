package com.cylerel.wallet.project.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled sine wave across the bottom half of the view. WaveAnimController moves it sideways by
 * animating the "waveShiftRatio" property from 0 to 1 (one full wave length).
 */
public class WaveView extends View {

    private boolean showWave;
    private float waveShiftRatio = 0f;
    /** Water level as a share of the height, measured from the bottom. */
    private float waterLevelRatio = 0.5f;
    /** Wave height as a share of the view height. */
    private float amplitudeRatio = 0.05f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width == 0 || height == 0) {
            return;
        }
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        double angularFrequency = 2.0 * Math.PI / width;
        float shift = waveShiftRatio * width;

        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = (float) (level + amplitude * Math.sin((x + shift) * angularFrequency));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
