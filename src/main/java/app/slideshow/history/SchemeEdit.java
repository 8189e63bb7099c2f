package app.slideshow.history;

import app.editor.style.ColorScheme;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import emo.doors.undo.UndoEntry;

import java.util.List;

/**
 * 配色方案的一次改动：选定的幻灯片取新方案，或者全部时演示文稿和各母版取新方案、幻灯片随母版；
 * 同时可换掉标准配色方案。建立时就做了改动，撤销时还原各页原来的方案。
 */
public class SchemeEdit extends UndoEntry {
    private final DocumentContext document;

    private final List<PageDocument> pages;

    private final ColorScheme[] before;

    private final ColorScheme scheme;

    private final ColorScheme[] standard, oldStandard;

    private final boolean all;

    /**
     * 把 scheme 用到 document 的幻灯片 slides（null 为全部）上；standard 不为 null 时为新的标准配色方案。
     */
    public SchemeEdit(DocumentContext document, int[] slides, ColorScheme scheme, ColorScheme[] standard) {
        super("配色方案");
        this.document = document;
        this.scheme = scheme;
        this.standard = standard;
        all = slides == null;
        pages = document.getPages(slides);
        before = new ColorScheme[pages.size()];
        for (int i = 0; i < before.length; i++) {
            before[i] = pages.get(i).getColorScheme();
        }
        oldStandard = document.listColorSchemes(true);
        change(false);
    }

    @Override
    public boolean undo() {
        return super.undo() && change(true);
    }

    @Override
    public boolean redo() {
        return super.redo() && change(false);
    }

    private boolean change(boolean undo) {
        for (int i = 0; i < before.length; i++) {
            PageDocument page = pages.get(i);
            page.setColorScheme(undo ? before[i] : all && page instanceof Slide ? null : scheme);
        }
        if (standard != null) {
            document.setStandardSchemes(undo ? oldStandard : standard);
        }
        return true;
    }
}
