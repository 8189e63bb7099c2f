package app.shape.style;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.text.edit.AttributeChange;
import emo.system.FocusPanel;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * 插入文本框的即时预览：文本框插入在选定的文字处并选定，选定的文字以预览色突出显示；停顿 DELAY 毫秒后
 * 计时器的 InsertPreviewListener 把预览定下来（文本框成为插入的，文字不再突出显示，可以撤消）。
 */
public final class PreviewControl {
    /** 预览到定下来的停顿（毫秒）。 */
    public static final int DELAY = 600;

    /** 预览的计时器（只走一次）。 */
    static final Timer timer = new Timer(DELAY, null);

    /** 在标准输出上记下预览的经过（系统属性 emo.preview.debug）。 */
    static final boolean debug = Boolean.getBoolean("emo.preview.debug");

    /** 预览的突出显示颜色。 */
    public static final Color MARK = new Color(0xCCE0FF);

    private static final InsertPreviewListener listener = new InsertPreviewListener(null, null);

    static {
        timer.setRepeats(false);
        timer.addActionListener(listener);
    }

    private PreviewControl() {
    }

    /** 在文档窗口 window 的选定文字处插入文本框并开始预览；返回文本框的样式（对象、所在的文字）。 */
    public static ShapeStyle insertTextBox(FocusPanel window) {
        DocumentCore doc = (DocumentCore) window.document;
        DocSession session = new DocSession(doc);
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        ShapeMediatorImpl shapes = ShapeMediatorImpl.of(doc);
        shapes.deSelectAll();
        ShapeStyle style = new ShapeStyle();
        style.setPoints(new long[] {1, 0, start, end});
        style.setLabel(doc.getText(start, end - start));
        style.setFillColor(Color.WHITE);
        style.setBorderColor(Color.BLACK);
        style.setSolidObject(shapes.create(1, ShapeMediatorImpl.TEXT_BOX, start, 0, 0, 144, 72));
        style.getSolidObject().setSelected(null, true);
        shapes.setTextBoxState(1);
        if (end > start) {
            doc.applyChange(new AttributeChange(doc, start, end - start, AttributeChange.HIGHLIGHT, MARK.getRGB() & 0xFFFFFF));
        }
        session.setPreviewState(1);
        timer.stop();
        listener.bind(session, style.getPoints());
        timer.restart();
        return style;
    }
}
