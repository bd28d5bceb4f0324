/*
 * A compound view that inflates layout_title into itself. It keeps the title text view for callers
 * to reach through getTvTitle, and sets the back view to finish the host activity. Only the
 * two-argument constructor exists, so it can be created from XML but not with just a context.
 */
package com.bravitia.ebikehelper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravitia.ebikehelper.R;

/**
 * The title bar: a back button that finishes the activity and a centred title.
 */
public class TitleLayout extends RelativeLayout {

    private TextView tvTitle;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        tvTitle = findViewById(R.id.tv_title);
        // The cast needs the view's context to be the Activity itself; a wrapped context such as a
        // ContextThemeWrapper would throw ClassCastException on tap.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
