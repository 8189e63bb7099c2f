package app.fields;

import app.caption.model.ChapterSettings;
import app.caption.ui.AutoCaptionDialog;
import app.caption.ui.CaptionDialog;
import app.dialog.IndexDialog2;
import app.document.dialog.style.DocumentModel;
import app.document.model.core.DocumentCore;
import app.fields.code.util.FieldCodeUtil;
import app.fields.dialog.FieldData;
import app.labels.OfficeLabels;
import app.word.fields.form.FormFieldSettings;
import app.ribbon.model.index.IndexTable;
import app.text.field.entry.IndexEntry;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import app.numbering.format.InsertValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * 文字文档的域、引用和窗体：对话框的输入（由文档生成）和结果（命令）在文档上的执行。
 */
public final class FieldCommands {
    private FieldCommands() {
    }

    /** 插入符号的命令号：数据为 [字符码, 字体名]。 */
    public static final int SYMBOL = 90;

    /** 域编号：索引、目录、索引项。 */
    public static final int INDEX = 81, TOC = 86, XE = 87;

    /**
     * 执行命令 code/sub：
     * 6/10 取文档设置，6/11 修改样式 [{样式名, 属性}...]；
     * 34/0 插入或改写索引或目录 [索引域代码, 目录域代码, ...]（非空的一项），34/1 打开“标记索引项”；
     * 35/0 在选区之后插入索引项，35/24 在每处与主索引项相同的文字之后插入，35/26 修改插入点所在的索引项；
     * 20/0 转换注释；29 题注，48 自动添加题注；11/31 域对话框的“题注”、“标记索引项”按钮打开相应的对话框，“公式”按钮插入公式域；
     * 126 复选框型窗体域，127 下拉型窗体域；SYMBOL/0 插入符号。
     */
    @SuppressWarnings("unchecked")
    public static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        switch (code * 100 + sub) {
            case 610:
                return AppContext2.getInstance(null).getSettings();
            case 611:
                for (Object[] change : (List<Object[]>) data) {
                    doc.getContent().getStyle((String) change[0]).addAttributes((AttributeSet) change[1]);
                }
                return null;
            case 3400:
                // 插入点在同种域中时改写它
                String index = (String) list.get(0);
                boolean isIndex = index != null && !index.isEmpty();
                Element current = doc.getField();
                boolean edit = current != null
                    && Integer.valueOf(isIndex ? INDEX : TOC).equals(current.getAttributes().getAttribute(DocumentCore.FIELD));
                return insertField(doc, edit, isIndex ? INDEX : TOC, isIndex ? index : (String) list.get(1));
            case 3401:
                IndexDialog2.open(window(doc), bookmarks(doc), (String) list.get(0), false, null);
                return null;
            case 3500:
                doc.select(doc.getSelectionEnd(), doc.getSelectionEnd());
                return insertField(doc, false, XE, (String) data);
            case 3524:
                markAll(doc, (String) data);
                return null;
            case 3526:
                return insertField(doc, true, XE, (String) data);
            case 2000:
                convertNotes(doc, list);
                return null;
            case 1131:
                int field = (Integer) list.get(1);
                FocusPanel window = window(doc);
                if (field == 59) {
                    new CaptionDialog(AppContext2.getInstance(null).getMainFrame(), true, caption(doc), window);
                } else if (field == XE) {
                    Vector<Object> entry = indexEntry(doc);
                    IndexDialog2.open(window, bookmarks(doc), entry != null ? "" : selectedText(doc), entry != null, entry);
                } else if (field == 60) {
                    // 公式域的“公式”按钮：没有另外的公式对话框，在插入点插入（修改时改写）给出的公式域
                    return insertField(doc, (Integer) list.get(0) == 1, field, (String) list.get(2));
                }
                return null;
            case 1400:
                insertDate(doc, list);
                return null;
            case 1401:
                // 设为默认值 [格式编号, 格式, 是否时间格式, 原参数 ...]：时间格式记为长格式
                int id = (Integer) list.get(0);
                long flags = (Long) doc.getSetting("dateFlags") | ((Integer) list.get(2) == 1 ? 1L << id : 0);
                doc.setSetting("dateFlags", flags);
                AppContext2.getInstance(null).getEnvironment().setProperty(0, 36, ((Integer) list.get(2) == 1 ? 3 : 2) + 2 * id,
                    list.get(1));
                return null;
            case 9000:
                insertSymbol(doc, list);
                return null;
            case 12600:
            case 12700:
                formField(doc, list);
                return null;
            default:
                return code == 29 ? caption(doc, sub, list) : code == 48 ? autoCaption(doc, sub, list) : null;
        }
    }

    private static Object insertField(DocumentCore doc, boolean edit, int id, String code) {
        return doc.apply(11, 0, Arrays.asList(edit ? 1 : 0, id, code));
    }

    /**
     * 在正文中每处主索引项文字之后（已有索引项的不重复）插入索引项 code。
     */
    private static void markAll(DocumentCore doc, String code) {
        String entry = FieldCodeUtil.getRawArg(code.trim()).split(":")[0];
        String text = doc.getText();
        for (int at = text.lastIndexOf(entry); at >= 0 && !entry.isEmpty(); at = text.lastIndexOf(entry, at - 1)) {
            int end = at + entry.length();
            Object next = doc.getContent().getCharacterElement(end).getAttributes().getAttribute(DocumentCore.FIELD);
            if (doc.getArea(at) == 0 && !Integer.valueOf(XE).equals(next)
                && doc.getContent().getCharacterElement(at).getAttributes().getAttribute(DocumentCore.FIELD) == null) {
                doc.select(end, end);
                insertField(doc, false, XE, code);
            }
        }
    }

    /** 文档的窗口（它的回调），没有时为 null。 */
    public static FocusPanel window(DocumentCore doc) {
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (window.document == doc) {
                return window;
            }
        }
        return null;
    }

    /** 书签的名称（不含隐藏书签，除非程序设为列出它们）。 */
    public static String[] bookmarks(DocumentCore doc) {
        IndexTable table = (IndexTable) doc.getElement(0);
        IndexEntry[] entries = app.frame.AppConfig.isExtended() ? table.getEntriesEx() : table.getEntries();
        String[] names = new String[entries == null ? 0 : entries.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries[i].getName();
        }
        return names;
    }

    /**
     * 文档的题注标签（名称、编号设置、类别 0 内置 1 新建），缺省为内置的标签，编号为 1、2、3，题注在项目下方。
     */
    @SuppressWarnings("unchecked")
    private static Vector<Object>[] captionStore(DocumentCore doc) {
        if (doc.getSetting("captionLabels") == null) {
            Vector<Object> names = new Vector<Object>(), ids = new Vector<Object>(), types = new Vector<Object>();
            for (String label : OfficeLabels.BUILT_IN_LABELS) {
                names.add(label);
                ids.add(ChapterSettings.createEntry(0, false, 0, false, 0));
                types.add(0);
            }
            doc.setSetting("captionLabels", names);
            doc.setSetting("captionIds", ids);
            doc.setSetting("captionTypes", types);
        }
        return new Vector[] {(Vector<Object>) doc.getSetting("captionLabels"), (Vector<Object>) doc.getSetting("captionIds"),
            (Vector<Object>) doc.getSetting("captionTypes")};
    }

    /** 文档的题注标签名称（副本）。 */
    @SuppressWarnings("unchecked")
    public static Vector<String> captionLabels(DocumentCore doc) {
        return new Vector<String>((List<String>) (List<?>) captionStore(doc)[0]);
    }

    /**
     * 题注对话框的输入：[标签名称, 编号设置, 类别, 各编号格式的第一个编号, 位置可选, 当前标签, 原设置 null,
     * 不列入目录 false]（列表都是副本）。
     */
    public static Vector<Object> caption(DocumentCore doc) {
        Vector<Object>[] store = captionStore(doc);
        String[] formats = new String[FieldData.formatNames.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = InsertValidator.format(1, (byte) ChapterSettings.toFormat(i));
        }
        Object current = doc.getSetting("captionLabel");
        return new Vector<Object>(Arrays.asList(new Vector<Object>(store[0]), new Vector<Object>(store[1]),
            new Vector<Object>(store[2]), formats, true, current != null ? current : store[0].get(0), null, false));
    }

    /**
     * 自动添加题注对话框的输入：[标签名称, 编号设置, 各对象是否自动加题注, 各对象的标签, 对象名称]。
     */
    public static Vector<Object> autoCaption(DocumentCore doc) {
        Vector<Object>[] store = captionStore(doc);
        boolean[] flags = (boolean[]) doc.getSetting("autoCaptionFlags");
        String[] labels = (String[]) doc.getSetting("autoCaptionLabels");
        int n = OfficeLabels.OBJECT_TYPES.length;
        return new Vector<Object>(Arrays.asList(new Vector<Object>(store[0]), new Vector<Object>(store[1]),
            flags != null ? flags.clone() : new boolean[n], labels != null ? labels.clone() : new String[n],
            OfficeLabels.OBJECT_TYPES.clone()));
    }

    /** 题注段落的属性名：值为标签；PREFIX 的值为段落开头标签和编号的长度。 */
    public static final String CAPTION = "caption", PREFIX = "captionPrefix";

    /**
     * 题注的命令：0 在插入点所在段落的上方或下方插入题注 [标签, 编号后的文字, 在上方, 不列入目录]，
     * 35 新建标签 [名称]，36 删除标签 [名称]，37 改编号 [名称, 新设置]，38 打开“自动添加题注”。
     */
    private static Object caption(DocumentCore doc, int sub, List<Object> list) {
        Vector<Object>[] store = captionStore(doc);
        int i = store[0].indexOf(list.get(0));
        if (sub == 35 && i < 0) {
            store[0].add(list.get(0));
            store[1].add(ChapterSettings.createEntry(0, false, 0, false, 0));
            store[2].add(1);
        } else if (sub == 36 && i >= 0) {
            for (Vector<Object> v : store) {
                v.remove(i);
            }
        } else if (sub == 37 && i >= 0) {
            store[1].set(i, list.get(1));
            renumberCaptions(doc, (String) list.get(0));
        } else if (sub == 38) {
            new AutoCaptionDialog(AppContext2.getInstance(null).getMainFrame(), true, autoCaption(doc), window(doc));
        } else if (sub == 0 && i >= 0) {
            boolean above = (Boolean) list.get(2);
            store[1].set(i, ChapterSettings.updateEntry((Long) store[1].get(i), above ? 0 : 1));
            doc.setSetting("captionLabel", list.get(0));
            Element p = doc.getContent().getParagraphElement(doc.getSelectionStart());
            int at = above ? p.getStartOffset() : Math.min(p.getEndOffset(), doc.getContent().getLength() + 1) - 1;
            String label = (String) list.get(0);
            insert(doc, at, above ? label + " " + list.get(1) + "\n" : "\n" + label + " " + list.get(1));
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(CAPTION, label);
            attrs.addAttribute(PREFIX, label.length() + 1);
            attrs.setResolveParent(doc.getParagraphSettings().getStyle(34));
            doc.getContent().setParagraphAttributes(above ? at : at + 1, 1, attrs, false);
            renumberCaptions(doc, label);
        }
        return null;
    }

    /**
     * 自动添加题注的命令：0 记下设置 [标签名称, 编号设置, 各对象是否自动加题注, 各对象的标签, 对象名称]，35 新建标签。
     */
    @SuppressWarnings("unchecked")
    private static Object autoCaption(DocumentCore doc, int sub, List<Object> list) {
        if (sub == 35) {
            return caption(doc, 35, list);
        }
        Vector<Object>[] store = captionStore(doc);
        List<Object> names = (List<Object>) list.get(0), ids = (List<Object>) list.get(1);
        for (int i = 0; i < names.size(); i++) {
            int k = store[0].indexOf(names.get(i));
            if (k < 0) {
                store[0].add(names.get(i));
                store[1].add(ids.get(i));
                store[2].add(1);
            } else {
                store[1].set(k, ids.get(i));
            }
        }
        doc.setSetting("autoCaptionFlags", ((boolean[]) list.get(2)).clone());
        doc.setSetting("autoCaptionLabels", ((String[]) list.get(3)).clone());
        return null;
    }

    /**
     * 按文档中的先后重写标签 label 的各个题注的编号：每个题注的编号是此前同标签题注的个数加一，包含章节号时
     * 在第二个起的每个章节起始样式的段落之后从 1 重新开始，并在前面加章节号和分隔符（第一个章节起始段落之前的
     * 题注也属第 1 章，同题注对话框的预览）。
     */
    private static void renumberCaptions(DocumentCore doc, String label) {
        Vector<Object>[] store = captionStore(doc);
        long settings = (Long) store[1].get(store[0].indexOf(label));
        String heading = "标题 " + (ChapterSettings.getChapterStyle(settings) + 1);
        int chapter = 1, number = 0, headings = 0;
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Element p = doc.getParagraph(i);
            AttributeSet a = p.getAttributes();
            if (ChapterSettings.includesChapterNumber(settings) && a.getResolveParent() instanceof Style
                && ((Style) a.getResolveParent()).getName().equals(heading) && headings++ > 0) {
                chapter++;
                number = 0;
            }
            if (label.equals(a.getAttribute(CAPTION))) {
                number++;
                String text = InsertValidator.format(number, (byte) ChapterSettings.getFormat(settings));
                if (ChapterSettings.includesChapterNumber(settings)) {
                    text = chapter + OfficeLabels.dashSymbols[ChapterSettings.getSeparator(settings)] + text;
                }
                String prefix = label + " " + text;
                try {
                    doc.getContent().replace(p.getStartOffset(), (Integer) a.getAttribute(PREFIX), prefix,
                        doc.getContent().getCharacterElement(p.getStartOffset()).getAttributes().copyAttributes());
                } catch (BadLocationException e) {
                    throw new IllegalStateException(e);
                }
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(PREFIX, prefix.length());
                doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
            }
        }
    }

    private static void insert(DocumentCore doc, int at, String text) {
        try {
            doc.getContent().insertString(at, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 索引和目录对话框的输入：[插入点所在的索引域代码或 "", 目录域代码或 "", 选定的文字（第一段）,
     * 修改样式的模型, 题注标签, 缺省题注标签]。
     */
    public static Vector<Object> index(DocumentCore doc) {
        Element field = doc.getField();
        Object id = field == null ? null : field.getAttributes().getAttribute(DocumentCore.FIELD);
        String code = field == null ? "" : doc.getText().substring(field.getStartOffset(), field.getEndOffset());
        Vector<String> labels = new Vector<String>(captionLabels(doc));
        return new Vector<Object>(Arrays.asList(Integer.valueOf(INDEX).equals(id) ? code : "",
            Integer.valueOf(TOC).equals(id) ? code : "", selectedText(doc), new DocumentModel(doc.getParagraphSettings()),
            labels, labels.isEmpty() ? null : labels.get(0)));
    }

    /** 选定的文字，到第一个段落标记为止。 */
    public static String selectedText(DocumentCore doc) {
        String text = doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd());
        return text.split("\n", -1)[0];
    }

    /**
     * 修改索引项的初值（插入点在索引项中时）：[主索引项, 次索引项, 页码选项（0 交叉引用，1 当前页，2 书签范围）,
     * 交叉引用, 书签, 加粗, 倾斜]；插入点不在索引项中时为 null。
     */
    public static Vector<Object> indexEntry(DocumentCore doc) {
        Element field = doc.getField();
        if (field == null || !Integer.valueOf(XE).equals(field.getAttributes().getAttribute(DocumentCore.FIELD))) {
            return null;
        }
        String code = doc.getText().substring(field.getStartOffset(), field.getEndOffset());
        String[] entry = (FieldCodeUtil.getRawArg(code) + ":").split(":", -1);
        String crossRef = FieldCodeUtil.switchValue(code, "\\t"), bookmark = FieldCodeUtil.switchValue(code, "\\r");
        return new Vector<Object>(Arrays.asList(entry[0], entry[1], crossRef != null ? 0 : bookmark != null ? 2 : 1,
            crossRef, bookmark, FieldCodeUtil.hasSwitch(code, "\\b", true), FieldCodeUtil.hasSwitch(code, "\\i", true)));
    }

    /**
     * 转换注释 [方式（0 脚注全部转为尾注，1 尾注全部转为脚注，2 相互转换）, 脚注编号样式, 尾注编号样式, 脚注方括号,
     * 尾注方括号]：改变注释段落的类型，然后按类型从起始编号起依次重编注释和正文中引用标记（与注释标记相同的上标文字）。
     */
    private static void convertNotes(DocumentCore doc, List<Object> list) {
        int way = (Integer) list.get(0);
        javax.swing.text.DefaultStyledDocument content = doc.getContent();
        List<Element> notes = new ArrayList<Element>(), refs = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Element p = doc.getParagraph(i);
            Object type = p.getAttributes().getAttribute(DocumentCore.NOTE);
            if (type == null) {
                continue;
            }
            String mark = markOf(doc, p);
            Element ref = null;
            for (int at = 0; ref == null && at < content.getLength(); ) {
                Element run = content.getCharacterElement(at);
                String text = doc.getText().substring(run.getStartOffset(), Math.min(run.getEndOffset(), content.getLength()));
                if (doc.getArea(at) == 0 && StyleConstants.isSuperscript(run.getAttributes()) && text.equals(mark)
                    && !refs.contains(run)) {
                    ref = run;
                }
                at = run.getEndOffset();
            }
            boolean foot = "footnotes".equals(type);
            if (way == 2 || way == 0 && foot || way == 1 && !foot) {
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(DocumentCore.NOTE, foot ? "endnotes" : "footnotes");
                content.setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
            }
            notes.add(p);
            refs.add(ref);
        }
        List<?> saved = (List<?>) doc.getSetting("notes");
        int[] next = {saved == null ? 1 : ((int[]) saved.get(3))[1], saved == null ? 1 : ((int[]) saved.get(4))[1]};
        int[] count = new int[2];
        TreeMap<Integer, Object[]> edits = new TreeMap<Integer, Object[]>();
        for (int i = 0; i < notes.size(); i++) {
            Element p = notes.get(i);
            int k = "endnotes".equals(p.getAttributes().getAttribute(DocumentCore.NOTE)) ? 1 : 0;
            int n = next[k] + count[k]++;
            String mark = (Boolean) list.get(3 + k) ? "[" + n + "]" : InsertValidator.format(n, ((Number) list.get(1 + k)).byteValue());
            int length = markOf(doc, p).length();
            edits.put(p.getStartOffset(), new Object[] {length, mark});
            Element ref = refs.get(i);
            if (ref != null) {
                edits.put(ref.getStartOffset(), new Object[] {ref.getEndOffset() - ref.getStartOffset(), mark});
            }
        }
        for (Map.Entry<Integer, Object[]> e : edits.descendingMap().entrySet()) {
            int at = e.getKey();
            try {
                content.replace(at, (Integer) e.getValue()[0], (String) e.getValue()[1],
                    content.getCharacterElement(at).getAttributes().copyAttributes());
            } catch (BadLocationException x) {
                throw new IllegalStateException(x);
            }
        }
        doc.setSetting("footnotes", count[0] == 0 ? null : count[0]);
        doc.setSetting("endnotes", count[1] == 0 ? null : count[1]);
    }

    /** 注释段落开头的标记（到第一个空格为止）。 */
    private static String markOf(DocumentCore doc, Element p) {
        String text = doc.getText();
        return text.substring(p.getStartOffset(), Math.min(p.getEndOffset(), text.length())).split(" ", 2)[0];
    }

    /**
     * 日期和时间对话框的输入：[格式编号（上次所选，没有时 -1）, 长格式标志（各格式编号一位）, 可以更新]。
     */
    public static Vector<Object> dateTime(DocumentCore doc) {
        if (doc.getSetting("dateFlags") == null) {
            doc.setSetting("dateFlags", 0L);
        }
        Object type = doc.getSetting("dateType"), updatable = doc.getSetting("dateUpdatable");
        return new Vector<Object>(Arrays.asList(type != null ? type : -1, doc.getSetting("dateFlags"), updatable));
    }

    /**
     * 在选区处插入日期或时间 [格式编号, 可以更新, 格式, 全角, 是否时间格式, ...]：可以更新时插入以该格式写出的
     * Date 或 Time 域，否则插入现在的日期和时间的文字（全角时英文字母、数字和符号用全角）。
     */
    private static void insertDate(DocumentCore doc, List<Object> list) {
        String pattern = (String) list.get(2);
        boolean time = (Integer) list.get(4) == 1;
        doc.setSetting("dateType", list.get(0));
        doc.setSetting("dateUpdatable", list.get(1));
        if ((Boolean) list.get(1)) {
            insertField(doc, false, time ? 80 : 76, (time ? "Time" : "Date") + " \\@ \"" + pattern + "\"");
            return;
        }
        String text = app.format.date.DateFormat.format(
            AppContext2.getInstance(null).getDateService().currentDate(null), pattern);
        if ((Boolean) list.get(3)) {
            StringBuilder wide = new StringBuilder();
            for (char c : text.toCharArray()) {
                wide.append(c == ' ' ? '\u3000' : c > ' ' && c < 127 ? (char) (c + 0xFEE0) : c);
            }
            text = wide.toString();
        }
        try {
            doc.getContent().replace(doc.getSelectionStart(), doc.getSelectionEnd() - doc.getSelectionStart(), text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 窗体域文字的属性名，值为它在文档窗体域表中的序号。 */
    public static final String FORM = "formField";

    /**
     * 插入点所在的窗体域（类型为 type，即 FORMCHECKBOX 或 FORMDROPDOWN）；插入点不在这种窗体域中时为新的窗体域。
     */
    public static app.editor.model.field.DocumentSettings formField(DocumentCore doc, String type) {
        Element run = formRun(doc, doc.getSelectionStart());
        int index = run == null ? -1 : (Integer) run.getAttributes().getAttribute(FORM);
        boolean match = index >= 0 && isCheckBox(doc, run) == type.equals("FORMCHECKBOX");
        return new app.editor.model.field.DocumentSettings(match ? index : -1);
    }

    private static boolean isCheckBox(DocumentCore doc, Element run) {
        String text = doc.getText().substring(run.getStartOffset(), Math.min(run.getEndOffset(), doc.getText().length()));
        return text.equals("\u2610") || text.equals("\u2612");
    }

    /** offset 处（或紧接其前）的窗体域文字，没有时为 null。 */
    private static Element formRun(DocumentCore doc, int offset) {
        for (int at : new int[] {offset, offset - 1}) {
            Element run = at < 0 ? null : doc.getContent().getCharacterElement(at);
            if (run != null && run.getAttributes().getAttribute(FORM) != null) {
                return run;
            }
        }
        return null;
    }

    /**
     * 窗体域的设置：复选框 [序号, "FORMCHECKBOX", 自动大小, 大小, 默认选中, 书签, 启用, 退出时计算, 帮助文字]，
     * 下拉框 [序号, "FORMDROPDOWN", 下拉项, 书签, 启用, 退出时计算, 帮助文字]。记入文档的窗体域表；新的窗体域插在
     * 插入点，已有的改写它的文字：复选框为 ☐ 或 ☒（固定大小时用该字号），下拉框为第一项（没有时为五个空格）。
     * 有书签名时在窗体域处加书签。
     */
    private static void formField(DocumentCore doc, List<Object> list) {
        boolean box = "FORMCHECKBOX".equals(list.get(1));
        Object[] values = list.subList(1, list.size()).toArray();
        int index = ((FormFieldSettings) doc.getHandler(24)).set((Integer) list.get(0), values);
        String text = box ? (Boolean) list.get(4) ? "\u2612" : "\u2610"
            : ((String[]) list.get(2)).length > 0 ? ((String[]) list.get(2))[0] : "\u2002".repeat(5);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(FORM, index);
        if (box && !(Boolean) list.get(2)) {
            StyleConstants.setFontSize(attrs, (Integer) list.get(3));
        }
        int at = doc.getSelectionStart(), length = 0;
        for (int i = 0; i < doc.getContent().getLength(); i++) {
            Object f = doc.getContent().getCharacterElement(i).getAttributes().getAttribute(FORM);
            if (Integer.valueOf(index).equals(f)) {
                Element run = doc.getContent().getCharacterElement(i);
                at = run.getStartOffset();
                length = run.getEndOffset() - at;
                break;
            }
        }
        try {
            doc.getContent().replace(at, length, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        String bookmark = (String) list.get(box ? 5 : 3);
        if (!bookmark.isEmpty()) {
            doc.addBookmark(bookmark, at);
        }
    }

    /** 把字符码为 [0] 的符号以字体 [1]（为空时不设字体）插入选区处。 */
    private static void insertSymbol(DocumentCore doc, List<Object> list) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        String font = (String) list.get(1);
        if (font != null && !font.isEmpty()) {
            StyleConstants.setFontFamily(attrs, font);
        }
        try {
            doc.getContent().replace(doc.getSelectionStart(), doc.getSelectionEnd() - doc.getSelectionStart(),
                new String(Character.toChars((Integer) list.get(0))), attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
