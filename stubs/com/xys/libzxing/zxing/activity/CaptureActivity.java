// Stand-in for the libzxing QR scanner's CaptureActivity (not served by any registry): there is no camera scanning here; it returns the text a test or try hands in (setNextResultForTest, or a "result" extra on the starting Intent) as extra "result" with RESULT_OK, otherwise RESULT_CANCELED.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String nextResult;

    /** Test hook: the text the next scan returns; used once. */
    public static synchronized void setNextResultForTest(String text) {
        nextResult = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("result");
        synchronized (CaptureActivity.class) {
            if (text == null) {
                text = nextResult;
                nextResult = null;
            }
        }
        if (text != null) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
