/*
 * Shows a full-screen, bottom-anchored guide overlay that steps through one of three page
 * sequences chosen by the key passed in. onCreateView fills the container with the first page for
 * that key. A touch listener on the container then swaps in the next page and advances whatPage on
 * each touch, until the last page saves a shared-preferences flag and dismisses. whatPage is the
 * only progress state: it is saved across recreation and read again in onDismiss, which saves the
 * same flag when the dialog closes part-way. One branch also adds a moving hint image driven by
 * handler, runnable and donghua.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

/**
 * desc   :新手引导界面
 */
public class NoviceGuideDialog extends ProDialogFragment implements View.OnClickListener {
    /**
     * Current step key: "first_1", "first_2", "first_3", "mine_1", "mine_2" or "shaomiao"; set to
     * "" when the first_ or shaomiao sequence finishes.
     */
    private String whatPage;


    /**
     * While true, runnable keeps rescheduling itself; it is set true when the animated page
     * appears and false on the next step.
     */
    boolean donghua = false;
    Handler handler = new Handler();

    public TranslateAnimation animation;

    public ImageView imageView;

    /**
     * Restarts animation every 2000 ms as long as donghua stays true. It relies on animation
     * having been created before it is first posted, which only the catch branch of the touch
     * handler does.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            animation.startNow();
            if (donghua) {
                handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Leaves whatPage unset, so onCreateView gets it only from the saved "whatPage" entry.
     */
    public NoviceGuideDialog() {
        super();

    }

    public NoviceGuideDialog(String whatPage) {
        this.whatPage = whatPage;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window to the bottom and sizes it to the full display, so the guide covers
        // the whole screen; e.g. a 1080x1920 display gives a 1080x1920 window.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current step across recreation; onCreateView reads it back under the same key,
        // defaulting to "".
        outState.putString("whatPage", whatPage);
    }

    private LinearLayout ll_novice_guide_dialog;
    private LayoutInflater inflater;
    private ImageView iv_novice_guide_test;

    private void assignViews(View rootView) {
        ll_novice_guide_dialog = (LinearLayout) rootView.findViewById(R.id.ll_novice_guide_dialog);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        // Fully transparent window background so only the guide layout shows. With the two calls
        // below, back presses and outside taps cannot close the dialog, which leaves the touch
        // steps to end it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_novice_guide, container, false);
        assignViews(rootView);
        // Saved state wins over the constructor argument, so a recreated dialog resumes at the
        // step it was on.
        if (savedInstanceState != null) {
            whatPage = savedInstanceState.getString("whatPage", "");
        }
        // Picks the starting page; a key matching none of the three leaves the inflated layout's
        // own content in place.
        if (whatPage.equals("first_1")) {
            View view1 = inflater.inflate(R.layout.dialog_xinshou_first_1, null);
            RelativeLayout dialog_layout_first_1 = (RelativeLayout) view1.findViewById(R.id.dialog_layout_first_1);
            ll_novice_guide_dialog.removeAllViews();
            ll_novice_guide_dialog.addView(dialog_layout_first_1);
        } else if (whatPage.equals("mine_1")) {
            View view3 = inflater.inflate(R.layout.dialog_xinshou_mine_1, null);
            RelativeLayout dialog_layout_mine_1 = (RelativeLayout) view3.findViewById(R.id.dialog_layout_mine_1);
            ll_novice_guide_dialog.removeAllViews();
            ll_novice_guide_dialog.addView(dialog_layout_mine_1);
        } else if (whatPage.equals("shaomiao")) {
            View view3 = inflater.inflate(R.layout.dialog_xinshou_shaomiao, null);
            RelativeLayout dialog_layout_mine_1 = (RelativeLayout) view3.findViewById(R.id.dialog_layout_shaomiao);
            ll_novice_guide_dialog.removeAllViews();
            ll_novice_guide_dialog.addView(dialog_layout_mine_1);
        }
        // Each touch runs the checks below once. The first if/else chain handles the first_
        // sequence, and the later separate checks handle mine_ and shaomiao. Each branch leaves a
        // key that the later checks do not test, so one touch moves at most one step.
        ll_novice_guide_dialog.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (whatPage.equals("first_1")) {
                    // From first_1 the next page is normally dialog_xinshou_first_3 and the key
                    // becomes first_2. If that throws, the fallback page is shown with the moving
                    // hint image instead, and the key still becomes first_2.
                    try {
                        View view1 = inflater.inflate(R.layout.dialog_xinshou_first_3, null);
                        RelativeLayout dialog_layout_first_3 = (RelativeLayout) view1.findViewById(R.id.dialog_layout_first_3);
                        ll_novice_guide_dialog.removeAllViews();
                        ll_novice_guide_dialog.addView(dialog_layout_first_3);
                        whatPage = "first_2";
                    } catch (Exception e) {
                        View view2 = inflater.inflate(R.layout.dialog_xinshou_first_catch, null);
                        RelativeLayout dialog_layout_first_2 = (RelativeLayout) view2.findViewById(R.id.dialog_layout_first_catch);
                        ll_novice_guide_dialog.removeAllViews();
                        ll_novice_guide_dialog.addView(dialog_layout_first_2);
                        whatPage = "first_2";
                        //加上动画
                        imageView = new ImageView(getActivity());
                        // -2 is wrap_content for both width and height; the image starts at x=20,
                        // y=100 inside the fallback layout.
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
                        imageView.setX(20);
                        imageView.setY(100);
                        imageView.setImageResource(R.drawable.xsyd_ss);
                        dialog_layout_first_2.addView(imageView);

                        // Offsets are fixed in pixels: x stays at 100 while y goes from 350 to
                        // 550, so the image slides 200 px down over 2000 ms. A repeat count of 1
                        // plays it twice per start.
                        animation = new TranslateAnimation(100, 100, 350, 550);
                        animation.setDuration(2000);
                        animation.setRepeatCount(1);

                        imageView.setAnimation(animation);
                        donghua = true;
                        // The first restart is posted 2000 ms later, one animation duration.
                        handler.postDelayed(runnable, 2000);
                    }

                } else if (whatPage.equals("first_2")) {
                    // Stops runnable from rescheduling; a post already queued still calls startNow
                    // once and then stops.
                    donghua = false;
                    View view2 = inflater.inflate(R.layout.dialog_xinshou_first_2, null);
                    RelativeLayout dialog_layout_first_2 = (RelativeLayout) view2.findViewById(R.id.dialog_layout_first_2);
                    ll_novice_guide_dialog.removeAllViews();
                    ll_novice_guide_dialog.addView(dialog_layout_first_2);
                    whatPage = "first_3";
                } else if (whatPage.equals("first_3")) {
                    // Clearing the key before dismiss means onDismiss matches nothing; the flag is
                    // already saved here.
                    whatPage = "";
                    SPUtils.put("first_novice_guide2", true);
                    dismiss();
                }
                // A separate if rather than else-if: the first_ branches above never leave a mine_
                // or shaomiao key, so this cannot fire on the same touch.
                if (whatPage.equals("mine_1")) {
                    View view4 = inflater.inflate(R.layout.dialog_xinshou_mine_2, null);
                    RelativeLayout dialog_layout_mine_2 = (RelativeLayout) view4.findViewById(R.id.dialog_layout_mine_2);
                    ll_novice_guide_dialog.removeAllViews();
                    ll_novice_guide_dialog.addView(dialog_layout_mine_2);
                    whatPage = "mine_2";
                } else if (whatPage.equals("mine_2")) {
                    SPUtils.put("mine_novice_guide", true);
                    dismiss();
                    whatPage = "";

                }
                // shaomiao is a one-page sequence: the first touch saves its flag and closes.
                if (whatPage.equals("shaomiao")) {
                    whatPage = "";
                    SPUtils.put("shaomiao_novice_guide", true);
                    dismiss();
                }

                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        return rootView;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Only forwards the click to VdsAgent; nothing here acts on the view id.
        VdsAgent.onClick(this, v);
        v.getId();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        L.e("NoviceGuideDialog", "点击返回");
        super.onDismiss(dialog);
        L.e("NoviceGuideDialog", "点击返回");
        // Marks the sequence as seen when the dialog closes part-way, so closing early counts the
        // same as finishing. A key of "" matches none of these checks.
        if (whatPage.equals("first_2") || whatPage.equals("first_1") || whatPage.equals("first_3")) {
            SPUtils.put("first_novice_guide2", true);
        }
        if (whatPage.equals("mine_3") || whatPage.equals("mine_2") || whatPage.equals("mine_1")) {
            SPUtils.put("mine_novice_guide", true);
        }
        if (whatPage.equals("shaomiao")) {
            SPUtils.put("shaomiao_novice_guide", true);
        }
    }

}
