// Stand-in for the Megvii liveness SDK's FaceIDDataStruct (not served by any registry): the data of a finished liveness run, its delta and its images by name ("image_best", "image_env").
package com.megvii.livenessdetection.bean;

import java.util.Map;

public class FaceIDDataStruct {
    public final String delta;
    public final Map<String, byte[]> images;

    public FaceIDDataStruct(String delta, Map<String, byte[]> images) {
        this.delta = delta;
        this.images = images;
    }
}
