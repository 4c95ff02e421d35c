package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress HUD library (not served by any registry here): f.a(context) creates
 * it, a(style) and a(label) set it up, a() builds the dialog, b() shows it and c() dismisses it.
 */
public class f {
    /** HUD styles; a is the spinning wheel. */
    public enum b { a }

    private final Context context;
    private String label;
    private Dialog dialog;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    public f a(b style) {
        return this;
    }

    public f a(String label) {
        this.label = label;
        return this;
    }

    public f a() {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(label);
        content.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return this;
    }

    public void b() {
        dialog.show();
    }

    public void c() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
