package com.sobot.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Sobot SDK's thank-you dialog (the SDK is not served): a dialog with one text.
 */
public class ThankDialog extends Dialog {

    public ThankDialog(Context context, String text) {
        super(context);
        TextView view = new TextView(context);
        view.setText(text);
        setContentView(view);
    }
}
