package emo.doors;

import emo.system.FocusPanel;

import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * 程序中打开的一个文档：显示它的文档窗口、它的文件和文档信息。每个文档窗口一个。
 */
public class Document2
{
    private static final Map<FocusPanel, Document2> DOCUMENTS = new WeakHashMap<FocusPanel, Document2>();

    /** 显示本文档的窗口。 */
    public final FocusPanel window;

    private final String filePath;

    private final Info info = new Info();

    private Document2(FocusPanel window, String filePath)
    {
        this.window = window;
        this.filePath = filePath;
    }

    /**
     * 窗口 window 的文档；第一次取时记下它的文件 path（新建的文档为 ""）。
     */
    public static synchronized Document2 of(FocusPanel window, String path)
    {
        return DOCUMENTS.computeIfAbsent(window, w -> new Document2(w, path));
    }

    /**
     * 文档的文件（完整路径），新建未保存的文档为 ""。
     */
    public String getFilePath()
    {
        return filePath;
    }

    public String getDocName()
    {
        return window.getDisplayName();
    }

    /**
     * 文档名（如在命令记录中显示）。
     */
    @Override
    public String toString()
    {
        return getDocName();
    }

    public Info getInfo()
    {
        return info;
    }

    /**
     * 文档信息：文档属性，如云文档中的编号 "webFileID"。
     */
    public static class Info
    {
        private final Properties properties = new Properties();

        public Properties getProperties()
        {
            return properties;
        }
    }
}
