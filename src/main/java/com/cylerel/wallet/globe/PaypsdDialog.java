/*
 * A dialog fragment that cannot be cancelled and holds a six-cell payment password input.
 * onCreateDialog inflates the view, builds the AlertDialog, binds the four widgets through
 * assignViews and then attaches the listeners. onClick sends the forget-password button to the
 * pay-password update screen and the close button to dismiss. The view fields are set only in
 * onCreateDialog, so every handler depends on that method having run first.
 */
package com.cylerel.wallet.globe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdatePayPswActivity;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaypsdDialog extends ProDialogFragment implements View.OnClickListener{

    private GridPasswordView paypsdInput;
    private Button btnForgetPsw;
    private TextView paypsdResult;
    private Button closePop;

    /**
     * Must run before any listener is attached, because the widget fields stay null until this
     * lookup fills them.
     */
    private void assignViews(View root) {
        closePop = (Button) root.findViewById(R.id.closePop);
        paypsdInput = (GridPasswordView) root.findViewById(R.id.paypsd_input);
        btnForgetPsw = (Button) root.findViewById(R.id.btnForgetPsw);
        paypsdResult = (TextView) root.findViewById(R.id.paypsd_result);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForgetPsw:
                // The intent is built from the application context, but startActivity on the
                // fragment launches it through the host activity.
                Intent intent = new Intent(CylerelApplication.application, UpdatePayPswActivity.class);
                startActivity(intent);
                break;

            case R.id.closePop:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is enough here because the AlertDialog provides the container through
        // setView.
        View view = inflater.inflate(2130903201, null);
        builder.setView(view);
        AlertDialog dialog2 = builder.create();
        // setCancelable(false) on the fragment blocks the back key, and
        // setCanceledOnTouchOutside(false) blocks taps outside, so closePop is the only way out.
        setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);

        assignViews(view);

        closePop.setOnClickListener(this);
        btnForgetPsw.setOnClickListener(this);

        paypsdInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onMaxLength(String psw) {

            }

            @Override
            public void onChanged(String psw) {
                if(psw.length() == 6) {

                }
            }
        });

        return dialog2;
    }
}
