/*
 * Downloads one file from a URL into a fixed folder with the okdownload library, while a circular
 * bar shows the percent done. newInstance packs the file name and URL into the arguments. bindView
 * reads them back, builds the DownloadTask and starts it at once. Progress callbacks move the bar,
 * and taskEnd closes the dialog and hands the listener either the file or a failure.
 */
package com.minovia.sports.ui.dialog;

import android.os.Bundle;

import com.logging.util.LogUtil;
import com.minovia.mylibrary.base.BaseDialog;
import com.minovia.sports.R;
import com.minovia.sports.config.AppStrings;
import com.minovia.sports.ui.widget.CircleProgressBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class DownloadDialog extends BaseDialog {

    private CircleProgressBar progressBar;
    private DownloadListener listener;
    private DownloadTask downloadTask;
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
        // Arguments exist only when the dialog is made through newInstance. A plain constructor
        // leaves getArguments null, and the next line would throw.
        Bundle arguments = getArguments();
        fileName = arguments.getString("fileName");
        downloadUrl = arguments.getString("urls");
        progressBar = findViewById(R.id.circle_progress);
        // The target folder is AppStrings.titleFormat formatted with "/downLoad". Progress
        // callbacks come at most every 30 ms. Passing false to setPassIfAlreadyCompleted means a
        // file that is already complete is fetched again instead of being reported as finished
        // right away.
        downloadTask = new DownloadTask.Builder(downloadUrl,new File(String.format(AppStrings.titleFormat,"/downLoad")))
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        startDownload();
    }

    /**
     * Called once from bindView. The empty callbacks are lifecycle hooks that this dialog doesn't
     * use.
     */
    private void startDownload() {
        downloadTask.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void connected(DownloadTask task, int count, long offset, long total) {

            }

            @Override
            public void progress(DownloadTask task, long offset, long totalLength) {
                // The value is multiplied by 100 in long arithmetic before dividing and casting,
                // so byte counts this large can't overflow. For example, 512 of 2048 bytes gives
                // 25.
                progressBar.setProgress((int) (offset* 100/totalLength));
                LogUtil.log((int) (offset* 100/totalLength));
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause endCause, Exception e,
                    Listener1Assist.Listener1Model model) {
                // The dialog closes for every end cause. Only COMPLETED is reported as a success
                // with task.getFile(); any other cause goes to onFailed.
                dismiss();
                if (listener != null){
                    if(endCause != EndCause.COMPLETED){
                        listener.onFailed();
                    }else {
                        listener.onSuccess(task.getFile());
                    }
                }
            }
        });
    }

    /**
     * Exactly one of these runs when the task ends, after the dialog has been dismissed.
     */
    public interface DownloadListener{
        void onFailed();
        void onSuccess(File file);
    }

    /**
     * The keys "fileName" and "urls" must match the ones read back in bindView.
     */
    public static DownloadDialog newInstance(String fileName,String url){
        DownloadDialog downloadDialog = new DownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putString("urls", url);
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    public DownloadDialog setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
