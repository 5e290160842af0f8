/*
 * Animates a TextView that shows a non-negative number. It first builds random values with the
 * same digit counts as the target, then a NumberStepper posted on the view shows them one by one
 * at a fixed delay, ending on the target. A static weak map tracks the current stepper for each
 * view, so a new animation on a view cancels the one still pending there. The target's integer and
 * fraction strings reach the stepper through the static numParts, so randomDigitValues must run
 * before the stepper is built.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.util.Log;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.utils.GuorenUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 数字动画控制类
 */
public class NumberAnimator {

    /**
     * Number of random frames for a 600 ms animation; other lengths scale it linearly, so 300 ms
     * gives 20 frames.
     */
    private static final int FRAME_COUNT = 40;
    private static String[] numParts;
    /**
     * Keys and referenced steppers are held weakly, so a view or stepper with no other references
     * drops out without explicit removal.
     */
    private static final WeakHashMap<TextView, WeakReference<NumberStepper>> running = new WeakHashMap<TextView, WeakReference<NumberStepper>>();

    /**
     * 设置一个TextView中的数字动画，先逐帧显示随机数字。
     * 显示到TextView上的数字一定会是需显示的数字。
     *
     * @param view  显示数字的TextView
     * @param value 一个数字，不可以是负数
     */
    public static void animateNumber(TextView view, double value) {
        animateNumber(view, value, 600);
    }

    /**
     * 设置一个TextView中的数字动画，先逐帧显示随机数字。
     * 显示到TextView上的数字一定会是需显示的数字。
     *
     * @param view   显示数字的TextView
     * @param value  一个数字，不可以是负数
     * @param length 动画时长，ms
     */
    public static void animateNumber(TextView view, double value, long length) {
        // Frame count is length/600*40, truncated: 600 ms gives 40 random values plus the target,
        // 41 in all, each shown for 600/41 = 14 ms.
        Double[] frames = randomDigitValues(value, ((int) (length / 600f * FRAME_COUNT)));

        NumberStepper stepper = new NumberStepper(view, frames, length);
        // Registering the new stepper returns the previous one for this view, whose pending posts
        // are removed so the old animation stops before the new one starts.
        WeakReference<NumberStepper> old = running.put(view, new WeakReference<NumberStepper>(stepper));
        if (old != null) {
            view.removeCallbacks(old.get());
        }
        view.removeCallbacks(stepper);
        view.post(stepper);
    }

    /**
     * 生成随机步数
     *
     * @param target 目标值
     * @param maxSteps 最大步数
     * @return 从0递增到目标值的各步数值
     */
    private static Double[] randomSteps(double target, int maxSteps) {

        Random r = new Random();
        LinkedList<Double> list = new LinkedList<Double>();
        list.add(0d);

        double sum = 0d;
        double remain = target;

        // Each increment is random in [0, 2·target/maxSteps), target/maxSteps on average, so
        // target 10 with 5 steps draws increments below 4. The loop ends at the first increment
        // larger than what remains, and target is appended so the last step lands on it.
        while (true) {
            double increment = Double.valueOf(GuorenUtils.getNumStr2((2 * target * r.nextDouble()) / maxSteps));
            Log.i("next:", increment + "");
            if (remain - increment >= 0) {
                sum = sum + increment;
                sum = Double.valueOf(GuorenUtils.getNumStr2(sum));

                list.add(sum);
                remain = remain - increment;
            } else {
                break;
            }
        }
        list.add(target);

        return list.toArray(new Double[0]);
    }

    /**
     * 将每一个数字的每一位分别进行随机
     *
     * @param target 实际值
     * @param step   步数
     * @return 各帧的随机数值，最后一个为实际值
     */
    private static Double[] randomDigitValues(double target, int step) {
        Random r = new Random();
        LinkedList<Double> list = new LinkedList<Double>();

        // Double's string form splits into integer and fraction digits, so 12.5 gives "12" and
        // "5".
        String[] numStrs = ("" + target).split("\\.");
        // numParts is static; each stepper keeps its own copy of it when created.
        numParts = numStrs;

        for (int i = 0; i < step; i++) {
            double sum = 0;
            int digitWeight = 1;

            // Each frame draws one random digit per integer position, weighted 1, 10, 100 and so
            // on, so for 12.5 the integer part ranges over 0..99.
            for (int j = 1; j <= numStrs[0].length(); j++) {
                sum = sum + GuorenUtils.BigDecimaleMul(digitWeight, r.nextInt(10));

                digitWeight = digitWeight * 10;
                Log.i("sum1", sum + "");
            }

            L.i("numStrs[1].length()" + numStrs[1].length());
            double fractionWeight = 0.1;
            // One random digit per fraction position, weighted 0.1, 0.01 and so on, keeping as
            // many decimals as the target's string.
            for (int j = 1; j <= numStrs[1].length(); j++) {
                sum = sum + GuorenUtils.BigDecimaleMul(fractionWeight, r.nextInt(10));

                fractionWeight = fractionWeight * 0.1;
                Log.i("sum2", sum + "");
            }

            list.add(sum);
            Log.i("sum:", sum + "");
        }

        // The target is the final frame, so the view ends on the real value.
        list.add(target);

        return list.toArray(new Double[0]);
    }

    // 逐帧把数值显示到TextView上
    static class NumberStepper implements Runnable {

        private final TextView view;
        private Double[] values;
        private long delay;
        private int index = 0;
        /**
         * Copied when the stepper is built, so it matches the randomDigitValues call that produced
         * these values even if another animation starts later.
         */
        private final String[] parts = numParts;

        NumberStepper(TextView view, Double[] values, long length) {

            this.view = view;
            this.values = values;
            // Integer division spreads the total length over all frames including the target, so
            // 600/41 gives 14 ms.
            delay = length / values.length;
        }

        @Override
        public void run() {
            // Once the last value has been shown, the stepper stops rescheduling itself.
            if (index > values.length - 1) {
                view.removeCallbacks(this);
            } else {
                // The format is chosen from the target's own fraction digits: a three-digit
                // fraction uses getNumStr3Up, any other length uses getNumStr2.
                if (parts[1].length() == 3) {
                    view.setText(GuorenUtils.getNumStr3Up(values[index++].doubleValue()));
                } else {
                    view.setText(GuorenUtils.getNumStr2(values[index++].doubleValue()));
                }
                // Removing before posting leaves only one pending run of this stepper.
                view.removeCallbacks(this);
                view.postDelayed(this, delay);
            }
        }

    }

}
