// Stand-in for AndroidPicker's obfuscated OptionPicker (cn.qqtheme.framework, not served by any registry): a single-choice dialog over the options; confirming hands the chosen option to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class j {
    private final Activity activity;
    private final String[] options;
    private int textSize = 16;
    private int selectedIndex;
    private a_2 onOptionPickListener;

    public j(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /** Option text size in sp. */
    public void a(int textSize) {
        this.textSize = textSize;
    }

    public void a(a_2 listener) {
        this.onOptionPickListener = listener;
    }

    /** Shows the picker. */
    public void g() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return view;
            }
        };
        // This stub lists the options in an AlertDialog with single-choice rows, whereas
        // AndroidPicker's OptionPicker shows them on a scrolling wheel in a popup at the bottom of
        // the screen.
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOptionPickListener != null && selectedIndex < options.length) {
                            onOptionPickListener.a(options[selectedIndex]);
                        }
                    }
                })
                .show();
    }

    public interface a_2 {
        void a(String option);
    }
}
