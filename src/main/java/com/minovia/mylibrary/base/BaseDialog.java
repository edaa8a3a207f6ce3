/*
 * A DialogFragment base that subclasses fill with a theme, a layout, a fragment tag and a binding
 * step. onCreate applies the theme without a title bar, onCreateView inflates the layout, and
 * onViewCreated then calls bindView, so by the time bindView runs, findViewById can reach the
 * dialog's views.
 */
package com.minovia.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 弹窗基类：子类给出样式、布局和标签，在 bindView 中绑定控件
 */
public abstract class BaseDialog extends DialogFragment {

    private View dialogView;

    protected abstract int getDialogLayout();

    protected abstract int getDialogStyle();

    protected abstract String getDialogTag();

    protected abstract void bindView(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getDialogStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the new FrameLayout, so dialogView is that
        // wrapper around the layout rather than the layout's own root.
        dialogView = inflater.inflate(getDialogLayout(), new FrameLayout(inflater.getContext()), true);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) dialogView.findViewById(id);
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }
}
