// Stand-in for the Megvii liveness SDK's Detector together with the front camera it watches (not served by any registry): there is no camera or face model here, so a run finishes only with the detection a test or try hands in (setNextDetectionForTest); without one it never finishes, as with nobody in front of the camera.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.livenessdetection.bean.FaceIDDataStruct;

public class Detector {

    public enum DetectionType {
        BLINK, DONE
    }

    public interface DetectionListener {
        /** An action was seen; returns the next action to detect, or DONE. */
        DetectionType onDetectionSuccess(DetectionFrame validFrame);
    }

    private static FaceIDDataStruct nextDetection;

    private DetectionListener listener;
    private FaceIDDataStruct detection;

    /** Test hook: the finished run the next detector sees; used once. */
    public static synchronized void setNextDetectionForTest(FaceIDDataStruct finished) {
        nextDetection = finished;
    }

    public Detector(Context context) {
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts detecting the given action. A handed-in run has done every action the listener asks for; there is
     * no camera frame here, so validFrame is null.
     */
    public void changeDetectionType(DetectionType type) {
        synchronized (Detector.class) {
            detection = nextDetection;
            nextDetection = null;
        }
        while (detection != null && listener != null && type != DetectionType.DONE) {
            type = listener.onDetectionSuccess(null);
        }
    }

    /** The data of the finished run. */
    public FaceIDDataStruct getFaceIDDataStruct() {
        return detection;
    }

    public void release() {
        listener = null;
    }
}
