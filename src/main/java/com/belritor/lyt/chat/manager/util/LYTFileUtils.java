/*
 * Maps a file suffix to an ordinal of LYTMessage.FileType. It checks the image list first, then
 * the document list, and otherwise returns OTHER.
 */
package com.belritor.lyt.chat.manager.util;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

import java.util.Arrays;
import java.util.List;

public class LYTFileUtils {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /**
     * 按文件后缀得到 LYTMessage.FileType 的序号：图片、文档，其余为其他
     */
    public static int getType(String suffix) {
        // Matching is exact and case-sensitive on a suffix without the dot, so "JPG" or ".jpg"
        // give OTHER, as does null.
        if (IMAGES.contains(suffix)) {
            return LYTMessage.FileType.IMGE.ordinal();
        }
        if (DOCUMENTS.contains(suffix)) {
            return LYTMessage.FileType.FILE.ordinal();
        }
        return LYTMessage.FileType.OTHER.ordinal();
    }
}
