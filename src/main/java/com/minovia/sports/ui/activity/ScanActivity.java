/*
 * Scans a code with the ZXing-based CaptureFragment and returns the outcome to the caller as an
 * activity result. initView places the fragment in the fl container with the my_camera layout and
 * the scanListener callback. Both callback outcomes set RESULT_OK and finish, so the caller tells
 * them apart by "result_type": 1 with the decoded text, or 2 with an empty string. The title bar's
 * back image finishes without setting a result, which the caller receives as RESULT_CANCELED.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.R;
import com.minovia.sports.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScanActivity extends BaseActivity {

    private FrameLayout frameLayout;
    private LinearLayout titleLayout;
    private ImageView backImage;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        // this must implement View.OnClickListener for this call to compile; the back image's id
        // is checked in widgetClick.
        backImage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.image_scan_back) {
            finishActivity();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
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
        frameLayout = findViewById(R.id.fl);
        titleLayout = findViewById(R.id.layout_scan_title);
        backImage = findViewById(R.id.image_scan_back);
        TextView albumText = findViewById(R.id.text_view_scan_album);
        // INVISIBLE hides the album text but keeps its space in the title bar's layout.
        albumText.setVisibility(View.INVISIBLE);
        CaptureFragment captureFragment = new CaptureFragment();

        // The camera layout goes into the fragment's arguments, so it must be set before the
        // transaction commits.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        // The callback is attached before the fragment is committed, so no scan result can arrive
        // before scanListener is set.
        captureFragment.setAnalyzeCallback(scanListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, captureFragment).commit();
    }

    /**
     * A field initializer, so this exists before initView passes it to the fragment.
     */
    CodeUtils.AnalyzeCallback scanListener = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String data) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", data);
            resultIntent.putExtras(bundle);
            // Success also reports RESULT_OK; only result_type separates it from a failed scan.
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            // Failure is reported as RESULT_OK too, with result_type 2 and an empty result_string.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    public void doBusiness(Context mContext) {

    }
}
