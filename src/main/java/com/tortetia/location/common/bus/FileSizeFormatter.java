/*
 * Formats a byte count with one decimal in GB, MB or KB, or whole bytes below 1024. For example,
 * 1536 gives 10*1536/1024 = 15, which becomes 1.5 KB. Negative sizes fall through to "0 B".
 */
package com.tortetia.location.common.bus;

public class FileSizeFormatter {

    public static String formatFileSize(long size) {
        try {
            if (size >= 1024 * 1024 * 1024) {
                return Math.round(10L * size / (1024 * 1024 * 1024)) / 10f + " GB";
            } else if (size >= 1024 * 1024) {
                return Math.round((double) (10L * size) / (1024 * 1024)) / 10f + " MB";
            } else if (size >= 1024) {
                return Math.round(10L * size / (1024)) / 10f + " KB";
            } else if (size >= 0) {
                return size + " B";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0 B";
    }

}
