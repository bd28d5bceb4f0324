// Replacement for ShapeView's ShapeDrawableBuilder: a rounded, stroked background of set colours.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private int strokeColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /**
     * The 5 dp radius and 1 dp stroke are fixed here; ShapeView sets both from attributes or
     * setters.
     */
    public void intoBackground() {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setStroke(Math.round(density), strokeColor);
        drawable.setCornerRadius(5 * density);
        view.setBackground(drawable);
    }
}
