/*
 * Binds each File to a row that shows its name, a size text and its path. The row's rl view is
 * offered as a child click target to the hosting activity, and its ll_del area deletes the entry.
 * files is the same list handed to BaseQuickAdapter, so removing from it changes the adapter's
 * data directly.
 */
package com.minovia.sports.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minovia.sports.R;
import com.vondear.rxtool.h;

import java.io.File;
import java.util.List;

public class DownLoadAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private List<File> files;

    public DownLoadAdapter(int layoutResId, List<File> data) {
        super(layoutResId, data);
        this.files = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.name, item.getName())
                .setText(R.id.size, "大小: " + h.e(item))
                .setText(R.id.path, "地址: " + item.getPath());
        LinearLayout btn = helper.getView(R.id.ll_del);
        // Registers rl as a child click target, which reaches the activity's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.rl);

        // The listener captures this binding's holder and file, so each rebind replaces it.
        btn.setOnClickListener(v -> deleteFile(helper, item, v));

    }

    // 从列表中移除并删除本地文件
    private void deleteFile(BaseViewHolder helper, File item, View v) {
        // The index comes from the holder's layout position at click time, not at bind time;
        // notifyDataSetChanged then redraws every row.
        files.remove(helper.getLayoutPosition());
        h.c(item);
        notifyDataSetChanged();
    }
}
