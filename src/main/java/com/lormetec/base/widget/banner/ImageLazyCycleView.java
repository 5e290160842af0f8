package com.lormetec.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageCycleView whose cycling the host pauses (pushImageCycle, e.g. in onPause) and stops
 * (stopImageCycle); startImageCycle resumes it. Images are loaded lazily, when their page is
 * created. Its listener type is the inherited ImageCycleViewListener.
 */
public class ImageLazyCycleView extends ImageCycleView {

    public ImageLazyCycleView(Context context) {
        super(context);
    }

    public ImageLazyCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pauses the cycling until startImageCycle. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    /** Stops the cycling. */
    public void stopImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }
}
