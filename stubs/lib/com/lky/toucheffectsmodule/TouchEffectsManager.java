// Replacement for the touch effects module's TouchEffectsManager: holds which press effect each view gets.
package com.lky.toucheffectsmodule;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.ArrayList;
import java.util.List;

public class TouchEffectsManager {

    private static TouchEffectsManager instance;

    private final TouchEffectsWholeType wholeType;
    private final List<String> viewTypes = new ArrayList<>();
    private TouchEffectsWholeType listWholeType;
    private float aspectRatio;
    private TouchEffectsWholeType aspectRatioType;

    private TouchEffectsManager(TouchEffectsWholeType wholeType) {
        this.wholeType = wholeType;
    }

    public static TouchEffectsManager build(TouchEffectsWholeType wholeType) {
        instance = new TouchEffectsManager(wholeType);
        return instance;
    }

    /** A view class's simple name, or "ALL" for every view. */
    public TouchEffectsManager addViewType(String viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The effect of the items of a list (an AdapterView or a RecyclerView). */
    public TouchEffectsManager setListWholeType(TouchEffectsWholeType type) {
        listWholeType = type;
        return this;
    }

    /** The effect of views at least aspectRatio times as wide as they are high. */
    public TouchEffectsManager setAspectRatioType(float aspectRatio, TouchEffectsWholeType type) {
        this.aspectRatio = aspectRatio;
        aspectRatioType = type;
        return this;
    }

    /** The effect the configuration gives this view, or null for none. */
    public static TouchEffectsWholeType typeOf(View view) {
        if (instance == null) return null;
        ViewParent parent = view.getParent();
        if (instance.listWholeType != null && (parent instanceof AdapterView || parent instanceof RecyclerView)) {
            return instance.listWholeType;
        }
        if (!instance.viewTypes.contains("ALL") && !instance.viewTypes.contains(view.getClass().getSimpleName())) {
            return null;
        }
        if (instance.aspectRatioType != null && view.getHeight() > 0
                && view.getWidth() >= instance.aspectRatio * view.getHeight()) {
            return instance.aspectRatioType;
        }
        return instance.wholeType;
    }
}
