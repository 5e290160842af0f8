/*
 * Bottom sheet for entering a payment password in a GridPasswordView. It hands every outcome to
 * the DialogFragmentClickImpl set by setPayPsdDialogClickListener. The close button, the
 * forgot-password button and a completed password each call one of its methods; the dialog itself
 * neither dismisses nor checks anything. The caller reports failures back through setPayResultMsg,
 * which shows the message and clears the input for another try.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaypsdDialog extends ProDialogFragment implements View.OnClickListener {
        public Button btnForgetPsw;
        public Button closePop;
        public GridPasswordView paypsdInput;
        public TextView paypsdResult;
        /**
         * These fields stay null until onCreateView runs this, so setPayResultMsg needs the view
         * to exist.
         */
        private void assignViews(View rootView) {
            closePop = (Button) rootView.findViewById(R.id.close_pop);
            paypsdInput = (GridPasswordView) rootView.findViewById(R.id.paypsd_input);
            btnForgetPsw = (Button) rootView.findViewById(R.id.btn_forget_psw);
            paypsdResult = (TextView) rootView.findViewById(R.id.paypsd_result);
        }

        @Override
        public void onStart() {
            super.onStart();//放在底部
            getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full display width and a third of the height, anchored to the bottom; e.g. 1080x1920
            // gives 1080x640.
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels * 1 / 3);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Back presses and outside taps are ignored, so closing goes through close_pop and the
            // listener's doDismissClick.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
            View rootView = inflater.inflate(R.layout.dialog_paypsd_input, container, false);
            assignViews(rootView);
            closePop.setOnClickListener(this);
            btnForgetPsw.setOnClickListener(this);
            paypsdInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onChanged(String psw) {
                    // Typing again after an error clears the result message; an empty input keeps
                    // it.
                    if (psw.length() > 0) {
                        paypsdResult.setText("");
                    }
                }

                @Override
                public void onMaxLength(String psw) {
                    // Called once the grid is full, with the whole password. clickImpl must be set
                    // before the user gets this far, because it is not null-checked here or in
                    // onClick.
                    clickImpl.doTransferGuoren(psw);

                }
            });
            return rootView;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            switch (id) {
                case R.id.close_pop:
                    clickImpl.doDismissClick();
                    break;
                case R.id.btn_forget_psw:
                    clickImpl.doForgetPsdClick();
                    break;
            }
        }

        public interface DialogFragmentClickImpl {
            void doDismissClick();

            void doForgetPsdClick();

            void doTransferGuoren(String psw);

        }

        DialogFragmentClickImpl clickImpl;

        public void setPayPsdDialogClickListener(DialogFragmentClickImpl clickImpl) {
            this.clickImpl = clickImpl;
        }

        public void setPayResultMsg(String msg) {
            paypsdResult.setText(msg);
            // Clearing the grid lets the user retype, and the next full entry calls
            // doTransferGuoren again.
            paypsdInput.clearPassword();
        }







}
