// Replacement for BaseFramework's BaseFragment: an AndroidX Fragment set up from its annotations.
package com.kongzue.baseframework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kongzue.baseframework.interfaces.Layout;

/**
 * Shows its @Layout and fills its @BindView fields, then calls initViews(), initDatas() and
 * setEvents() once its view exists.
 */
public abstract class BaseFragment<ME extends BaseActivity> extends Fragment {

    /** The activity this fragment is in. */
    protected ME me;

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setEvents();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        me = (ME) getActivity();
        View view = inflater.inflate(getClass().getAnnotation(Layout.class).value(), container, false);
        BaseActivity.bind(this, BaseFragment.class, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initDatas();
        setEvents();
    }

    public void jump(Class<?> cls) {
        me.jump(cls);
    }

    public int dip2px(float dp) {
        return me.dip2px(dp);
    }
}
