// Stand-in for the app's PicassoTools helper placed in Picasso's package (in no Picasso release): hands on to the served Picasso 2.5.2 singleton, built from the application context of com.lormetec.base.ProHelper.
package com.squareup.picasso;

import android.content.Context;

import com.lormetec.base.ProHelper;

import java.io.File;

public class PicassoTools {
    private static final PicassoTools instance = new PicassoTools();

    private PicassoTools() {
    }

    public static PicassoTools getInstance() {
        return instance;
    }

    private Context context() {
        return ProHelper.getInstance();
    }

    public Picasso with() {
        return Picasso.with(context());
    }

    public RequestCreator load(String path) {
        return with().load(path);
    }

    public RequestCreator load(int resourceId) {
        return with().load(resourceId);
    }

    /** Deletes the files of Picasso's disk cache (the picasso-cache directory). */
    public void removeDiskCache() {
        deleteContents(Utils.createDefaultCacheDir(context()));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
