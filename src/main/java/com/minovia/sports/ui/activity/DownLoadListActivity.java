/*
 * Lists the files returned for a download folder and opens a tapped file in an app that handles
 * its MIME type. initView builds the list once, wraps it in DownLoadAdapter and shows it in a
 * vertical RecyclerView with a divider. setListener sends taps on each row's rl view to
 * openAndroidFile. The adapter works on the same list object, so a row deleted there also changes
 * what getItem returns here.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minovia.mylibrary.base.SuperBaseActivity;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.mylibrary.weigit.RecycleViewDivider;
import com.minovia.sports.R;
import com.minovia.sports.config.AppStrings;
import com.minovia.sports.ui.adapter.DownLoadAdapter;
import com.minovia.sports.utils.FileType;
import com.vondear.rxtool.h;
import com.vondear.rxtool.i;

import java.io.File;
import java.util.List;

public class DownLoadListActivity extends SuperBaseActivity {
    private DownLoadAdapter adapter;
    private RecyclerView recyclerView;



    @Override
    public void setListener() {
        // This dereferences adapter, so it depends on initView having created the adapter first.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));

    }

    /**
     * Only taps on the rl child open a file; position indexes the adapter's current list, which
     * shrinks as rows are deleted.
     */
    private void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        switch (view.getId()) {
            case R.id.rl:
                openAndroidFile(adapter.getItem(position));
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.down_load_activity;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setBackground(Color.WHITE);
        toolbarHelper.setTitle("文件列表", Color.BLACK,14);
        toolbarHelper.setPic(R.mipmap.back);
        // The back icon in the toolbar just finishes this screen.
        toolbarHelper.setOnClick((v) -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finishActivity();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        recyclerView = $(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The folder argument is AppStrings.titleFormat formatted with "/downLoad", and the
        // returned list becomes the adapter's data as it is.
        List<File> files = h.a(String.format(AppStrings.titleFormat, "/downLoad"), false);
        adapter = new DownLoadAdapter(R.layout.down_load_list_item, files);
        recyclerView.setLayoutManager(manager);
        // Rows are separated by a divider in #e9edee.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, i.c(2f), Color.parseColor("#e9edee")));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Builds an ACTION_VIEW intent from the file's URI and the type FileType.getMIMEType gives,
     * and grants read access so the receiving app can open that URI. If no app handles the type,
     * startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public void openAndroidFile(File file) {
        Intent intent = new Intent();
        Uri uri = h.a(this, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileType.getMIMEType(file);
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

}
