/*
 * The X5 SDK version of the chrome client: it records the page title, sends upload requests to a
 * system picker and forwards fullscreen video to an optional VideoStater. The host Activity or
 * Fragment must pass onActivityResult into getResult, which completes the pending callback
 * matching the request code and clears it. Unlike the platform version, the Uri[] result comes
 * straight from FileChooserParams.parseResult rather than from a MediaStore lookup. The
 * three-argument openFileChooser overrides the SDK method.
 */
package com.minovia.sports.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 适用于x5
 */

public class MyX5WebChromeClient extends WebChromeClient {

    private VideoStater videoStater;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The host must pass the same request code into getResult for the matching callback to run.
     */
    private final int FILECHOOSER_RESULTCODE = 5173;
    private final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Only one of context and fragment is set; the other stays null.
     */
    private Activity context;
    private Fragment fragment;
    private String title;

    public MyX5WebChromeClient(Activity context) {
        this.context = context;
    }

    public MyX5WebChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }


    public String getTitle() {
        return title;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.title = title;
        super.onReceivedTitle(view, title);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        openFileChooseProcess(FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        openFileChooseProcess(FILECHOOSER_RESULTCODE);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        mUploadMessage = uploadFile;
        openFileChooseProcess(FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mUploadMessage5 = filePathCallback;
        openFileChooseProcess(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        return true;
    }

    private ValueCallback<Uri[]> mUploadMessage5;

    private void openFileChooseProcess(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (context != null) {
            // Wrapping the intent in a chooser shows the app picker each time instead of a default
            // handler.
            context.startActivityForResult(Intent.createChooser(intent, "test"), requestCode);
        }
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(intent, "test"), requestCode);
        }
    }

    public void getResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // A missing callback means there is nothing to answer, so the result is dropped.
            if (mUploadMessage5 == null)
                return;
            // parseResult turns resultCode and data into the Uri array, and the callback is then
            // cleared so it is answered once.
            mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadMessage5 = null;
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // An empty full-size FrameLayout serves as the loading view; a Fragment host lends its
        // Activity as the context.
        FrameLayout frameLayout = new FrameLayout(context != null ? context : fragment.getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (videoStater != null)
            videoStater.showCustomView(view, customViewCallback);
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        if (videoStater != null)
            videoStater.hideCustomView();
        super.onHideCustomView();
    }

    public interface VideoStater {
        void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        void hideCustomView();
    }

    /**
     * Returns this for chaining after construction.
     */
    public MyX5WebChromeClient setVideoStater(VideoStater videoStater) {
        this.videoStater = videoStater;
        return this;
    }
}
