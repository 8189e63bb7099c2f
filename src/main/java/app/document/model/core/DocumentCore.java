package app.document.model.core;

import app.fields.code.util.FieldCodeUtil;
import app.numbering.format.InsertValidator;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.zaltedex.ui.DomainEntry;
import emo.system.link.ClipItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * 文字文档的模型：段落和带属性的文字，存放在 Swing 的样式文档中。
 */
public class DocumentCore extends core.model.document.text.Document implements app.attr.DocAttrs {
    private final DefaultStyledDocument content = new Content();

    private String name;

    /** 选区（插入点为两端相同），没有文档窗口的插入点时使用。 */
    private int selStart, selEnd;

    private Caret caret;

    /** 文档的设置：稿纸、脚注尾注、默认制表位、目录更新方式等，按名称存放。 */
    private final Map<String, Object> settings = new HashMap<String, Object>();

    /** 待审阅的修订：{起点 Position, 原文字, 新文字, 状态 0 未审阅 1 接受 2 拒绝}。 */
    private final List<Object[]> revisions = new ArrayList<Object[]>();

    /** 审阅修订时可撤消的步骤，每步为若干 {修订, 原状态}。 */
    private final List<Object[][]> reviewUndo = new ArrayList<Object[][]>();

    /** 表格行段落的属性名，值为表格编号：表格的一行是一个段落，单元格以制表符分隔。 */
    public static final String TABLE = "table";

    /** 双行合一文字的属性名，值为括号样式：0 无，1 ()，2 []，3 <>，4 {}。 */
    public static final String TWO_LINES = "twoLines";

    /** 域的属性名，值为域编号；域的文字就是它的域代码。 */
    public static final String FIELD = "field";

    /** 脚注、尾注段落的属性名：这些段落属于注释区域（区域 1），其他段落属于正文（区域 0）。 */
    public static final String NOTE = "note";

    /** 书签（名称 → 位置）和“自动图文集”词条（名称 → 文字），按名称排序。 */
    private final Map<String, Position> bookmarks = new TreeMap<String, Position>();

    private final Map<String, String> autoText = new TreeMap<String, String>();

    /** 公文域，按插入的先后。 */
    private final FieldHandler domains = new FieldHandler();

    private final DocInfo info = new DocInfo();

    public DocumentCore(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 文档内容（段落是它根元素的子元素）。
     */
    public DefaultStyledDocument getContent() {
        return content;
    }

    /**
     * 全文，段落之间以换行分隔。
     */
    public String getText() {
        try {
            return content.getText(0, content.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 在 offset 处插入文字；offset 超出文档时插在末尾。
     */
    public void insertText(int offset, String text) {
        try {
            content.insertString(Math.max(0, Math.min(offset, content.getLength())), text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getParagraphCount() {
        return content.getDefaultRootElement().getElementCount();
    }

    /**
     * 第 index 段的段落元素。
     */
    public Content.Paragraph getParagraph(int index) {
        return (Content.Paragraph) content.getDefaultRootElement().getElement(index);
    }

    /**
     * 文档窗口的插入点；设置后选区取自它，select 也移动它。
     */
    public void setCaret(Caret caret) {
        this.caret = caret;
    }

    /**
     * 选定 start 到 end 的文字。
     */
    public void select(int start, int end) {
        selStart = Math.min(start, end);
        selEnd = Math.max(start, end);
        if (caret != null) {
            caret.setDot(start);
            caret.moveDot(end);
        }
    }

    public int getSelectionStart() {
        return caret == null ? selStart : Math.min(caret.getDot(), caret.getMark());
    }

    public int getSelectionEnd() {
        return caret == null ? selEnd : Math.max(caret.getDot(), caret.getMark());
    }

    public Object getSetting(String key) {
        return settings.get(key);
    }

    /** apply 的嵌套层数。 */
    private int applying;

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到文档上，返回命令的应答。
     * 命令插入或删去的文字（域、目录、题注……）作为一项“插入”记入文档窗口的撤销记录，
     * 除非命令外面或里面已有别的记录（如 DocSession.beginEdit）记下这些改动。
     */
    public Object apply(int code, int sub, Object data) {
        if (applying > 0) {
            return applyCommand(code, sub, data);
        }
        boolean outside = false;
        for (javax.swing.event.UndoableEditListener l : content.getUndoableEditListeners()) {
            outside |= !(l instanceof core.model.document.text.EditRecorder);
        }
        int listeners = content.getUndoableEditListeners().length + 1;
        javax.swing.undo.CompoundEdit edit = new javax.swing.undo.CompoundEdit();
        boolean[] text = {false};
        javax.swing.event.UndoableEditListener recorder = e -> {
            if (content.getUndoableEditListeners().length == listeners) {
                edit.addEdit(e.getEdit());
                text[0] |= e.getEdit() instanceof javax.swing.event.DocumentEvent
                    && ((javax.swing.event.DocumentEvent) e.getEdit()).getType() != javax.swing.event.DocumentEvent.EventType.CHANGE;
            }
        };
        applying++;
        content.addUndoableEditListener(recorder);
        try {
            return applyCommand(code, sub, data);
        } finally {
            applying--;
            content.removeUndoableEditListener(recorder);
            edit.end();
            emo.system.FocusPanel window = getView();
            if (text[0] && !outside && window != null) {
                window.addEdit(new emo.doors.edit.BaseEdit() {
                    @Override
                    public boolean undo() {
                        if (!super.undo()) {
                            return false;
                        }
                        edit.undo();
                        return true;
                    }

                    @Override
                    public boolean redo() {
                        if (!super.redo()) {
                            return false;
                        }
                        edit.redo();
                        return true;
                    }
                }, "插入");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object applyCommand(int code, int sub, Object data) {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        if (code == 3 && sub == 110) { // 插入科教素材 String[]{文字, 字体}
            return emo.equ.navigation.BasePanel.insertMaterial(this, data);
        }
        switch (code) {
            case 7: // 稿纸信笺：[样式, 规格, 线型, 颜色, 方向, 范围类型, 应用于, 状态]
                settings.put("stationery", new ArrayList<Object>(list));
                return Boolean.TRUE;
            case 9: // 制表位：[增加, 删除, 全部清除, 默认制表位, 初始, 制表位数组 ...]
                if (list.get(3) != null) {
                    settings.put("defaultTab", list.get(3));
                }
                setTabs((short[]) list.get(5));
                return null;
            case 19: // 脚注和尾注：5 插入，6 应用
                settings.put("notes", new ArrayList<Object>(list.subList(0, 11)));
                if (sub == 5) {
                    insertNote(list);
                }
                return null;
            case 39: // 审阅修订：[视图, 当前序号, ...]
                return review(sub, (Integer) list.get(1));
            case 74: // 插入行：行数
                return insertCells((Integer) data, false, true);
            case 80: // 插入行或列：[数目, 0 之后/1 之前, 是否为行]
                return insertCells((Integer) list.get(0), (Integer) list.get(1) == 1, (Boolean) list.get(2));
            case 79: // 双行合一：[文字或选定内容, 括号样式 0..4]；子命令 0 设置，4 删除
                setTwoLines(sub == 4 ? null : list);
                return null;
            case UPDATE_TOC: // 更新目录或图表目录的方式：1 只更新页码，2 更新整个目录；0 插入索引或目录，1 标记索引项
                if (sub < 2) {
                    return app.fields.FieldCommands.apply(this, code, sub, data);
                }
                settings.put(sub == 2 ? "tocUpdate" : "figureTocUpdate", data);
                return null;
            case 11: // 域：子命令 0 插入或修改 [0 插入/1 修改, 域编号, 域代码]；30 书签、32 样式、33 自动图文集、34 日期
            case 124: // 公式域，同域的子命令 0
                if (sub == 0) {
                    insertField((Integer) list.get(0) == 1, (Integer) list.get(1), (String) list.get(2));
                }
                if (sub == 31) { // 域对话框中“题注”、“标记索引项”等按钮：打开相应的对话框
                    return app.fields.FieldCommands.apply(this, code, sub, data);
                }
                return sub == 30 ? names(bookmarks.keySet(), true) : sub == 32
                    ? names(Collections.list(content.getStyleNames()), false) : sub == 33 ? getAutoTextNames()
                    : sub == 34 ? FieldCodeUtil.getDateFormats(null, null, isChinese()) : null;
            case 6: // 修改样式：10 取设置，11 修改
            case 35: // 索引项：0 标记，24 标记全部，26 修改
            case 20: // 转换注释
            case 14: // 日期和时间：0 插入，1 设为默认值
            case app.fields.FieldCommands.SYMBOL: // 插入符号
            case 126: // 复选框型窗体域
            case 127: // 下拉型窗体域
            case 29: // 题注
            case 48: // 自动添加题注
                return app.fields.FieldCommands.apply(this, code, sub, data);
            case 75: // 公文域：3 插入，4 删除，2 定位，8 重命名，50 校验，0 确定
                return domain(sub, data, list);
            case app.plot.dialog.GraphDialog.INSERT: // 函数图像：作为图片插入，替换选定内容
                return app.plot.dialog.GraphDialog.insert(this, (app.plot.graph.Graph) data);
            case app.ruler.shape.ShapeCommands.INDENT: // 段落缩进工具：[段落设置, 段落范围, ...]
                return app.ruler.shape.ShapeCommands.apply(this, list);
            case emo.gz.actions.write.HandWritePane.INPUT: // 手写输入识别出的文字：替换选定的文字
                return FormatCommands.apply(this, 95, sub, data);
            case 44:
            case 38: // 自动套用格式
            case app.print.layout.TypesettingDialog.LAYOUT: // 段落版式
            case app.textspacing.dialog.StyleDialog.FONT: // 字符设置
            case app.barcode.dialog.OwnerWindow.POSITION: // 对象位置
            case 49: // 绘图网格
            case 95: // 插入自动图文集词条的文字
            case 72: // 文字、段落和页面格式的命令（首字下沉、带圈字符……）
                return FormatCommands.apply(this, code, sub, data);
            case security.level.SecretLevelPanel.SECRET_LEVEL: // 秘密等级：等级和保密期限的文字
                settings.put("secretLevel", data);
                return null;
            case 56: // 邮件合并和信封的命令（见 MergeCommands）
            case 71:
            case 57:
            case 120:
            case 121:
            case 122:
            case 123:
            case 128:
            case 129:
                return MergeCommands.apply(this, code, sub, data);
            case 0x40: // 表格属性、表格定位、表格选项（见 TableFormats）
            case 65:
            case 66:
                return TableFormats.apply(this, code, sub, data);
            case 36: // 表格的命令（见 TableCommands）
            case 63:
            case 68:
            case app.print.labels.LabelPrintPanel.LABELS:
                return TableCommands.apply(this, code, sub, data);
            case app.ui.control.props.ControlModel.COMMAND: // 内容控件属性：改过属性的控件（见 ControlModel.apply）
                return app.ui.control.props.ControlModel.apply(this, (app.ui.control.props.ControlModel) data);
            case 117: // 自签章：117 验证后使用或删除，118 新建签章文件，119 修改签章口令
            case 118:
            case 119:
                return app.digitalsign.StampService.apply(code, list, settings);
            default:
                return null;
        }
    }

    /** 更新目录（子命令 2）和图表目录（子命令 3）的命令号。 */
    public static final int UPDATE_TOC = 34;

    /**
     * 插入点所在段落的制表位：每个制表位三个数 {位置（缇）, 对齐 0..4, 前导符 0..4}；没有时为 null。
     */
    public short[] getTabStops() {
        TabSet set = StyleConstants.getTabSet(content.getParagraphElement(getSelectionStart()).getAttributes());
        if (set == null || set.getTabCount() == 0) {
            return null;
        }
        short[] stops = new short[3 * set.getTabCount()];
        for (int i = 0; i < set.getTabCount(); i++) {
            TabStop t = set.getTab(i);
            stops[3 * i] = (short) Math.round(t.getPosition() * 20);
            stops[3 * i + 1] = (short) ALIGN.indexOf((char) t.getAlignment());
            stops[3 * i + 2] = (short) t.getLeader();
        }
        return stops;
    }

    /** 对话框的对齐方式（左、居中、右、小数点、竖线）对应的 TabStop 常量。 */
    private static final String ALIGN = "\0\2\1\4\5";

    /**
     * 把选区内各段落的制表位设为 stops（格式同 getTabStops）。
     */
    private void setTabs(short[] stops) {
        TabStop[] tabs = new TabStop[stops.length / 3];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabStop(stops[3 * i] / 20f, ALIGN.charAt(stops[3 * i + 1]), stops[3 * i + 2]);
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setTabSet(attrs, new TabSet(tabs));
        content.setParagraphAttributes(getSelectionStart(), getSelectionEnd() - getSelectionStart(), attrs, false);
    }

    /**
     * 在插入点插入脚注或尾注的引用标记（上标），并在文档末尾加一段以该标记开头的注文。
     * 标记为自定义标记，或按编号格式写出的编号（方括号样式为 [n]）。
     */
    private void insertNote(List<Object> list) {
        String type = (Integer) list.get(0) == 1 ? "endnotes" : "footnotes";
        int[] format = (int[]) list.get((Integer) list.get(0) == 1 ? 4 : 3);
        int count = settings.containsKey(type) ? (Integer) settings.get(type) : 0;
        settings.put(type, count + 1);
        String mark = (String) list.get(5);
        if (mark == null) {
            int n = format[1] + count;
            mark = (Boolean) list.get(8) ? "[" + n + "]" : InsertValidator.format(n, (byte) format[0]);
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setSuperscript(attrs, true);
        insert(content.getLength(), "\n" + mark + " ", null);
        SimpleAttributeSet note = new SimpleAttributeSet();
        note.addAttribute(NOTE, type);
        content.setParagraphAttributes(content.getLength() - 1, 1, note, false);
        insert(getSelectionStart(), mark, attrs);
    }

    private void insert(int offset, String text, AttributeSet attrs) {
        try {
            content.insertString(offset, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void replace(int offset, int length, String text, AttributeSet attrs) {
        try {
            content.replace(offset, length, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把 offset 起 length 个字符改为 text，并记为一处待审阅的修订（如“自动套用格式”所作的更改）。
     * 修订按在文档中的先后排列（审阅对话框按序号前后查找）。
     */
    public void addRevision(int offset, int length, String text) {
        String old = getText().substring(offset, offset + length);
        replace(offset, length, text, null);
        int i = 0;
        while (i < revisions.size() && ((Position) revisions.get(i)[0]).getOffset() < offset) {
            i++;
        }
        try {
            revisions.add(i, new Object[] {content.createPosition(offset), old, text, 0});
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 各处修订的说明，按在文档中的先后。
     */
    public String[] getRevisionTexts() {
        String[] texts = new String[revisions.size()];
        for (int i = 0; i < texts.length; i++) {
            Object[] r = revisions.get(i);
            texts[i] = "将“" + r[1] + "”改为“" + r[2] + "”";
        }
        return texts;
    }

    /**
     * 审阅修订：17 选定前一处，18 选定后一处，19 接受当前一处，20 全部接受，
     * 21 拒绝当前一处（恢复原文字），22 全部拒绝，23 撤消上一步。index 为操作前的当前序号。
     */
    private Object review(int sub, int index) {
        int i = sub == 17 ? index - 1 : sub == 18 ? index + 1 : index;
        if (sub == 23 && !reviewUndo.isEmpty()) {
            for (Object[] step : reviewUndo.remove(reviewUndo.size() - 1)) {
                setState((Object[]) step[0], (Integer) step[1]);
            }
        } else if (sub == 20 || sub == 22) {
            List<Object[]> step = new ArrayList<Object[]>();
            for (Object[] r : revisions) {
                if ((Integer) r[3] == 0) {
                    step.add(new Object[] {r, 0});
                    setState(r, sub == 20 ? 1 : 2);
                }
            }
            reviewUndo.add(step.toArray(new Object[0][]));
        } else if (i >= 0 && i < revisions.size()) {
            Object[] r = revisions.get(i);
            int start = ((Position) r[0]).getOffset();
            int length = ((String) r[(Integer) r[3] == 2 ? 1 : 2]).length();
            select(start, start + length);
            if ((sub == 19 || sub == 21) && (Integer) r[3] == 0) {
                reviewUndo.add(new Object[][] {{r, 0}});
                setState(r, sub == 19 ? 1 : 2);
            }
        }
        return null;
    }

    /**
     * 把修订 r 设为状态 state；拒绝时文档中换回原文字，从拒绝恢复时再换回新文字。
     */
    private void setState(Object[] r, int state) {
        int was = (Integer) r[3];
        if ((was == 2) != (state == 2)) {
            // 新文字插在旧文字之后再删去旧文字，修订的起点不随插入移动
            int start = ((Position) r[0]).getOffset();
            int length = ((String) r[was == 2 ? 1 : 2]).length();
            insert(start + length, (String) r[state == 2 ? 1 : 2], null);
            replace(start, length, null, null);
        }
        r[3] = state;
    }

    /**
     * 在 offset 处插入 rows 行 cols 列的空表格（每行一段）。
     */
    public void insertTable(int offset, int rows, int cols) {
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            text.append("\t".repeat(cols - 1)).append('\n');
        }
        insert(offset, text.toString(), null);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(TABLE, ++tables);
        content.setParagraphAttributes(offset, text.length(), attrs, false);
    }

    private int tables;

    /**
     * 插入点所在表格行的段落，不在表格中时为 null。
     */
    public Element getTableRow() {
        Element row = content.getParagraphElement(getSelectionStart());
        return row.getAttributes().getAttribute(TABLE) == null ? null : row;
    }

    /**
     * 在插入点所在的行（row 为 true）或列之后或之前（before）插入 count 个空行或空列。
     * 不在表格中时不做什么，返回 false。
     */
    private Boolean insertCells(int count, boolean before, boolean row) {
        Element current = getTableRow();
        if (current == null) {
            return Boolean.FALSE;
        }
        Object table = current.getAttributes().getAttribute(TABLE);
        String text = getText();
        int start = current.getStartOffset(), end = current.getEndOffset();
        if (row) {
            int cols = (int) text.substring(start, end - 1).chars().filter(c -> c == '\t').count() + 1;
            String rows = ("\t".repeat(cols - 1) + "\n").repeat(count);
            int at = before ? start : end - 1;
            insert(at, before ? rows : "\n" + rows.substring(0, rows.length() - 1), null);
            SimpleAttributeSet attrs = new SimpleAttributeSet(current.getAttributes());
            content.setParagraphAttributes(at, rows.length(), attrs, true);
            return Boolean.TRUE;
        }
        int col = (int) text.substring(start, getSelectionStart()).chars().filter(c -> c == '\t').count();
        Element root = content.getDefaultRootElement();
        for (int i = root.getElementCount() - 1; i >= 0; i--) {
            Element p = root.getElement(i);
            if (table.equals(p.getAttributes().getAttribute(TABLE))) {
                int at = p.getStartOffset();
                for (int c = before ? col : col + 1; c > 0; c--) {
                    int tab = text.indexOf('\t', at);
                    at = tab < 0 || tab >= p.getEndOffset() - 1 ? p.getEndOffset() - 1 : tab + 1;
                }
                insert(before || at == p.getEndOffset() - 1 ? at : at - 1, "\t".repeat(count), null);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 插入点所在的双行合一文字，没有时为 null。
     */
    public Element getTwoLines() {
        return runAt(TWO_LINES);
    }

    /**
     * 插入点所在的、有属性 name 的文字（插入点在它之中或紧接它之后），没有时为 null。
     */
    private Element runAt(String name) {
        int pos = getSelectionStart();
        Element run = content.getCharacterElement(pos);
        if (run.getAttributes().getAttribute(name) == null && pos > 0) {
            run = content.getCharacterElement(pos - 1);
        }
        return run.getAttributes().getAttribute(name) == null ? null : run;
    }

    /**
     * 双行合一要处理的文字范围 {起点, 终点}：选定的文字；没有选定时为插入点所在的双行合一文字。
     */
    public int[] getTwoLinesRange() {
        Element run = getSelectionStart() == getSelectionEnd() ? getTwoLines() : null;
        return run != null ? new int[] {run.getStartOffset(), run.getEndOffset()}
            : new int[] {getSelectionStart(), getSelectionEnd()};
    }

    /**
     * 把范围内的文字设为双行合一 [文字或 ClipItem, 括号样式]；list 为 null 时取消双行合一。
     */
    private void setTwoLines(List<Object> list) {
        int[] range = getTwoLinesRange();
        SimpleAttributeSet attrs = new SimpleAttributeSet(content.getCharacterElement(range[0]).getAttributes());
        attrs.removeAttribute(TWO_LINES);
        if (list == null) {
            content.setCharacterAttributes(range[0], range[1] - range[0], attrs, true);
            return;
        }
        Object text = list.get(0);
        attrs.addAttribute(TWO_LINES, list.get(1));
        replace(range[0], range[1] - range[0], text instanceof ClipItem ? ((ClipItem) text).getText() : (String) text,
            attrs);
    }

    /**
     * 插入点所在的域，没有时为 null。
     */
    public Element getField() {
        return runAt(FIELD);
    }

    /**
     * 插入域：域代码作为文字替换选定的文字（edit 为 true 时替换插入点所在的域），并记下域编号。
     */
    private void insertField(boolean edit, int id, String code) {
        Element field = edit ? getField() : null;
        int start = field != null ? field.getStartOffset() : getSelectionStart();
        int end = field != null ? field.getEndOffset() : getSelectionEnd();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(FIELD, id);
        replace(start, end - start, code.trim(), attrs);
    }

    /**
     * 排好序的名称；reserve 为 true 时第 0 项空出（域对话框在那里放“(无)”）。
     */
    private static String[] names(java.util.Collection<?> names, boolean reserve) {
        List<String> list = new ArrayList<String>();
        for (Object name : names) {
            list.add(name.toString());
        }
        Collections.sort(list);
        if (reserve) {
            list.add(0, "");
        }
        return list.toArray(new String[0]);
    }

    /**
     * 在 offset 处加一个名为 name 的书签（同名的书签移到这里）。
     */
    public void addBookmark(String name, int offset) {
        bookmarks.put(name, position(offset));
        bookmarkEnds.remove(name);
    }

    /** 书签的终点（书签为一段文字时），没有时为 null。 */
    private final Map<String, Position> bookmarkEnds = new HashMap<String, Position>();

    /** 加一个从 offset 到 end 的书签 name。 */
    public void addBookmark(String name, int offset, int end) {
        addBookmark(name, offset);
        bookmarkEnds.put(name, position(end));
    }

    /** 书签 name 的终点，书签只是一个位置时为 null。 */
    public Position getBookmarkEnd(String name) {
        return bookmarks.containsKey(name) ? bookmarkEnds.get(name) : null;
    }

    /**
     * 加一个“自动图文集”词条。
     */
    public void addAutoText(String name, String text) {
        autoText.put(name, text);
    }

    /** “自动图文集”词条的名称，按名称排序。 */
    public String[] getAutoTextNames() {
        return autoText.keySet().toArray(new String[0]);
    }

    private Position position(long offset) {
        try {
            return content.createPosition((int) offset);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 文档信息（自定义属性）。 */
    public DocInfo getDocInfo() {
        return info;
    }

    /**
     * 文档的处理器：23 为公文域表（FieldHandler），24 为窗体域表（FormFieldSettings），其他见 handler。
     */
    public Object getHandler(int id) {
        return id == 23 ? domains : id == 24 ? formFields : handler(id);
    }

    /**
     * 正文中是否有汉字（日期等按中文写出）。
     */
    public boolean isChinese() {
        return getText().codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /**
     * offset 所在的区域：脚注、尾注中为 1，正文中为 0。
     */
    public int getArea(int offset) {
        return content.getParagraphElement(offset).getAttributes().getAttribute(NOTE) == null ? 0 : 1;
    }

    /**
     * 公文域的命令。插入 (3) 的数据是公文域，删除 (4) 是 [公文域, 是否连同文字删除]，定位 (2) 选定它的文字，
     * 重命名 (8) 是 ["@原名", "@新名"]，校验 (50) 查看文字是否为空、是否为列举的内容之一，不合格时选定它并
     * 回答 false，确定 (0) 是 [公文标识, 首尾插入是否算入公文域, 各公文域]：记下设置和各公文域的属性。
     */
    private Object domain(int sub, Object data, List<Object> list) {
        if (sub == 3) {
            DomainEntry d = (DomainEntry) data;
            domains.add(new IndexEntry(copy(d), position(d.getStart()), position(d.getEnd())));
        } else if (sub == 8) {
            domains.findField(((String) list.get(0)).substring(1)).domain.setName(((String) list.get(1)).substring(1));
        } else if (sub == 0) {
            settings.put("domainId", list.get(0));
            settings.put("domainInclude", list.get(1));
            for (Object o : list.subList(2, list.size())) {
                IndexEntry e = domains.findField(((DomainEntry) o).getName());
                if (e != null) {
                    e.domain = copy((DomainEntry) o);
                }
            }
        } else {
            IndexEntry e = domains.findField(((DomainEntry) (list != null ? list.get(0) : data)).getName());
            int start = e.getStartOffset(this), end = e.getEndOffset();
            String text = getText().substring(start, end);
            String[] items = e.domain.getItems();
            if (sub == 4) {
                domains.remove(e);
                if ((Boolean) list.get(1)) {
                    replace(start, end - start, null, null);
                }
            } else if (sub == 2 || text.isEmpty() || items != null && items.length > 0
                && !java.util.Arrays.asList(items).contains(text)) {
                select(start, end);
                return sub == 2 ? null : Boolean.FALSE;
            }
            return sub == 50 ? Boolean.TRUE : null;
        }
        return null;
    }

    private static DomainEntry copy(DomainEntry d) {
        return new DomainEntry(d.getName(), d.getStart(), d.getEnd(), d.isHidden(), d.isPrintable(), d.isReadOnly(),
            d.getItems());
    }

    /** 样式设置：内置样式，索引、目录和图表目录的格式。 */
    private final app.format.ParagraphSettings paragraphSettings = new app.format.ParagraphSettings(content);

    public app.format.ParagraphSettings getParagraphSettings() {
        return paragraphSettings;
    }

    /** 同 getParagraphSettings。 */
    public app.format.ParagraphSettings getAttributes() {
        return paragraphSettings;
    }

    /**
     * 区域 area（0 正文，1 脚注尾注）的文字长度。
     */
    public long getLength(long area) {
        long length = 0;
        for (int i = 0; i < getParagraphCount(); i++) {
            Element p = getParagraph(i);
            length += getArea(p.getStartOffset()) == area ? p.getEndOffset() - p.getStartOffset() : 0;
        }
        return Math.min(length, content.getLength());
    }

    /** offset 处的区域（同 getArea），目录、图表目录只能插入到不高于它的区域。 */
    public int getLimit(long offset) {
        return getArea((int) offset);
    }

    /** 文档的表：0 为书签表（app.ribbon.model.index.IndexTable），其他为 null。 */
    public Object getElement(int id) {
        return id == 0 ? new app.ribbon.model.index.IndexTable(bookmarks) : null;
    }

    public void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    /**
     * 读写文档属性（中文版式、兼容性选项）的读取器。
     */
    public app.editor.props.DocPropertyReader getPropertyReader() {
        return new app.editor.props.DocPropertyReader();
    }

    /** 同 getPropertyReader。 */
    public app.editor.props.DocPropertyReader getSettings() {
        return getPropertyReader();
    }

    /**
     * 把改动集 attrs 上设置的文档属性（DocPropertyReader 的 setXxx）写入文档。
     */
    public void applyAttrs(app.text.model.StyleAttrs attrs) {
        settings.putAll(app.editor.props.DocPropertyReader.changesOf(attrs));
    }

    public void applyAttributes(app.text.model.StyleAttrs attrs) {
        applyAttrs(attrs);
    }

    /** 按句柄写入登记过的改动集（DocPropertyReader.encodeValue）。 */
    public void setHandle(int handle) {
        applyAttrs(app.editor.props.DocPropertyReader.decode(handle));
    }

    /** 批注、修订的作者：正在编辑的用户（设置 "author"，网页编辑时写入），没有时为程序的用户。 */
    public String getAuthor() {
        Object a = getSetting("author");
        return a instanceof String ? (String) a : getContext().getUserProfile().getUserName();
    }

    /** 文档所在的程序环境。 */
    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    private int editDepth;

    /** 开始一批修改。 */
    public void open() {
        editDepth++;
    }

    /** 结束一批修改；最外层结束时重新显示所有文档窗口。 */
    public void close() {
        if (--editDepth == 0) {
            getContext().refreshAll();
        }
    }

    /** 编辑监听器：文档文字插入、删除后收到以本文档为源的 ComponentEvent。 */
    private final List<app.editor.model.event.ComponentEventListener> editListeners =
        new java.util.concurrent.CopyOnWriteArrayList<app.editor.model.event.ComponentEventListener>();

    private final javax.swing.event.DocumentListener editRelay = new javax.swing.event.DocumentListener() {
        public void insertUpdate(javax.swing.event.DocumentEvent e) {
            fireEdit(app.editor.model.event.ComponentEvent.INSERTED, e.getOffset(), e.getLength());
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e) {
            fireEdit(app.editor.model.event.ComponentEvent.REMOVED, e.getOffset(), e.getLength());
        }

        public void changedUpdate(javax.swing.event.DocumentEvent e) {
        }
    };

    public void addEditListener(app.editor.model.event.ComponentEventListener l) {
        if (editListeners.isEmpty()) {
            content.addDocumentListener(editRelay);
        }
        editListeners.add(l);
    }

    public void removeEditListener(app.editor.model.event.ComponentEventListener l) {
        editListeners.remove(l);
    }

    /**
     * 通知编辑监听器文字插入（ComponentEvent.INSERTED）或删除（REMOVED）了。
     */
    public void fireEdit(int type) {
        fireEdit(type, 0, 0);
    }

    /** 同 fireEdit(type)，事件带插入或删除的文字的起点 offset 和长度 length。 */
    public void fireEdit(int type, int offset, int length) {
        for (app.editor.model.event.ComponentEventListener l : editListeners) {
            l.componentChanged(new app.editor.model.event.ComponentEvent(this, type, offset, length));
        }
    }

    /** 窗体域表。 */
    private final app.word.fields.form.FormFieldSettings formFields = new app.word.fields.form.FormFieldSettings();

    /** offset 处同属性的一段文字。 */
    public TextElement getElement(long offset) {
        return new TextElement(content.getCharacterElement((int) offset));
    }

    /** offset 处那段文字的起点。 */
    public long getElementStart(long offset) {
        return content.getCharacterElement((int) offset).getStartOffset();
    }

    /** offset 所在的段落。 */
    public TextElement getParentElement(long offset) {
        return new TextElement(content.getParagraphElement((int) offset));
    }

    /** 文档的显示选项（设置 documentOption）：1 位为显示域代码。 */
    public int getDocumentOption() {
        Object option = settings.get("documentOption");
        return option instanceof Integer ? (Integer) option : 0;
    }

    /** 把 offset 起 length 个字符所在的段落标为一个新表格的各行，返回表格编号。 */
    public Object markTable(int offset, int length) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(TABLE, ++tables);
        content.setParagraphAttributes(offset, length, attrs, false);
        return tables;
    }

    /** 文档仓库：显示本文档的第一个窗口的 Document2，没有窗口时为 null。 */
    public emo.doors.Document2 getDocumentStore() {
        for (emo.system.FocusPanel window : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (window.document == this) {
                return emo.doors.Document2.of(window, "");
            }
        }
        return null;
    }

    /**
     * 显示本文档的窗口，没有打开时为 null。
     */
    public emo.system.FocusPanel getView() {
        emo.system.MainFrame frame = emo.system.AppContext2.getInstance(null).getMainFrame();
        for (emo.system.FocusPanel p : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            if (p.document == this) {
                return p;
            }
        }
        return null;
    }

    /**
     * 文档的文件，没有打开或新建未保存时为 null。
     */
    public String getPath() {
        emo.system.FocusPanel view = getView();
        String path = view == null ? "" : emo.doors.Document2.of(view, "").getFilePath();
        return path.isEmpty() ? null : path;
    }

    /**
     * 准备载入文件的文字：清空文档。
     */
    public void prepare() {
        try {
            content.remove(0, content.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 在 offset 处插入文字 text（attrs 为 null 时用插入处的格式）。
     */
    public void insertText(long offset, char[] text, Object attrs) {
        insertText((int) offset, new String(text));
    }

    /**
     * 文字区 area（0 为正文）的结束位置，即正文的长度。
     */
    public int getEndOffset(int area) {
        return content.getLength();
    }

    /**
     * offset 处文字的格式。
     */
    public javax.swing.text.AttributeSet getAttributes(int offset) {
        return content.getCharacterElement(offset).getAttributes();
    }

    /**
     * 把改动集 attrs 上设置的文字格式（DocPropertyReader.setFontName：字体）用到 start 到 end 的文字上。
     */
    public void setAttributes(int start, int end, app.text.model.StyleAttrs attrs) {
        Object font = app.editor.props.DocPropertyReader.changesOf(attrs).get("fontName");
        if (font != null) {
            javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet();
            javax.swing.text.StyleConstants.setFontFamily(set, (String) font);
            content.setCharacterAttributes(start, end - start, set, false);
        }
    }

    private final RevisionTable revisionTable = new RevisionTable();

    /** 读入的文档中的修订。 */
    public RevisionTable getRevisionTable() {
        return revisionTable;
    }

    /** 删去从 offset 起 length 个字符。 */
    public void remove(long offset, long length) {
        try {
            content.remove((int) offset, (int) length);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 区域 area（0 正文）的终点：正文在前，终点即它的长度。 */
    public long getAreaEnd(long area) {
        return getLength(area);
    }

    /** 邮件合并的数据。 */
    private final app.merge.data.record.MergeData mergeData = new app.merge.data.record.MergeData();

    /** 文档的组件：8 为邮件合并的数据（app.merge.data.record.MergeData），其他为 null。 */
    public Object getComponent(int id) {
        return id == 8 ? mergeData : null;
    }

    /** 文档的显示方式（设置 displayMode）：0 横排，1、2 为竖排的两种方式。 */
    public int getDisplayMode() {
        Object mode = settings.get("displayMode");
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    /** 可编辑区域（文档保护的例外项）：名称为 "用户^权限"，随文字移动。 */
    private final ArrayList<IndexEntry> editRanges = new ArrayList<IndexEntry>();

    /** 文档的表：0 为书签表，它的 getEntries(7) 为可编辑区域；其他编号为 null。 */
    public app.ribbon.model.index.IndexTable getIndexTable(int id) {
        return id == 0 ? new app.ribbon.model.index.IndexTable(bookmarks, editRanges) : null;
    }

    /** 节数：本模型没有分节符，整个文档为一节。 */
    public int getSectionCount() {
        return 1;
    }

    /** 第 index 节（节的序号）。 */
    public Integer getSection(int index) {
        return index;
    }

    /** offset 所在的节：只有一节，为 0。 */
    public int getSectionIndex(long offset) {
        return 0;
    }

    /** 节的保护标志（ProtectionUtil.setSectionFlags 记在设置 "sectionFlags" 中）由文档自己管理。 */
    public DocumentCore getSectionManager() {
        return this;
    }

    /** 窗体保护方式下第 section 节是否受保护（没有设过时都受保护）。 */
    public boolean isSectionProtected(Integer section) {
        boolean[] flags = (boolean[]) settings.get("sectionFlags");
        return flags == null || section >= flags.length || flags[section];
    }

    /** offset 所在文字区（正文或脚注尾注）的终点。 */
    public long getStoryEnd(long offset) {
        return getAreaEnd(getArea((int) offset));
    }

    /** 图文框段落的属性名，值为图文框的位置和大小（engine.view.paragraph.FrameAnchor）。 */
    public static final String FRAME = "frame";

    /**
     * 把改动集 attrs 上记下的段落设置（图文框 FRAME）用到从 pos 起 length 长的文字所在的段落上。
     */
    public void setStyleAttrs(long pos, long length, app.text.model.StyleAttrs attrs) {
        Object frame = app.editor.props.DocPropertyReader.changesOf(attrs).get(FRAME);
        if (frame != null) {
            SimpleAttributeSet set = new SimpleAttributeSet();
            set.addAttribute(FRAME, frame);
            content.setParagraphAttributes((int) pos, (int) length, set, false);
        }
    }

    private UndoBatch undoBatch;

    /** 查找对话框的替换把一批改动合为一次撤消（见 UndoBatch）。 */
    public UndoBatch getUndoBatch() {
        return undoBatch == null ? undoBatch = new UndoBatch(this) : undoBatch;
    }

    /** 文档内容：段落元素为 Paragraph。 */
    public static class Content extends DefaultStyledDocument implements emo.ebeans.ETextArea.StyledText {
        /** 放进文本区时的文字属性：样式 1（强调）为粗体，见 ETextArea.StyledText。 */
        public emo.ebeans.ETextArea.StyledText getStyleManager() {
            return this;
        }

        public void fillStyle(app.attr.AttrSet attrs, int style) {
            attrs.setAttr(app.shape.style.PropAccess.BOLD, style == 1 ? 1 : 0);
        }

        public void setCharAttributes(long offset, long length, app.attr.AttrSet attrs) {
            javax.swing.text.SimpleAttributeSet a = new javax.swing.text.SimpleAttributeSet();
            javax.swing.text.StyleConstants.setBold(a, app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), app.shape.style.PropAccess.BOLD, 0) == 1);
            setCharacterAttributes((int) offset, (int) length, a, false);
        }

        @Override
        protected Element createBranchElement(Element parent, AttributeSet a) {
            return new Paragraph(parent, a);
        }

        /** 同 DefaultStyledDocument：一节一段，段落为 Paragraph。 */
        @Override
        protected AbstractElement createDefaultRoot() {
            writeLock();
            BranchElement section = new SectionElement();
            BranchElement paragraph = new Paragraph(section, null);
            paragraph.replace(0, 0, new Element[] {new LeafElement(paragraph, null, 0, 1)});
            section.replace(0, 0, new Element[] {paragraph});
            writeUnlock();
            return section;
        }

        /** 段落元素。 */
        public class Paragraph extends BranchElement {
            Paragraph(Element parent, AttributeSet a) {
                super(parent, a);
            }

            /** 段落属性的编号：段落样式为“标题 n”时为 n（见 DocPropertyReader.getOutlineType），否则为 0。 */
            public int getAttributeId() {
                Object style = getAttribute(StyleConstants.ResolveAttribute);
                String name = style instanceof javax.swing.text.Style ? ((javax.swing.text.Style) style).getName() : "";
                return name.matches("标题 [1-9]") ? name.charAt(3) - '0' : 0;
            }
        }
    }

    /** 把改动 change 用到文档上。 */
    public void applyChange(app.text.edit.AttributeChange change) {
        change.apply();
    }

    /** 同 addEditListener、removeEditListener。 */
    public void addComponentEventListener(app.editor.model.event.ComponentEventListener l) {
        addEditListener(l);
    }

    public void removeComponentEventListener(app.editor.model.event.ComponentEventListener l) {
        removeEditListener(l);
    }

    /** 文字格式的读写（同 getPropertyReader）。 */
    public app.editor.props.DocPropertyReader getStyleReader() {
        return getPropertyReader();
    }

    /** 同 getEndOffset(int)。 */
    public long getEndOffset(long area) {
        return getEndOffset((int) area);
    }

    /** 文档改变的通知者：文档本身（见 fireEvent）。 */
    public DocumentCore getNotifier() {
        return this;
    }

    /** 文档的某种格式改变了（如 0/34 编号）：重新显示所有文档窗口。 */
    public void fireEvent(int area, int kind, int mode, int sub) {
        getContext().refreshAll();
    }

    // ---- 网页编辑器（briletia.office.wp.WebDocument）用的

    /** 位置 position（域、批注的位置即偏移）在文档中的偏移。 */
    public long getOffset(long position) {
        return toOffset(position);
    }

    /** 编号为 id 的图形的锚点的偏移，没有这个图形时为 -1。 */
    public long getPositionOffset(long id) {
        engine.wp.edit.shape.ShapeMediatorImpl m = engine.wp.edit.shape.ShapeMediatorImpl.of(this);
        emo.interfaces.graphics.ISolidObject s = m.find(id);
        return s == null ? -1 : m.anchorOf(s);
    }

    public long positionOf(long id) {
        return getPositionOffset(id);
    }

    /** 偏移所在的段落的序号（同 getParagraphIndex）。 */
    public int getParaIndex(long offset) {
        return getParagraphIndex(offset);
    }

    /** 区域 area（0 正文）的段落数。 */
    public int getParagraphCount(int area) {
        return area == 0 ? getParagraphCount() : 0;
    }

    /** 区域 area（0 正文）的第 index 段。 */
    public engine.document.main.content.ParagraphCursor getParagraph(int area, int index) {
        return cursor(getContent().getDefaultRootElement().getElement(index));
    }

    /** 把从 offset 起 length 个字符换成有格式 attrs 的 text。 */
    public void insertText(long offset, int length, String text, app.attr.DocAttrs attrs) {
        if (length > 0) {
            removeText(offset, length);
        }
        insertString(offset, text, attrs);
    }

    /** 把格式 attrs 用到从 offset 起 length 个字符上。 */
    public void setAttributes(long offset, long length, app.text.model.StyleAttrs attrs) {
        if (offset == SECTION) {
            setSetting("sectionAttrs", app.shape.style.StyleUtil.mergeAttrs(getSectionAt(0).getAttrs(), attrs.getAttrs()));
            return;
        }
        setTextAttrs(offset, length, attrs);
    }

    /** 从 offset 起 length 个字符（同 getTextRange）。 */
    public app.editor.text.TextRange getText(long offset, long length) {
        return getTextRange(offset, length);
    }

    /** 文档的文字区域（engine.wp.model.FunctionSource）：只有正文一个。 */
    public int getSourceCount() {
        return 1;
    }

    public Object getSource(int index) {
        return new engine.wp.model.FunctionSource(this, 0);
    }

    /** 删去名为 name 的书签；没有时返回 false。 */
    public boolean removeBookmark(String name) {
        return bookmarks.remove(name) != null;
    }

    /** 名为 name 的书签的位置，没有时为 -1。 */
    public int getBookmarkOffset(String name) {
        Position p = bookmarks.get(name);
        return p == null ? -1 : p.getOffset();
    }

    // 功能区（app.ribbon.shape.ShapeRibbonController）用的

    /** 文档的部件（8 文字块，16 剪贴状态，24 表格的文字区域），用时建立。 */
    private final java.util.Map<Integer, Object> parts = new java.util.HashMap<Integer, Object>();

    public boolean hasPart(int id) {
        return parts.containsKey(id);
    }

    public Object getPart(int id) {
        return parts.computeIfAbsent(id, k -> k == 8 ? new app.ribbon.edit.text.TextBlockHelper(this)
            : k == 16 ? new app.ribbon.edit.clip.ClipboardState() : new app.ribbon.edit.table.TextAreaStyle());
    }

    private emo.doors.ChartDocument root;

    /** 显示本文档的视图（它的值表为视图的选项）。 */
    public emo.doors.ChartDocument getRoot() {
        if (root == null) {
            root = new emo.doors.ChartDocument(getView());
        }
        return root;
    }

    /** 本文档改由视图 view 显示。 */
    public void setSource(emo.doors.ChartDocument view) {
        root = view;
    }

    /** 同 getParagraphSettings。 */
    public app.format.ParagraphSettings getStyleSheet() {
        return getParagraphSettings();
    }

    /** 选定的范围：编辑会话（getPosition 为插入点）。 */
    public app.editor.toolbar.DocSession getActiveRange() {
        return new app.editor.toolbar.DocSession(this);
    }

    /** offset 所在的段落（同 getParentElement）。 */
    public TextElement getParagraph(long offset) {
        return getParentElement(offset);
    }
}
