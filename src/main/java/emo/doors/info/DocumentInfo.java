package emo.doors.info;

import emo.doors.Document2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * 文档的摘要信息：作者、创建时间、最近打印时间。取自文档信息的属性 author、created、printed
 * （时刻为毫秒数）；没有记下时作者为当前用户，创建时间为文件的创建时间，未保存的文档和从未打印过为 0。
 */
public final class DocumentInfo {
    private DocumentInfo() {
    }

    public static String getAuthor(Document2 doc) {
        return doc.getInfo().getProperties().getProperty("author", System.getProperty("user.name"));
    }

    public static long getCreateTime(Document2 doc) {
        String created = doc.getInfo().getProperties().getProperty("created");
        if (created != null) {
            return Long.parseLong(created);
        }
        try {
            return doc.isNew() ? 0 : Files.readAttributes(new File(doc.getFilePath()).toPath(), BasicFileAttributes.class)
                .creationTime().toMillis();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    public static long getLastPrintTime(Document2 doc) {
        return Long.parseLong(doc.getInfo().getProperties().getProperty("printed", "0"));
    }
}
