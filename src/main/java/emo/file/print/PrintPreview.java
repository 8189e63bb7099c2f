/*
 * Wraps one Preferences node. Every getter reads its key with a fixed default, and every setter
 * writes straight into the node, so PrintPreview objects over the same node always agree. refresh
 * pushes pending writes to the backing store. Feed directions are held as a single string of
 * "name=value" lines and parsed back into a Hashtable. The hidden-text setters bypass the node and
 * go to the application's settings.
 */
package emo.file.print;

import emo.system.AppContext2;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Print settings of one document kind (0 spreadsheet, 1 text, 2 presentation), kept in the user settings: whether to print
 * with the last used settings or these, content, color, fit to paper, slide frames, hidden slides. Hidden text is an application setting.
 */
public class PrintPreview {
    private final Preferences node;

    PrintPreview(Preferences node) {
        this.node = node;
    }

    public boolean isUseRecentSettings() { return node.getBoolean("recent", true); }
    public void setUseRecentSettings(boolean b) { node.putBoolean("recent", b); }
    /**
     * This is the inverse of setUseRecentSettings: custom true stores "recent" as false.
     */
    public void setUseCustomSettings(boolean b) { node.putBoolean("recent", !b); }
    /**
     * The value is stored as an int and narrowed to byte on read, so stored values above 127 come
     * back negative.
     */
    public byte getPrintContentIndex() { return (byte) node.getInt("contentIndex", 0); }
    public void setPrintContentIndex(byte i) { node.putInt("contentIndex", i); }
    /**
     * The text form has its own key, separate from contentIndex; nothing here keeps the two in
     * step. The same holds for color and colorIndex.
     */
    public void setPrintContent(String s) { node.put("content", s); }
    public byte getColorModeIndex() { return (byte) node.getInt("colorIndex", 0); }
    public void setColorModeIndex(byte i) { node.putInt("colorIndex", i); }
    public void setColorMode(String s) { node.put("color", s); }
    public boolean isScaleToPaper() { return node.getBoolean("scale", false); }
    public void setScaleToPaper(boolean b) { node.putBoolean("scale", b); }
    public boolean isSlideFrame() { return node.getBoolean("frame", false); }
    public void setSlideFrame(boolean b) { node.putBoolean("frame", b); }
    public boolean isPrintHiddenSlides() { return node.getBoolean("hiddenSlides", false); }
    public void setPrintHiddenSlides(boolean b) { node.putBoolean("hiddenSlides", b); }

    /** Scaling mode: 1 scales to paper size (isScaleToPaper), 0 no scaling. */
    public int getMode() { return isScaleToPaper() ? 1 : 0; }

    /** Paper used when scaling to paper size (a value of PrintSettings.paperSizes); A4 if never set. */
    public int getPaperSize() { return node.getInt("paper", PrintSettings.paperSizes[0]); }
    public void setPaperSize(int size) { node.putInt("paper", size); }

    /** Settings changed; the next print or preview lays out by the new settings. */
    public void setModified(boolean b) { node.putBoolean("modified", b); }
    /**
     * Same as setModified.
     */
    public void setChanged(boolean b) { setModified(b); }

    /** Whether hidden text prints. */
    public void setPrintHiddenText(AppContext2 app, boolean b) { app.getSettings().setPrintHiddenText(b); }

    /** Whether hidden text always prints (else overlay printing). */
    public void setHiddenTextPrinted(AppContext2 app, boolean b) { app.getSettings().setHiddenTextPrinted(b); }
    /**
     * Same as setHiddenTextPrinted.
     */
    public void setHiddenTextMode(AppContext2 app, boolean b) { setHiddenTextPrinted(app, b); }

    /**
     * Updates after settings change: writes them to the user settings.
     */
    public void refresh(AppContext2 app, boolean flag) {
        try {
            // flush writes this node's pending changes to the backing store.
            node.flush();
        } catch (BackingStoreException e) {
            // The checked failure is wrapped unchecked, so callers such as
            // PrintController.applySettings do not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Feed direction of A4 paper per printer (by name): 0 portrait, 1 landscape; null if never set. */
    public java.util.Hashtable<String, Integer> getFeedDirections() {
        String s = node.get("feedDirections", null);
        if (s == null) {
            // A missing key gives null, while a stored empty string gives an empty table, because
            // its single empty line has no '='.
            return null;
        }
        java.util.Hashtable<String, Integer> t = new java.util.Hashtable<String, Integer>();
        for (String e : s.split("\n")) {
            // lastIndexOf splits at the last '=', so "HP=A=1" gives name "HP=A" and value 1. A
            // result greater than 0 skips lines with no '=' or an empty name. A value that is not
            // a number throws NumberFormatException.
            if (e.lastIndexOf('=') > 0) {
                t.put(e.substring(0, e.lastIndexOf('=')), Integer.valueOf(e.substring(e.lastIndexOf('=') + 1)));
            }
        }
        return t;
    }

    public void setFeedDirections(java.util.Hashtable<?, ?> directions) {
        StringBuilder s = new StringBuilder();
        for (java.util.Map.Entry<?, ?> e : directions.entrySet()) {
            // Keys and values are written with toString, one entry per line. A key that contains a
            // newline reads back as separate lines.
            s.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        node.put("feedDirections", s.toString());
    }
}
