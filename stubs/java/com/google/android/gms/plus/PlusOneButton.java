// Stand-in for the Play services +1 button, which no registry serves: a plain "+1" button that
// hands its listener an intent viewing the given URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button implements View.OnClickListener {
    private String url;
    private b_2 listener;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setOnClickListener(this);
    }

    public void a(String url, b_2 listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.a(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
