package emo.system;

import app.codec.reader.binary.WordReader;
import app.document.model.core.DocumentCore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * 最近打开的文件（完整路径），最新的在前，最多 MAX 个，保存在用户设置中。
 * 程序打开的文件都经 open 打开并记入列表。
 */
public class RecentFileList {
    /** 最多记住的文件数。 */
    public static final int MAX = 9;

    private static final String KEY = "recentFiles";

    private final AppContext2 app;

    private final Preferences settings;

    RecentFileList(AppContext2 app, Preferences settings) {
        this.app = app;
        this.settings = settings;
    }

    /**
     * 列表中的路径，最新的在前。
     */
    public String[] getPaths() {
        String value = settings.get(KEY, "");
        return value.isEmpty() ? new String[0] : value.split("\n");
    }

    /**
     * 从列表中去掉 path（文件本身不动）。
     */
    public void remove(String path) {
        List<String> list = new ArrayList<String>(Arrays.asList(getPaths()));
        list.remove(path);
        settings.put(KEY, String.join("\n", list));
    }

    /**
     * 把 path 放到列表最前面。
     */
    public void add(String path) {
        List<String> list = new ArrayList<String>(Arrays.asList(getPaths()));
        list.remove(path);
        list.add(0, path);
        settings.put(KEY, String.join("\n", list.subList(0, Math.min(MAX, list.size()))));
    }

    /**
     * 在新的文档窗口中打开文件 path 并把它放到列表最前面。文件不存在时提示 w10729；
     * 现在能打开文本文件（.txt，在 EncodingDialog 中选编码和打开到哪种程序）、Word 97 文档（.doc）和演示文稿（.pptx），其他类型提示 w11440。
     */
    public void open(String path) {
        File file = new File(path);
        String name = file.getName();
        if (!file.isFile()) {
            MessageBox.showMessageWithArgs(app.getMainFrame(), "w10729", name, "");
            return;
        }
        if (name.toLowerCase().endsWith(".pptx")) {
            if (SlideInputs.open(app, file)) {
                add(file.getAbsolutePath());
            }
            return;
        }
        if (name.toLowerCase().endsWith(".doc")) {
            try {
                app.open(FocusPanel.TEXT, WordReader.read(file), name);
                add(file.getAbsolutePath());
            } catch (IOException e) {
                MessageBox.showMessageWithArgs(app.getMainFrame(), "w10731", name, "");
            }
            return;
        }
        if (!name.toLowerCase().endsWith(".txt")) {
            MessageBox.showMessage(app.getMainFrame(), "w11440");
            return;
        }
        if (app.commands.openText(file) != null) {
            add(file.getAbsolutePath());
        }
    }

    /**
     * path 是否在列表的前 count 个中（count 小于 1 时查整个列表）。
     */
    public boolean contains(String path, int count) {
        java.util.List<String> list = Arrays.asList(getPaths());
        return (count < 1 ? list : list.subList(0, Math.min(count, list.size()))).contains(path);
    }
}
