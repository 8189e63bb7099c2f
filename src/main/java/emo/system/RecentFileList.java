/*
 * Keeps the recent files as one preference string, with paths joined by newlines. Every read
 * splits it again and every write rejoins the whole list. add and remove rebuild the list from
 * getPaths, so only the preference holds state. open picks the reader from the file extension,
 * ignoring case, and adds a file to the list only after it opened without error. The joined text
 * must fit Preferences.MAX_VALUE_LENGTH, or put throws IllegalArgumentException.
 */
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
 * Recently opened files (full paths), newest first, at most MAX, kept in user preferences.
 * Files the program opens all go through open and into the list.
 */
public class RecentFileList {
    /** Most files remembered. */
    public static final int MAX = 9;

    private static final String KEY = "recentFiles";

    private final AppContext2 app;

    private final Preferences settings;

    RecentFileList(AppContext2 app, Preferences settings) {
        this.app = app;
        this.settings = settings;
    }

    /**
     * Paths in the list, newest first.
     */
    public String[] getPaths() {
        String value = settings.get(KEY, "");
        // The empty check is needed because splitting an empty string gives one empty path, not
        // none.
        return value.isEmpty() ? new String[0] : value.split("\n");
    }

    /**
     * Removes path from the list (the file itself is untouched).
     */
    public void remove(String path) {
        List<String> list = new ArrayList<String>(Arrays.asList(getPaths()));
        // Matching is by exact string, so a path spelled differently from the stored one stays
        // listed.
        list.remove(path);
        settings.put(KEY, String.join("\n", list));
    }

    /**
     * Puts path first in the list.
     */
    public void add(String path) {
        List<String> list = new ArrayList<String>(Arrays.asList(getPaths()));
        list.remove(path);
        list.add(0, path);
        // Removing first keeps each path listed once. For example, adding b to [a, b, c] gives [b,
        // a, c], and a tenth distinct path drops the oldest of nine.
        settings.put(KEY, String.join("\n", list.subList(0, Math.min(MAX, list.size()))));
    }

    /**
     * Opens file path in a new document window and puts it first in the list. Shows w10729 when the file does not
     * exist; text files (.txt, encoding and target program chosen in EncodingDialog), Word 97 documents (.doc) and
     * presentations (.pptx) can be opened now, other types show w11440.
     */
    public void open(String path) {
        File file = new File(path);
        String name = file.getName();
        if (!file.isFile()) {
            MessageBox.showMessageWithArgs(app.getMainFrame(), "w10729", name, "");
            return;
        }
        // The extensions are tested in a fixed order, so a name ending in .pptx never reaches the
        // .doc or .txt branches.
        if (name.toLowerCase().endsWith(".pptx")) {
            if (SlideInputs.open(app, file)) {
                add(file.getAbsolutePath());
            }
            return;
        }
        if (name.toLowerCase().endsWith(".doc")) {
            try {
                // A failed read shows w10731 and skips add, so unreadable files are not listed.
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
        // openText returning null means the text was not opened, for example when the encoding
        // dialog is cancelled, and the list is left as it was.
        if (app.commands.openText(file) != null) {
            add(file.getAbsolutePath());
        }
    }

    /**
     * Whether path is among the first count in the list (the whole list when count is below 1).
     */
    public boolean contains(String path, int count) {
        java.util.List<String> list = Arrays.asList(getPaths());
        // subList is capped at the list size, so a count of 5 on a 3-entry list checks all 3.
        return (count < 1 ? list : list.subList(0, Math.min(count, list.size()))).contains(path);
    }
}
