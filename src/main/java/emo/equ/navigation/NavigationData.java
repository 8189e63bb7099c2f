/*
 * Reads and writes the tab-separated material files and sets up the material folder, keeping no
 * fields of its own. readData turns a file into the data array described above and writeData
 * writes it back. select, importFile, loadItems and copyItems build a new array from slots 8 to
 * 10, write it, and return it or copy it back so the caller's panel and the file agree. copyItems
 * also moves ContentAccess shortcuts when materials are reordered within one file.
 */
package emo.equ.navigation;

import emo.system.MessageBox;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sciedu material storage: material files (.ees, UTF-8 text: name, note, then one line per material "name Tab note Tab
 * text Tab font") lie in the material folder (setting emo.sciedu.dir, by default under the user folder); catalog.txt
 * holds one subject per line "subject Tab files..." (files named with a leading - are not shown in navigation). An
 * empty catalog is built from the bundled sciedu.txt. Material data: 1 path, 3 name, 6 note, 7 flags per item, 8 names,
 * 9 notes, 10 materials (String[]{text, font}), 11 as 9.
 */
public class NavigationData {
    public static File home() {
        File dir = new File(System.getProperty("emo.sciedu.dir", System.getProperty("user.home") + "/.emo/sciedu"));
        // The bundled files are unpacked only while catalog.txt is missing, which is checked on
        // every call.
        if (!new File(dir, "catalog.txt").exists()) {
            dir.mkdirs();
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                NavigationData.class.getResourceAsStream("sciedu.txt"), StandardCharsets.UTF_8))) {
                String name = null;
                List<String> lines = new ArrayList<String>();
                for (String line; (line = in.readLine()) != null; ) {
                    // A line @name starts a new file; lines before the first @ are dropped because
                    // name is still null then.
                    if (line.startsWith("@")) {
                        if (name != null) {
                            flush(new File(dir, name), lines);
                        }
                        name = line.substring(1);
                        lines = new ArrayList<String>();
                    } else {
                        lines.add(line);
                    }
                }
                // The last file is written after the loop, since no later @ line triggers it.
                flush(new File(dir, name), lines);
            } catch (IOException e) {
                // A failed unpack is printed and the folder is returned anyway, possibly without a
                // catalog.
                e.printStackTrace();
            }
        }
        return dir;
    }

    /** Writes the lines after @filename as a file (for home). */
    private static void flush(File f, List<String> lines) throws IOException {
        Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
    }

    /** Reads material file path; null when the file does not exist. */
    public static Object[] readData(String path, int flag) throws IOException {
        File f = new File(path);
        // Directories and missing paths both give null.
        if (!f.isFile()) {
            return null;
        }
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        // The first two lines are the file's name and note, so fewer than three lines give no
        // materials.
        int n = Math.max(lines.size() - 2, 0);
        Object[] names = new Object[n], notes = new Object[n], items = new Object[n];
        for (int i = 0; i < n; i++) {
            // Three extra tabs and split with -1 guarantee at least four fields; e.g. a\tb gives
            // name a, note b, empty text and empty font, and fields after the fourth are ignored.
            String[] p = (lines.get(i + 2) + "\t\t\t").split("\t", -1);
            names[i] = p[0];
            notes[i] = p[1];
            items[i] = new String[] {p[2], p[3]};
        }
        // An empty file is named after its file name.
        String name = lines.isEmpty() ? f.getName() : lines.get(0);
        // Slot 11 is the same notes array as slot 9, and slot 7 holds one zero flag per material.
        return new Object[] {new Object[] {name}, path, null, name, null, null, lines.size() > 1 ? lines.get(1) : "",
            new int[n], names, notes, items, notes};
    }

    public static void writeData(String path, Object[] data) {
        // A null note is written as an empty line, which readData later reads as empty text.
        List<String> lines = new ArrayList<String>(Arrays.asList((String) data[3], data[6] == null ? "" : (String) data[6]));
        Object[] names = (Object[]) data[8], notes = (Object[]) data[9], items = (Object[]) data[10];
        for (int i = 0; i < names.length; i++) {
            String[] item = (String[]) items[i];
            // Null notes and missing or null fonts become empty fields, so each line keeps four
            // fields.
            lines.add(names[i] + "\t" + (notes[i] == null ? "" : notes[i]) + "\t" + item[0] + "\t" + (item.length > 1 && item[1] != null ? item[1] : ""));
        }
        try {
            flush(new File(path), lines);
        } catch (IOException e) {
            // Write errors are printed and not passed on.
            e.printStackTrace();
        }
    }

    /** Icons {first material} of the items ({{name, type}, path}); null for items whose file is missing. */
    public static Object[] resolveItems(Object[] names) throws IOException {
        Object[] icons = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            Object path = ((Object[]) names[i])[1];
            // A null path or missing file leaves null; an empty file gives {null}.
            Object[] data = path == null ? null : readData(path.toString(), 0);
            icons[i] = data == null ? null : new Object[] {((Object[]) data[10]).length > 0 ? ((Object[]) data[10])[0] : null};
        }
        return icons;
    }

    /** A material name must not be empty or equal another in the same file; when valid it is written to newData. */
    public static boolean checkEntry(String path, Object[] data, Object[] newData) {
        List<Object> names = Arrays.asList((Object[]) newData[8]);
        for (Object name : names) {
            // indexOf and lastIndexOf differ only for a repeated name, e.g. a, b, a; blank names
            // fail, but names differing only by spaces around them count as different.
            if (name == null || name.toString().trim().isEmpty() || names.indexOf(name) != names.lastIndexOf(name)) {
                MessageBox.show("w10509");
                return false;
            }
        }
        // Only a valid list is written, from newData to path.
        writeData(path, newData);
        return true;
    }

    /** Material file path has a material named item. */
    public static boolean exists(String path, String item) {
        try {
            Object[] data = readData(path, 0);
            // An unreadable file counts as not having the material.
            return data != null && Arrays.asList((Object[]) data[8]).contains(item);
        } catch (IOException e) {
            return false;
        }
    }

    /** Type name of an item: 1 subject, 2 material file. */
    public static String nameOf(int type) {
        return type == 1 ? "科目" : "素材文件";
    }

    /**
     * Exports material file path to target; asks whether to replace an existing target (no export if not), returns
     * whether it existed.
     */
    public static boolean isDuplicate(String path, String target) {
        File to = new File(target);
        boolean exists = to.exists();
        // Copies when the target does not exist, or when MessageBox.show returns 0 for the
        // overwrite question.
        if (!exists || MessageBox.show("w50041", to.getName(), null) == 0) {
            try {
                emo.commonkit.FileUtil.copyFile(path, target);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reports whether the target existed beforehand, whether or not it was replaced.
        return exists;
    }

    /** Appends the materials of file after path, writes and returns the new data. */
    public static Object[] importFile(File file, String path, Object[] data, boolean refresh) throws IOException {
        Object[] from = readData(file.getPath(), 0);
        if (from == null || data == null) {
            // Nothing is written when either side is missing, and data comes back unchanged.
            return data;
        }
        // clone copies only the outer array, so slots other than 7 to 11 stay shared with data.
        Object[] to = data.clone();
        for (int slot : new int[] {8, 9, 10}) {
            // Example: two materials in data and three in the file give five, with the imported
            // ones last.
            Object[] a = (Object[]) data[slot], b = (Object[]) from[slot], c = Arrays.copyOf(a, a.length + b.length);
            System.arraycopy(b, 0, c, a.length, b.length);
            to[slot] = c;
        }
        // Flags are reset to zeros for the new count, and slot 11 points at the joined notes
        // again.
        to[7] = new int[((Object[]) to[8]).length];
        to[11] = to[9];
        writeData(path, to);
        return to;
    }

    /** Font of material String[]{text, font}, or the UI's Chinese font when none. */
    public static String describe(Object item) {
        String[] s = (String[]) item;
        return s.length > 1 && s[1] != null && !s[1].isEmpty() ? s[1] : emo.ebeans.UIConstants.ASIAN_FONT_NAME;
    }

    /** Keeps only the items of data in order (in that order). */
    static Object[] select(Object[] data, int[] order) {
        // Example: names a, b, c with order {2,0} give c, a; a repeated index repeats the item,
        // and one out of range throws.
        Object[] to = data.clone();
        for (int slot : new int[] {8, 9, 10}) {
            Object[] a = (Object[]) data[slot], b = new Object[order.length];
            for (int i = 0; i < order.length; i++) {
                b[i] = a[order[i]];
            }
            to[slot] = b;
        }
        // Flags and slot 11 follow the new length, as in readData.
        to[7] = new int[order.length];
        to[11] = to[9];
        return to;
    }

    /** Deletes material index from material file path, writes and returns the new data. */
    public Object[] loadItems(String path, Object[] data, int[] index, BasePanel navigator) {
        int n = ((Object[]) data[8]).length;
        // Lists every index except index[0]; e.g. four materials and index 1 give {0,2,3}. The j
        // bound keeps the list at n - 1 entries, and an empty file gives an empty list.
        int[] order = new int[Math.max(n - 1, 0)];
        for (int i = 0, j = 0; i < n; i++) {
            if (i != index[0] && j < order.length) {
                order[j++] = i;
            }
        }
        Object[] to = select(data, order);
        // The file is rewritten at once; the caller gets a new array and its own array is left as
        // it was.
        writeData(path, to);
        return to;
    }

    public void reload(Object[] data, BasePanel navigator) throws IOException {
        navigator.refreshData();
    }

    /**
     * In the same file, reorders source's materials by indices; otherwise appends those items of source after target,
     * deleting them from source on move and passing the new source to the navigation callback showItems.
     */
    public void copyItems(String path, Object[] source, int[] indices, String target, Object[] to, boolean append, boolean move, BasePanel navigator) {
        // Same file: indices is the new order, and items missing from it are dropped from the
        // file.
        if (path.equals(target)) {
            Object[] data = select(source, indices);
            // Every slot is copied back into source, so the caller's array shows the new order.
            System.arraycopy(data, 0, source, 0, data.length);
            writeData(path, source);
            // Shortcuts use nameBuffer when a panel set one, else the path; clearing it makes a
            // set key last for one reorder only.
            ContentAccess.of(navigator.app).reorder(navigator.nameBuffer != null ? navigator.nameBuffer : new StringBuffer(path), indices);
            navigator.nameBuffer = null;
            return;
        }
        // Different file: the picked items of source are appended after the target's n materials,
        // in the order given.
        int n = ((Object[]) to[8]).length;
        int[] order = new int[n + indices.length];
        Object[] both = to.clone();
        for (int slot : new int[] {8, 9, 10}) {
            Object[] a = (Object[]) to[slot], b = Arrays.copyOf(a, n + indices.length);
            for (int i = 0; i < indices.length; i++) {
                b[n + i] = ((Object[]) source[slot])[indices[i]];
            }
            both[slot] = b;
        }
        // An identity order through select rebuilds the flags and slot 11 for the new length.
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Object[] data = select(both, order);
        // Copied back into to, so the caller's target array holds the appended items.
        System.arraycopy(data, 0, to, 0, data.length);
        writeData(target, to);
        if (move) {
            Object[] rest = source;
            // Walks indices from the end, so for ascending indices such as {1,3} item 3 is deleted
            // before item 1 and the first deletion does not shift the second.
            for (int i = indices.length - 1; i >= 0; i--) {
                // Each step rewrites the source file; source itself is left unchanged and only
                // rest shows the deletions.
                rest = loadItems(path, rest, new int[] {indices[i]}, navigator);
            }
            if (navigator.callback != null) {
                // A manager, when attached, is given the remaining source materials to show.
                navigator.callback.showItems(rest);
            }
        }
    }
}
