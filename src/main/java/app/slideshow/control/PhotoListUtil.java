package app.slideshow.control;

import emo.system.AppContext2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 设计模板：设置 office.designs 所指的文件夹（缺省为用户目录下的 .office/designs）中的演示文稿文件（.pptx），按文件名排序。
 */
public final class PhotoListUtil {
    private PhotoListUtil() {
    }

    public static File getFolder() {
        return new File(System.getProperty("office.designs", System.getProperty("user.home") + "/.office/designs"));
    }

    /**
     * 把各设计模板文件加到 files 中（folder 为 null 时用设置的文件夹，filter 为 null 时取全部 .pptx 文件）。
     */
    public static void collectFiles(AppContext2 app, List<Object> files, File folder, java.io.FileFilter filter) {
        File[] found = (folder != null ? folder : getFolder())
            .listFiles(filter != null ? filter : f -> f.isFile() && f.getName().toLowerCase().endsWith(".pptx"));
        if (found != null) {
            Arrays.sort(found);
            files.addAll(Arrays.asList(found));
        }
    }
}
