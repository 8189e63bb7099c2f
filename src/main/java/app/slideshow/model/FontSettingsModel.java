package app.slideshow.model;

import app.slideshow.document.DocumentContext;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Vector;

/**
 * 替换字体对话框的字体：本机的字体、当前演示文稿用到的字体；替换经当前文档窗口的结果回调交给演示文稿。
 */
public class FontSettingsModel {
    private FocusPanel window;

    private DocumentContext document;

    public FontSettingsModel(AppContext2 app) {
        window = app.getActiveDocument();
        document = (DocumentContext) window.document;
    }

    /**
     * 本机已装的字体。
     */
    public Vector<String> getSystemFonts() {
        return new Vector<String>(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    /**
     * 本机的字体和演示文稿用到而本机没有的字体。
     */
    public Vector<String> getAllFonts() {
        Vector<String> fonts = getSystemFonts();
        for (String font : document.getUsedFonts()) {
            if (!fonts.contains(font)) {
                fonts.add(font);
            }
        }
        return fonts;
    }

    /**
     * 演示文稿用到的字体。
     */
    public Vector<String> getDocumentFonts() {
        return new Vector<String>(document.getUsedFonts());
    }

    /**
     * 当前幻灯片标题所用的西文字体，没有时为 null。
     */
    public String getCurrentFont() {
        return document.getTitleFont(document.getCurrentSlideIndex());
    }

    /**
     * 可以替换 font 的字体：除它以外的全部字体。
     */
    public Vector<String> getReplacementFonts(String font) {
        Vector<String> fonts = getAllFonts();
        fonts.remove(font);
        return fonts;
    }

    /**
     * 把演示文稿中的字体 from 换成 to。
     */
    public void replaceFont(String from, String to) {
        window.onDialogResult(new String[] {from, to}, DocumentContext.REPLACE_FONT, 0);
    }

    public void dispose() {
        window = null;
        document = null;
    }
}
