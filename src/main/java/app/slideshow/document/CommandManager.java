package app.slideshow.document;

import app.dialog.headerfooter.HeaderFooterDialog;
import app.model.handle.ApplyScope;

import emo.system.FocusPanel;

/**
 * 把对话框的设置作为命令交给演示文稿：经显示它的文档窗口（窗口记下命令再交给演示文稿），
 * 没有窗口时直接交给演示文稿。
 */
public class CommandManager {
    private final DocumentContext document;

    CommandManager(DocumentContext document) {
        this.document = document;
    }

    /**
     * 执行命令 code（数据 data），返回演示文稿的答复。
     */
    public Object send(Object data, int code) {
        FocusPanel window = document.getView().getWindow();
        return window != null ? window.onDialogResult(data, code, 0) : document.apply(code, 0, data);
    }

    /**
     * 网格和参考线：对齐网格、网格间距（厘米）、显示网格、显示参考线、显示智能向导；asDefault 时同时作为新演示文稿的缺省值。
     */
    public void applyGridSettings(boolean snap, float spacing, boolean grid, boolean guides, boolean smart, boolean asDefault) {
        send(new Object[] {snap, spacing, grid, guides, smart, asDefault}, DocumentContext.GRID_SETTINGS);
    }

    /**
     * 页眉和页脚：把对话框 dialog 中用过的页（幻灯片、备注和讲义）的设置用到全部幻灯片（scope 为 All）或选定的幻灯片上。
     */
    public void applyTo(HeaderFooterDialog dialog, ApplyScope scope) {
        Object[] slide = !dialog.isSlideTabSelected() ? null : new Object[] {dialog.isSlideDateChecked(), dialog.isSlideAutoUpdate(),
            dialog.getSlideFormatIndex(), dialog.getSlideLanguageIndex(), dialog.isSlideAutoUpdate() ? null : dialog.getSlideDateFormat(),
            dialog.isSlideNumberChecked(), dialog.isSlideFooterChecked(), dialog.getSlideFooterText()};
        Object[] notes = !dialog.isNoteTabSelected() ? null : new Object[] {dialog.isNoteDateChecked(), dialog.isNoteAutoUpdate(),
            dialog.getNoteFormatIndex(), dialog.getNoteLanguageIndex(), dialog.isNoteAutoUpdate() ? null : dialog.getNoteDateFormat(),
            dialog.isNotePageNumberChecked(), dialog.isNoteFooterChecked(), dialog.getNoteFooterText(), dialog.getNoteHeaderValue() == 1,
            dialog.getNoteHeaderText()};
        int[] slides = scope == ApplyScope.All ? null : document.getView().getSelection().slides;
        send(new Object[] {slides, slide, notes, slide == null ? null : dialog.isSlideTitleShown()}, DocumentContext.HEADER_FOOTER);
    }

    /**
     * 页面 page 上各占位符（types）显示与否（shown）。
     */
    public void applyPlaceholders(app.slide.placeholder.PageDocument page, int[] types, boolean[] shown) {
        send(new Object[] {page, types, shown}, DocumentContext.PLACEHOLDERS);
    }
}
