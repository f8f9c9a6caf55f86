/*
 * Stand-in for the Label view of the outside library com.dpizarro.autolabel (not served by any
 * registry): one tappable text chip inside AutoLabelUI, with only the members the app calls.
 */
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.widget.TextView;

public class Label extends TextView {

    public Label(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public String getText() {
        return super.getText().toString();
    }
}
