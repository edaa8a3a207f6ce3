/*
 * A WebChromeClient that remembers the page title and sends page file-upload requests to the
 * system content picker. It also forwards fullscreen video views to an optional VideoStater. The
 * picker is started with startActivityForResult from whichever host was passed in, so that host
 * must route its onActivityResult into getResult. getResult matches the request code and completes
 * the pending callback stored at launch. There are two pending slots: a single-Uri callback for
 * the openFileChooser overloads and a Uri[] callback for onShowFileChooser. Each slot is cleared
 * after it receives a value.
 */
package com.minovia.sports.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.minovia.sports.App;
import com.minovia.sports.R;

public class MyWebChromeClient extends WebChromeClient {

    /**
     * Optional; while null, fullscreen calls only reach the superclass.
     */
    private VideoStater videoStater;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * getResult compares against these, so the host must pass the request code through unchanged.
     */
    private final int FILECHOOSER_RESULTCODE = 5173;
    private final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Each constructor sets just one of context and fragment; the other stays null and decides
     * where the picker is started from.
     */
    private Activity context;
    private Fragment fragment;
    private String title;

    public MyWebChromeClient(Activity context) {
        this.context = context;
    }

    public MyWebChromeClient(Fragment fragment) {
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

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        openFileChooseProcess(FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView view,
                                     ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client will deliver the result to uploadMsg,
        // which getResult does later.
        mUploadMessage5 = uploadMsg;
        openFileChooseProcess(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        return true;
    }

    private ValueCallback<Uri[]> mUploadMessage5;

    private void openFileChooseProcess(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // At most one branch runs, because only one host field is set. The result arrives in that
        // host's onActivityResult.
        if (context != null) {
            context.startActivityForResult(intent, requestCode);
        }

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }


    }

    public void getResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            // A cancelled or empty result is delivered as null, so the page is not left waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so that a later result cannot reach a callback that has already been
            // answered.
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // chooser cancelled: release the pending callback so the page can choose again
            if (data == null) {
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                return;
            }
            // Asks the picked uri for its MediaStore DATA column (a file path) so that getUri can
            // map it to a media-store content uri.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = (context != null ? context : fragment.getActivity()).managedQuery(data.getData(),
                    proj, null, null, null);
            // -1 marks either no cursor or no such column, and sends control to the fallback
            // below.
            int columnIndex = cursor == null ? -1 : cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            // not an image file (another type or a document provider item): the picked uri itself
            Uri result = columnIndex >= 0 && cursor.moveToFirst() ? getUri(cursor.getString(columnIndex)) : null;
            // Falls back to the uri the picker returned.
            if (result == null)
                result = data.getData();
            if (mUploadMessage5 == null)
                return;
            // The page always receives a one-element array here.
            mUploadMessage5.onReceiveValue(new Uri[]{result});
            mUploadMessage5 = null;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoStater != null)
            videoStater.showCustomView(view, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (videoStater != null)
            videoStater.hideCustomView();
        super.onHideCustomView();
    }

    /**
     * Implemented by the host to show the fullscreen video view and to remove it again.
     */
    public interface VideoStater {
        void showCustomView(View view, CustomViewCallback callback);

        void hideCustomView();
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public MyWebChromeClient setVideoStater(VideoStater videoStater) {
        this.videoStater = videoStater;
        return this;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if(super.getDefaultVideoPoster() == null){
            // Uses the app's launcher icon when the WebView supplies no poster.
            return BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher);
        }
        return super.getDefaultVideoPoster();
    }

    // Looks up the media store image id for a file path and builds its content uri
    private Uri getUri(String path) {
        if (path != null) {
            path = Uri.decode(path);
            ContentResolver cr = App.getInstance().getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{path}, null);
            // 0 is the not-found value. The loop overwrites it on each row, so the last matching
            // row wins.
            int index = 0;
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(index);
            }
            cur.close();
            if (index != 0) {
                Uri uri = Uri.parse("content://media/external/images/media/"
                        + index);
                if (uri != null && path != null) {
                    return uri;
                }
            }
        }
        return null;
    }
}
