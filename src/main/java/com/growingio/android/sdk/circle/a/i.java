/*
 * Draws a heat-map overlay. A background thread started from the constructor builds a 256-colour
 * palette and a 150-pixel radial dot, then renders 101 tinted dot bitmaps keyed 0 to 100. a(c[])
 * stores the data and e() finds the largest value a. Each item's value is scaled against that
 * maximum to pick a cached bitmap. d() works on a snapshot of the item list, adds views for the
 * items, and removes every child view it did not mark during that pass.
 */
package com.growingio.android.sdk.circle.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.circle.as;

import java.util.ArrayList;
import java.util.HashMap;

public class i extends as {
    /**
     * Data arrays set by a(c[]). e() scans their entries for the maximum value.
     */
    private com.growingio.android.sdk.b.c[] k;
    private Context p;
    /**
     * l is filled by a(ArrayList). d() copies it into m and iterates that copy.
     */
    private ArrayList l;
    private ArrayList m;
    /**
     * Largest value found by e(). While it is 0, a(int) returns 50 for every value.
     */
    private int a;
    /**
     * 256 colours sampled by f(), indexed by a pixel's scaled alpha in a(Bitmap, float).
     */
    private int[] b;
    private final int c;
    private final int e;
    private final int f;
    /**
     * d is the dot bitmap's side, 150 pixels. e and f are both d/2 = 75, used as the gradient
     * radius and centre.
     */
    private final int d;
    private final int g;
    private final int h;
    private final int i;
    private Bitmap j;
    /**
     * Tinted dot bitmaps keyed by Integer 0 to 100, filled once each by b(int).
     */
    private HashMap n;
    /**
     * Views this overlay has added, kept so d() can remove the ones it did not mark.
     */
    private ArrayList o;

    @TargetApi(11)
    public i(Context context){
        super(context);
        c = 100;
        d = 150;
        e = d / 2;
        f = d / 2;
        g = 256;
        h = 200;
        i = 15;
        l = new ArrayList();
        m = new ArrayList();
        n = new HashMap();
        o = new ArrayList();
        a(context);
    }

    /**
     * Turns a value into a percentage of the maximum. For example, 30 with a = 120 gives 3000 /
     * 120 = 25, and a value equal to a gives the top key 100.
     */
    private int a(int value) {
        return a == 0 ? 50 : (int) (value * 100) / a;
    }

    // Tints each pixel with the palette colour picked by its scaled alpha; the alpha itself is capped at 200.
    private Bitmap a(Bitmap bitmap, float factor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int index = 0; index < pixels.length; index++) {
            int alpha = (int) (factor * (0xFF & pixels[index] >> 24));
            int clamped = alpha;
            if (clamped > 200) {
                clamped = 200;
            }
            pixels[index] = (clamped << 24 | b[alpha] & 0xFFFFFF);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * Returns null while the matching key is not yet cached. d() then skips creating a view for
     * that item on this pass.
     */
    private Bitmap a(e item) {
        int value = item.b;
        return (Bitmap) n.get(a(value));
    }

    /**
     * Starts the background thread that fills the palette and the bitmap cache. This runs after
     * the constructor has set every final size field.
     */
    private void a(Context context) {
        p = context;
        setBackgroundColor(855638016);
        new Thread(q).start();
        com.growingio.android.sdk.utils.i.a(r, i);
    }

    private void a(View view) {
        o.add(view);
        addView(view);
    }

    /**
     * The tint factor grows linearly from 0.4 at key 0 to 1.0 at key 100; key 50 gives 0.7. A key
     * that is already cached is not rendered again.
     */
    private void b(int value) {
        float f = 0.6F * (value / 100.0F) + 0.4F;
        if (!n.containsKey(value))
            n.put(value, a(Bitmap.createBitmap(j), f));
    }
    private void b(View view) {
        o.remove(view);
        removeView(view);
    }

    final void d() {
        m.clear();
        m.addAll(l);
        int count = m.size();
        // Views not tagged with this marker during the pass are removed afterwards.
        Object marker = new Object();
        // The item loop has no exit test of its own. When j reaches count, the removal sweep runs
        // and break ends the loop.
        for (int j = 0; ; j++) {
            if (j >= count) {
                int viewCount = o.size();
                int index = 0;
                // Removing a view shrinks o, so index and viewCount both step back and the next
                // view is not skipped.
                while (index < viewCount) {
                    View view = (View) o.get(index);
                    if (view.getTag(84159249) != marker) {
                        b(view);
                        index--;
                        viewCount--;
                    }
                    index++;
                }
                break;
            }
            e item = (e) m.get(j);
            // A view is created only once the bitmap for the item's scaled value exists.
            if (item.e == null) {
                Bitmap bitmap = a(item);
                if (bitmap != null) {
                    item.a(p, bitmap);
                    a(item.e);
                }
            }
            if ((item.e != null) && item.e.getParent() == null)
                a(item.e);
            // Only items whose c() returns true are updated and tagged with this pass's marker.
            // The sweep removes views left untagged.
            if ((item.e != null) && item.c()) {
                item.b();
                item.e.setTag(84159249, marker);
            }
        }
    }

    /**
     * Recomputes the maximum from scratch over every inner entry. An empty array leaves a at 0.
     */
    private void e() {
        a = 0;
        int count = k.length;
        for (int j = 0; ; j++) {
            if (j >= count)
                return;
            for (com.growingio.android.sdk.b.d dotData : k[j].c()) {
                int value = dotData.b();
                if (value > a)
                    a = value;
            }
        }
    }

    Runnable r = new k(this);

    /**
     * Samples a 256×1 gradient line into b, with colour stops at 0.25, 0.55, 0.85 and 1.0 of the
     * width.
     */
    final void f() {
        Bitmap bitmap = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0.0F, 0.0F, 256.0F, 1.0F, new int[]{-16776961, -16711936, -256, -65536}, new float[]{0.25F, 0.55F, 0.85F, 1.0F}, Shader.TileMode.CLAMP));
        canvas.drawLine(0.0F, 0.0F, 256.0F, 1.0F, paint);
        canvas.save(31);
        canvas.restore();
        b = new int[256];
        bitmap.getPixels(b, 0, 256, 0, 0, 256, 1);
    }

    /**
     * Order matters: the palette and the dot bitmap must both exist before b() renders keys 0 to
     * 100.
     */
    private Runnable q = new Runnable() {
        @Override
        public void run() {
            f();
            g();
            for (int value = 0; value <= 100; value++) {
                b(value);
            }
        }
    };

    /**
     * Radial gradient centred at 75,75 with radius 75 and stops at 0, 0.15 and 1, drawn as an oval
     * filling the 150×150 bitmap.
     */
    final void g() {
        RadialGradient gradient = new RadialGradient(f, f, e, new int[]{-16777216, -16777216, 0}, new float[]{0.0F, 0.15F, 1.0F}, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        RectF rect = new RectF(0.0F, 0.0F, d, d);
        j = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        new Canvas(j).drawOval(rect, paint);
    }

    public void a() {
        setVisibility(View.VISIBLE);
    }

    public void a(ArrayList list) {
        l.clear();
        l.addAll(list);
    }
    public void a(com.growingio.android.sdk.b.c[] items) {
        k = items;
        e();
        // The maximum is recomputed before the empty check, so empty data leaves a at 0.
        if (items.length == 0) {
            Toast.makeText(com.growingio.android.sdk.collection.c.l().i(),"当前页面尚无热图数据",Toast.LENGTH_SHORT).show();
        }
    }

    public void b() {
        setVisibility(View.GONE);
    }

    /**
     * Empties the data and the item list. The maximum and the existing views stay until the next
     * e() or d() call.
     */
    public void c() {
        k = new com.growingio.android.sdk.b.c[0];
        l.clear();
    }
}
