package com.minovia.sports.ui.dialog;

import android.os.Bundle;

import com.minovia.mylibrary.base.BaseDialog;
import com.minovia.sports.R;
import com.minovia.sports.config.AppStrings;
import com.minovia.sports.ui.widget.CircleProgressBar;
import com.liulishuo.okdownload.c_2;

import java.io.File;

/**
 * Starts downloading as soon as its view is bound and closes itself when the task ends. Create it
 * through newInstance so both arguments are present.
 */
public class DownloadDialog extends BaseDialog {

    private CircleProgressBar progressBar;
    private DownloadListener listener;
    private c_2 downloadTask;
    private String downloadUrl;
    private String fileName;

    @Override
    protected int getDialogLayout() {
        return R.layout.download_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.style_dialog;
    }

    @Override
    protected String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void bindView(Bundle bundle) {
        // Arguments are only set by newInstance. A dialog created any other way gets null here and
        // fails on the next line.
        Bundle bundle1 = getArguments();
        fileName = bundle1.getString("fileName");
        downloadUrl = bundle1.getString("urls");
        progressBar = findViewById(R.id.circle_progress);
        // The target directory comes from AppStrings.titleFormat filled with "/downLoad", and
        // fileName names the file inside it.
        downloadTask = new c_2.a_2(downloadUrl,new File(String.format(AppStrings.titleFormat,"/downLoad")))
                .a(fileName)
                .a(30)
                .a(false)
                .a();
        startDownload();
    }

    private void startDownload() {
        downloadTask.a(new com.liulishuo.okdownload.a.i.a_2() {
            @Override
            public void a(c_2 task, com.liulishuo.okdownload.a.i.a.a_2.b_2 model) {

            }

            @Override
            public void a(c_2 task, com.liulishuo.okdownload.a.b.b_2 cause) {

            }

            @Override
            public void a(c_2 task, int count, long offset, long total) {

            }

            @Override
            public void a(c_2 task, long offset, long totalLength) {
                // Percentage of bytes received, e.g. offset 512 of total 2048 gives 25.
                // Multiplying before dividing keeps long division from truncating to 0.
                progressBar.setProgress((int) (offset* 100/totalLength));
                com.c.a.a_2.a(Integer.valueOf((int) (offset* 100/totalLength)));
            }

            @Override
            public void a(c_2 task, com.liulishuo.okdownload.a.b.a_2 endCause, Exception e,
                    com.liulishuo.okdownload.a.i.a.a_2.b_2 model) {
                // The dialog closes for every end cause. Only ERROR is reported as a failure; any
                // other cause goes to onSuccess with task.m().
                dismiss();
                if (listener != null){
                    if(endCause == com.liulishuo.okdownload.a.b.a_2.ERROR){
                        listener.onFailed();
                    }else {
                        listener.onSuccess(task.m());
                    }
                }
            }
        });
    }

    public interface DownloadListener{
        void onFailed();
        void onSuccess(File file);
    }

    public static DownloadDialog newInstance(String fileName,String url){
        DownloadDialog downloadDialog = new DownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putString("urls", url);
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    /**
     * Returns this for chaining. Set it before the task ends, or the result is not delivered.
     */
    public DownloadDialog setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
