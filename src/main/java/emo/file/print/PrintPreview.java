package emo.file.print;

import emo.system.AppContext2;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * 一类文档（0 表格、1 文字、2 演示）的打印设置，存在用户设置中：打印最近用过的设置还是下列设置、
 * 打印内容、颜色方式、根据纸张调整大小、幻灯片加框、打印隐藏幻灯片。隐藏文字的打印方式存在程序的设置中。
 */
public class PrintPreview {
    private final Preferences node;

    PrintPreview(Preferences node) {
        this.node = node;
    }

    public boolean isUseRecentSettings() { return node.getBoolean("recent", true); }
    public void setUseRecentSettings(boolean b) { node.putBoolean("recent", b); }
    public void setUseCustomSettings(boolean b) { node.putBoolean("recent", !b); }
    public byte getPrintContentIndex() { return (byte) node.getInt("contentIndex", 0); }
    public void setPrintContentIndex(byte i) { node.putInt("contentIndex", i); }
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

    /** 缩放方式：1 按纸张大小缩放（isScaleToPaper），0 不缩放。 */
    public int getMode() { return isScaleToPaper() ? 1 : 0; }

    /** 按纸张大小缩放时用的纸张（PrintSettings.paperSizes 中的数），没有设过时为 A4。 */
    public int getPaperSize() { return node.getInt("paper", PrintSettings.paperSizes[0]); }
    public void setPaperSize(int size) { node.putInt("paper", size); }

    /** 设置已改，下次打印或预览时按新设置重排。 */
    public void setModified(boolean b) { node.putBoolean("modified", b); }
    public void setChanged(boolean b) { setModified(b); }

    /** 是否打印隐藏文字。 */
    public void setPrintHiddenText(AppContext2 app, boolean b) { app.getSettings().setPrintHiddenText(b); }

    /** 隐藏文字是否总是打印（否则套打）。 */
    public void setHiddenTextPrinted(AppContext2 app, boolean b) { app.getSettings().setHiddenTextPrinted(b); }
    public void setHiddenTextMode(AppContext2 app, boolean b) { setHiddenTextPrinted(app, b); }

    /**
     * 按改过的设置更新：把设置写入用户设置。
     */
    public void refresh(AppContext2 app, boolean flag) {
        try {
            node.flush();
        } catch (BackingStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 各打印机（按名称）A4 纸的送纸方向：0 纵向，1 横向；没有设过时为 null。 */
    public java.util.Hashtable<String, Integer> getFeedDirections() {
        String s = node.get("feedDirections", null);
        if (s == null) {
            return null;
        }
        java.util.Hashtable<String, Integer> t = new java.util.Hashtable<String, Integer>();
        for (String e : s.split("\n")) {
            if (e.lastIndexOf('=') > 0) {
                t.put(e.substring(0, e.lastIndexOf('=')), Integer.valueOf(e.substring(e.lastIndexOf('=') + 1)));
            }
        }
        return t;
    }

    public void setFeedDirections(java.util.Hashtable<?, ?> directions) {
        StringBuilder s = new StringBuilder();
        for (java.util.Map.Entry<?, ?> e : directions.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        node.put("feedDirections", s.toString());
    }
}
