package com.cylerel.wallet.psd.gesture.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the nine points of the gesture lock (3x3 in a square) and the line that joins the
 * points touched, and turns a finished stroke into a code: the points' numbers 1..9 in the order
 * they were joined (e.g. "1236"). Each point joins at most once.
 * <p>
 * In verify mode the code is compared with the given password and reported as success or
 * failure; otherwise it is handed to {@link GestureEventListener#onGestureCodeInput(String)}.
 * After a stroke the drawing stays (and input is ignored) until {@link #clearDrawlineState(long)}.
 */
public class GestureDrawline extends View {

    /**
     * Receives the result of a finished stroke.
     */
    public interface GestureEventListener {
        /** A stroke ended (input mode); inputCode holds the joined points, e.g. "14789". */
        void onGestureCodeInput(String inputCode);

        /** Verify mode: the stroke matched the password. */
        void onCheckedSuccess();

        /** Verify mode: the stroke did not match the password. */
        void onCheckedFail();
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_SELECTED = 1;
    private static final int STATE_ERROR = 2;

    private final boolean isVerify;
    private final String passWord;
    private final GestureEventListener listener;

    /** Centres of the nine points, index 0..8 for points 1..9. */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;

    private final List<Integer> selected = new ArrayList<Integer>();
    private final StringBuilder code = new StringBuilder();
    private float fingerX;
    private float fingerY;
    private boolean isDrawing;
    private boolean isDrawEnable = true;
    private int state = STATE_NORMAL;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            code.setLength(0);
            isDrawing = false;
            state = STATE_NORMAL;
            isDrawEnable = true;
            invalidate();
        }
    };

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureEventListener listener) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        radius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2f;
            centerY[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                selected.clear();
                code.setLength(0);
                state = STATE_NORMAL;
                isDrawing = true;
                selectPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    selectPointAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrawing = false;
                finishStroke();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void selectPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
                code.append(i + 1);
                return;
            }
        }
    }

    private void finishStroke() {
        if (selected.isEmpty()) {
            return;
        }
        isDrawEnable = false;
        String inputCode = code.toString();
        if (isVerify) {
            if (inputCode.equals(passWord)) {
                listener.onCheckedSuccess();
            } else {
                state = STATE_ERROR;
                listener.onCheckedFail();
            }
        } else {
            listener.onGestureCodeInput(inputCode);
        }
    }

    /**
     * Wipes the drawn gesture after delayMillis (0 = at once) and accepts input again.
     */
    public void clearDrawlineState(long delayMillis) {
        removeCallbacks(clearRunnable);
        if (delayMillis <= 0) {
            clearRunnable.run();
        } else {
            postDelayed(clearRunnable, delayMillis);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = state == STATE_ERROR ? Color.parseColor("#FF6A6A") : Color.WHITE;
        // lines between the joined points, then on to the finger while drawing
        linePaint.setColor(activeColor);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        if (isDrawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean isSelected = selected.contains(i);
            int pointState = isSelected ? (state == STATE_ERROR ? STATE_ERROR : STATE_SELECTED) : STATE_NORMAL;
            circlePaint.setColor(pointState == STATE_NORMAL ? Color.argb(150, 255, 255, 255) : activeColor);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            if (pointState != STATE_NORMAL) {
                dotPaint.setColor(activeColor);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3f, dotPaint);
            }
        }
    }
}
