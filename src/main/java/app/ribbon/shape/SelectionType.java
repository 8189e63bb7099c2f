/*
 * Collects static helpers for the ribbon and the editor: text width measuring, platform detection,
 * and queries on the current text document. The queries cover what kind of text is at an offset,
 * whether it may be replaced or formatted, and which shape is selected or anchored. Most read the
 * document from the session passed in or from the shared application context, and they cast long
 * positions to int for the Swing content.
 */
package app.ribbon.shape;

import java.awt.FontMetrics;

/**
 * 文字宽度的量取。
 */
public class SelectionType {
    /**
     * text 按 metrics 的宽度。
     */
    public static float stringWidth(String text, FontMetrics metrics) {
        return metrics.stringWidth(text);
    }

    /**
     * text 中能放进 width 宽的字符个数（至少为 0）。
     */
    public static int indexForWidth(String text, int width, FontMetrics metrics) {
        int index = 0;
        // Prefixes grow one character at a time while they still fit. Example: for "abc" with
        // 5-pixel characters and width 12, "a" (5) and "ab" (10) fit but "abc" (15) does not, so
        // the result is 2. A width smaller than the first character gives 0.
        while (index < text.length() && metrics.stringWidth(text.substring(0, index + 1)) <= width) {
            index++;
        }
        return index;
    }

    /**
     * 程序是否运行在名为 name 的平台上（操作系统名称或 Linux 发行版的标识，不分大小写）。
     */
    public static boolean isPlatform(String name) {
        String os = System.getProperty("os.name", "").toLowerCase();
        // A substring test, so a short name matches any OS name that contains it.
        if (os.contains(name.toLowerCase())) {
            return true;
        }
        try {
            // A line must equal ID=name or ID="name" as a whole, ignoring case, so lines such as
            // ID_LIKE never match.
            return java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/etc/os-release")).stream()
                .anyMatch(l -> l.equalsIgnoreCase("ID=" + name) || l.equalsIgnoreCase("ID=\"" + name + "\""));
        } catch (java.io.IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * 文档改变后刷新它的窗口。
     */
    public static void refreshView(app.editor.toolbar.DocSession session) {
        emo.system.AppContext2.getInstance(null).update(session, false);
    }

    /** 选区类型：正文中的文字为 0，脚注尾注中为 1，域中为 2。 */
    public static final int TEXT = 0, NOTE = 1, FIELD = 2;

    /**
     * 当前文字文档中 offset 处的选区类型（TEXT、NOTE 或 FIELD）；没有文字文档时为 TEXT。
     */
    public static int of(long offset) {
        app.document.model.core.DocumentCore doc = emo.system.AppContext2.getInstance(null).getDocument();
        if (doc == null) {
            return TEXT;
        }
        // Area 1 takes precedence over a field, so a field inside a note reports NOTE; FIELD needs
        // the FIELD attribute on the character run at offset.
        return doc.getArea((int) offset) == 1 ? NOTE : doc.getContent().getCharacterElement((int) offset)
            .getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD) != null ? FIELD : TEXT;
    }

    /** high 和 low 是否组成一个代理对（一个扩展区的字）。 */
    public static boolean isSurrogatePair(char high, char low) {
        return Character.isSurrogatePair(high, low);
    }

    /** 是否在录制宏（文档保护等操作记入宏中）。 */
    public static boolean isRecording(app.editor.toolbar.DocSession session) {
        return session.getContext().isRecording();
    }

    /** 选定的单个图形对象，没有选定或选定了多个时为 null。 */
    public static emo.interfaces.graphics.ISolidObject getSolidObject(app.editor.toolbar.DocSession session) {
        emo.interfaces.graphics.IShapeMediator m = session.getShapeMediator();
        emo.interfaces.graphics.ISolidObject[] objects = m == null ? null : m.getSelectedObjects();
        // No mediator, no selection or several selected objects all give null.
        return objects != null && objects.length == 1 ? objects[0] : null;
    }

    /** 视图方式 viewMode 中能否显示文字光标：只能阅读的视图（23）不能。 */
    public static boolean allowsTextCursor(int viewMode) {
        return viewMode != 23;
    }

    /** 选区类型 type（2 图形，6、7 其他对象）中的文字能否替换：文档在选区处能改动时能。 */
    public static boolean canReplace(app.editor.toolbar.DocSession session, int type) {
        // Only the selection start is checked, as a zero-width span through ReplaceRules.
        return ReplaceRules.canReplaceAt(session, session.getSelectionStart(), false);
    }

    /** 当前文字文档中 offset 处的选区种类：图文框中的文字为 2，其他文字为 1（图形中的文字不在文档的文字中）。 */
    public static int getType(long offset) {
        app.document.model.core.DocumentCore doc = emo.system.AppContext2.getInstance(null).getDocument();
        // A null document gives 1, as does a paragraph without the FRAME attribute.
        return doc != null && doc.getContent().getParagraphElement((int) offset).getAttributes()
            .getAttribute(app.document.model.core.FormatCommands.FRAME) != null ? 2 : 1;
    }

    /** offset 处是否锚着图形。 */
    public static boolean isShapeAt(app.editor.toolbar.DocSession session, long offset) {
        return app.editor.toolbar.DocumentAccess.getSolidObject(session.getDocument(), offset) != null;
    }

    /** 回车后新段落的插入点格式：attrs 的副本。 */
    public static app.text.model.StyleAttrs createAttributes(app.document.model.core.DocumentCore doc, app.text.model.StyleAttrs attrs) {
        return new app.text.model.StyleAttrs(attrs.getAttrs());
    }

    /** 会话的文档窗格，没有时为 null。 */
    public static engine.wp.ui.pane.DocumentPane getPane(app.editor.toolbar.DocSession session) {
        // Searches up the container hierarchy from the session's view; null when the view isn't
        // inside a DocumentPane.
        return (engine.wp.ui.pane.DocumentPane) javax.swing.SwingUtilities.getAncestorOfClass(engine.wp.ui.pane.DocumentPane.class, session.getContainer());
    }

    /** 格式刷：把记下的文字格式（见 core.editor.util.InsertValidator.prepareFormat）用到范围 {个数, 0, 起, 止 ...} 上。 */
    public static void applyFormat(app.editor.toolbar.DocSession session, long[] ranges, boolean character) {
        Object format = session.getDocument().getSetting("painterFormat");
        // ranges[0] is the pair count and pairs start at index 2; with no stored format the loop
        // doesn't run.
        for (int i = 0; format != null && i < ranges[0]; i++) {
            // An end before its start is raised to the start, giving length 0. Example: {2, 0, 5,
            // 9, 20, 18} formats 5..9 (length 4), then 20 with length 0.
            long s = ranges[2 + 2 * i], e = Math.max(s, ranges[3 + 2 * i]);
            // The final true replaces the run's existing attributes instead of merging the format
            // into them.
            session.getDocument().getContent().setCharacterAttributes((int) s, (int) (e - s), (javax.swing.text.AttributeSet) format, true);
        }
    }

    // 功能区（ShapeRibbonController）用的

    /** 选定的表格能否转为文字：选定的文字都在表格中。 */
    public static boolean canConvert(app.editor.toolbar.DocSession session) {
        return session.isTableSelection();
    }

    /** 锚在位置 pos 的图形，没有时为 null。 */
    public static emo.interfaces.graphics.ISolidObject findObject(app.editor.toolbar.DocSession session, long pos) {
        return app.editor.toolbar.DocumentAccess.getSolidObject(session.getDocument(), pos);
    }

    /** 同 getSolidObject。 */
    public static emo.interfaces.graphics.ISolidObject getCurrentObject(app.editor.toolbar.DocSession session) {
        return getSolidObject(session);
    }

    /** 位置所在的文字：0 正文，1 页眉，2 页脚，3 批注，4 文本框。 */
    public static int getEditState(long pos) {
        long tag = pos & core.model.document.text.Document.TAG;
        // Only the TAG bits are compared; any tag other than the four listed gives 0.
        return tag == core.model.document.text.Document.HEADER ? 1 : tag == core.model.document.text.Document.FOOTER ? 2
            : tag == core.model.document.text.Document.COMMENT ? 3 : tag == core.model.document.text.Document.TEXTBOX ? 4 : 0;
    }

    /** 正在编辑文字的图形 objects[0] 中文字的位置（没有文字时为它的锚点）。 */
    public static long getObjectPosition(app.document.model.core.DocumentCore doc, emo.interfaces.graphics.ISolidObject[] objects) {
        // objects needs at least one element. Shape content reports the start of its text, and any
        // other object reports its anchor from the shape mediator.
        return objects[0].getDataByPointer() instanceof engine.wordproc.shape.ShapeContent
            ? ((engine.wordproc.shape.ShapeContent) objects[0].getDataByPointer()).getStartOffset()
            : engine.wp.edit.shape.ShapeMediatorImpl.of(doc).anchorOf(objects[0]);
    }

    /** 选区 ranges（{段数, 0, 起, 止 ...}）是否有几段，或跨了几处文字（正文、批注、文本框等）。 */
    public static boolean isCrossSearch(app.editor.toolbar.DocSession session, int selectionType, long[] ranges) {
        // Any count above 1 counts as a cross search at once; a single range {1, 0, s, e} counts
        // only when s and e carry different tags.
        return ranges[0] > 1 || core.model.document.text.Document.tagOf(ranges[2]) != core.model.document.text.Document.tagOf(ranges[3]);
    }

    /** 正文的位置 pos 是否在图文框（带 DocumentCore.FRAME 属性的段落）中。 */
    public static boolean isInFrame(app.editor.toolbar.DocSession session, long pos) {
        // The bounds check keeps negative or too-large positions away from getParagraphElement; a
        // pos equal to the length is still accepted.
        return pos >= 0 && pos <= session.getDocument().getContent().getLength()
            && session.getDocument().getContent().getParagraphElement((int) pos).getAttributes().getAttribute(app.document.model.core.DocumentCore.FRAME) != null;
    }

    /** 选定的文字是否含段落标记（整段地选定）。 */
    public static boolean isParagraphSelection(app.editor.toolbar.DocSession session, int selectionType) {
        app.document.model.core.DocumentCore doc = session.getDocument();
        // An empty selection gives false; otherwise any '\n' in the selected text counts, wherever
        // it is.
        return doc.getSelectionEnd() > doc.getSelectionStart() && doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd()).indexOf('\n') >= 0;
    }
}
