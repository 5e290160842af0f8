// Stand-in for the Megvii liveness SDK's DetectionFrame (not served by any registry): a camera frame with the detected face position.
package com.megvii.livenessdetection;

import android.graphics.RectF;

public class DetectionFrame {
    private final RectF facePos;

    public DetectionFrame(RectF facePos) {
        this.facePos = facePos;
    }

    /** The face box, or null when no face was found. */
    public RectF getFacePos() {
        return facePos;
    }
}
