// Stand-in for the Spread house-ad dialog: icon placeholder, name, description, OK and Cancel, built in code.
package com.g6677.game.spread;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpreadDialog extends Dialog {
    private final View icon;
    private final TextView name;
    private final TextView desc;
    private final Button ok;
    private final Button cancel;

    public SpreadDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        icon = new View(activity);
        icon.setId(android.R.id.icon);
        icon.setBackgroundColor(Color.LTGRAY);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        name = new TextView(activity);
        name.setId(android.R.id.title);
        root.addView(name);
        desc = new TextView(activity);
        desc.setId(android.R.id.message);
        root.addView(desc);
        ok = new Button(activity);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        root.addView(ok);
        cancel = new Button(activity);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        root.addView(cancel);
        setContentView(root);
    }

    public void setAppName(String appName) {
        name.setText(appName);
    }

    public void setDescText(String text) {
        desc.setText(text);
    }

    /** Keeps the url as the icon view's tag; nothing is fetched. */
    public void setAppIcon(String url) {
        icon.setTag(url);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
