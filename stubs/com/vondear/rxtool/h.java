// Stand-in for RxTool's (obfuscated) file helper class h.
package com.vondear.rxtool;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class h {
    public static String c() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static List<File> a(String dir, boolean recursive) {
        List<File> list = new ArrayList<>();
        collect(new File(dir), recursive, list);
        return list;
    }

    private static void collect(File dir, boolean recursive, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) collect(f, true, out);
            } else {
                out.add(f);
            }
        }
    }

    public static Uri a(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static String e(File file) {
        long size = file == null ? 0 : file.length();
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = size / 1024.0;
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.2f%s", v, units[u]);
    }

    public static boolean c(File file) {
        return file != null && file.delete();
    }
}
