/*
 * A plain Activity, not a BaseActivity. The user types a protocol name at the top and assigns it
 * to one of six rows by pressing that row's button; a separate field takes the protocol content.
 * onCreate sets the layout and finds every view before it attaches a ProtocolClickListener to each
 * row button and a ProtocolTextWatcher to the input field. Both helpers are static nested classes
 * that write into the activity's package-private fields. protocolName holds the name from the
 * latest row click, and protocolContent holds the current input text.
 */
package com.cylerel.wallet.minemodule.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;

/**
 * 国仁条约
 *
 */
public class GuorenProtocol extends Activity {
    EditText nameEdit;
    private EditText inputEdit;
    private Button row1Button, row2Button, row3Button, row4Button, row5Button,
            row6Button;
    TextView row1Text, row2Text, row3Text, row4Text, row5Text, row6Text,
            inputHint;
    String protocolTitle, protocolContent, protocolName;
    public String protocolUrl;

    private void findViews() {
        nameEdit = (EditText) findViewById(R.id.protocol_name_edit);
        row1Button = (Button) findViewById(R.id.row1_button);
        row1Text = (TextView) findViewById(R.id.row1_text);
        row2Button = (Button) findViewById(R.id.row2_button);
        row2Text = (TextView) findViewById(R.id.row2_text);
        row3Button = (Button) findViewById(R.id.row3_button);
        row3Text = (TextView) findViewById(R.id.row3_text);
        row4Button = (Button) findViewById(R.id.row4_button);
        row4Text = (TextView) findViewById(R.id.row4_text);
        row5Button = (Button) findViewById(R.id.row5_button);
        row5Text = (TextView) findViewById(R.id.row5_text);
        row6Button = (Button) findViewById(R.id.row6_button);
        row6Text = (TextView) findViewById(R.id.row6_text);

        inputEdit = (EditText) findViewById(R.id.protocol_input_edit);
        inputHint = (TextView) findViewById(R.id.protocol_hint_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoren_protocol);
        findViews();

        // Each button gets its own listener instance, but the instances behave identically: each
        // one finds the clicked row by comparing v against all six buttons.
        row1Button.setOnClickListener(new ProtocolClickListener(this));
        row2Button.setOnClickListener(new ProtocolClickListener(this));
        row3Button.setOnClickListener(new ProtocolClickListener(this));
        row4Button.setOnClickListener(new ProtocolClickListener(this));
        row5Button.setOnClickListener(new ProtocolClickListener(this));
        row6Button.setOnClickListener(new ProtocolClickListener(this));

        inputEdit.addTextChangedListener(new ProtocolTextWatcher(this));


    }

    /** A row's button names that row with the protocol name typed at the top. */
    static class ProtocolClickListener implements View.OnClickListener {
        private final GuorenProtocol activity;

        ProtocolClickListener(GuorenProtocol activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            GuorenProtocol a = activity;
            // Stored on the activity before the matching row is searched. Because the name is
            // trimmed, an empty or all-space name clears the row's text.
            a.protocolName = a.nameEdit.getText().toString().trim();
            // Both arrays are built in the same order, so index i pairs each button with its text.
            // For example, a click on row3Button matches at i = 2 and writes to row3Text.
            TextView[] rows = {a.row1Text, a.row2Text, a.row3Text, a.row4Text, a.row5Text, a.row6Text};
            Button[] buttons = {a.row1Button, a.row2Button, a.row3Button, a.row4Button, a.row5Button, a.row6Button};
            for (int i = 0; i < buttons.length; i++) {
                // Compared by reference. A view that is not one of the six buttons updates
                // protocolName but sets no row.
                if (buttons[i] == v) {
                    rows[i].setText(a.protocolName);
                }
            }
        }
    }

    /** Keeps the typed text as the protocol's content; the hint shows while there is none. */
    static class ProtocolTextWatcher implements TextWatcher {
        private final GuorenProtocol activity;

        ProtocolTextWatcher(GuorenProtocol activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Holds the full current text, untrimmed, and is replaced on every edit.
            activity.protocolContent = s.toString();
            // Deleting the last character makes the length 0 and shows the hint again. Any text
            // hides the hint with GONE, so it takes up no space.
            activity.inputHint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
