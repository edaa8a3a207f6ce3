/*
 * Maps a file name's extension to a MIME type through a fixed table. Only the name is read, so the
 * file does not need to exist.
 */
package com.minovia.sports.utils;

import java.io.File;
import java.util.Locale;

/**
 * 按文件扩展名取 MIME 类型
 */
public class FileType {

    /**
     * Keys carry the leading dot and are lower case, matching how getMIMEType cuts and lowers the
     * name.
     */
    private static final String[][] MIME_MAP_TABLE = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".xml", "text/xml"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".bmp", "image/bmp"},
            {".mp3", "audio/x-mpeg"},
            {".wav", "audio/x-wav"},
            {".amr", "audio/amr"},
            {".mp4", "video/mp4"},
            {".3gp", "video/3gpp"},
            {".avi", "video/x-msvideo"},
            {".apk", "application/vnd.android.package-archive"},
            {".zip", "application/x-zip-compressed"},
            {".rar", "application/x-rar-compressed"},
    };

    public static String getMIMEType(File file) {
        String name = file.getName();
        // The last dot decides: report.final.PDF yields .PDF, which is lowered to .pdf and gives
        // application/pdf.
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex < 0) {
            return "*/*";
        }
        String end = name.substring(dotIndex).toLowerCase(Locale.ROOT);
        for (String[] pair : MIME_MAP_TABLE) {
            if (pair[0].equals(end)) {
                return pair[1];
            }
        }
        return "*/*";
    }
}
