/*
 * Builds a toolbar row inside the given LinearLayout: a square back image, then a title that fills
 * the remaining width. The row starts hidden; setBackground, setTitle and setPic each make it
 * visible, while setOnClick alone does not.
 */
package com.minovia.mylibrary.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的标题栏：返回图片和标题，只在 initToolbar 设置时显示
 */
public class ToolbarHelper {
    private final LinearLayout toolbar;
    private final ImageView backImage;
    private final TextView titleText;

    public ToolbarHelper(LinearLayout toolbar) {
        this.toolbar = toolbar;
        // 48 dp converted to pixels, for example 144 px at density 3.0; it sets the image's width
        // and height and the title's height.
        int height = (int) (48 * toolbar.getResources().getDisplayMetrics().density);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setVisibility(View.GONE);
        backImage = new ImageView(toolbar.getContext());
        backImage.setScaleType(ImageView.ScaleType.CENTER);
        toolbar.addView(backImage, new LinearLayout.LayoutParams(height, height));
        titleText = new TextView(toolbar.getContext());
        // Width 0 with weight 1 gives the title all the width left over after the image.
        toolbar.addView(titleText, new LinearLayout.LayoutParams(0, height, 1));
        titleText.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setBackground(int color) {
        toolbar.setBackgroundColor(color);
        toolbar.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title, int color, int size) {
        titleText.setText(title);
        titleText.setTextColor(color);
        // size is read as sp, so it scales with the user's font size setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        toolbar.setVisibility(View.VISIBLE);
    }

    public void setPic(int resId) {
        backImage.setImageResource(resId);
        toolbar.setVisibility(View.VISIBLE);
    }

    public void setOnClick(View.OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }
}
