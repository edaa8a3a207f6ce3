// Stand-in for the lib_zxing CaptureFragment; no camera, analyze() decodes a given frame.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Bundle args = getArguments();
        int layout = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID);
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        this.callback = callback;
    }

    /**
     * Decodes only the frame passed in; the library's fragment runs a camera preview and decodes
     * its frames itself.
     */
    public void analyze(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            text = new MultiFormatReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            // NotFoundException and the other reader failures
        }
        if (callback == null) return;
        if (text != null) callback.onAnalyzeSuccess(frame, text);
        else callback.onAnalyzeFailed();
    }
}
