/*
 * Holds the fixed tables of the field dialog and builds them once in static blocks from compact
 * row literals. The FIELDS rows are spread into parallel arrays indexed by field number minus 50,
 * and the options-dialog tables are then derived from those arrays, from the date pictures of
 * FieldCodeUtil and from DOMAIN_SWITCHES. Static initializers run in source order, so each block
 * reads only fields declared above it and the second block can override what the first set.
 * Several public names refer to one shared array, so a write through either name shows in both.
 */
package app.fields.dialog;

/**
 * Data of the field dialog: field categories, names, codes, switches, options and descriptions.
 * Tables by field number are indexed by "number - 50", null where no field has that number.
 */
public final class FieldData {
    private FieldData() {
    }

    /** Names of number formats and the switches written into field codes; item 0 is "无". */
    public static final String[] styleItems = {"(无)", "1, 2, 3, …", "a, b, c, …", "A, B, C, …", "i, ii, iii, …",
        "I, II, III, …", "一, 二, 三, …"};

    /** Caption number formats (styleItems without "无"), matching the formats of app.caption.model.ChapterSettings one to one. */
    public static final String[] formatNames = java.util.Arrays.copyOfRange(styleItems, 1, styleItems.length);

    /**
     * Parallel to styleItems index by index; FieldCodeUtil.getPrimaryArg finds a switch here and
     * returns the styleItems entry with the same index.
     */
    public static final String[] styleCodes = {"", "\\* Arabic", "\\* alphabetic", "\\* ALPHABETIC", "\\* roman",
        "\\* ROMAN", "\\* CHINESENUM3"};

    /** Names and switches of text formats (case); item 0 is "无". */
    public static final String[] formatItems = {"(无)", "大写", "小写", "首字母大写", "词首字母大写"};

    /**
     * Parallel to formatItems; the "" at index 0 stands for no switch and is skipped by the
     * lookups.
     */
    public static final String[] formatCodes = {"", "\\* Upper", "\\* Lower", "\\* FirstCap", "\\* Caps"};

    /** Number pictures, and the \# switches written into field codes. */
    public static final String[] numberFormats = {"0", "0.00", "#,##0", "#,##0.00", "0%", "0.00%", "￥#,##0.00"};

    /**
     * Filled by the first static block with the \# switch for each picture, so "0.00" becomes \#
     * "0.00".
     */
    public static final String[] numberFormatItems = new String[numberFormats.length];

    /** Category names and the field numbers in each category; category 0 is all fields. Document type 1 uses typeNamesAlt, the same as typeNames. */
    public static final String[] typeNames = {"(全部)", "编号", "等式和公式", "链接和引用", "日期和时间", "索引和目录",
        "文档信息", "用户信息", "邮件合并"};

    /**
     * The same array object as typeNames, not a copy.
     */
    public static final String[] typeNamesAlt = typeNames;

    /**
     * Entry 0 starts null and is filled by the static block with every field number in FIELDS
     * order.
     */
    public static final int[][] typeFieldIds = {null, {55, 56, 57, 58, 59}, {60}, {64, 70, 71, 73, 74},
        {75, 76, 77, 78, 79, 80}, {81, 86, 87}, {88, 89, 90, 91, 92, 93, 94, 95, 97, 98, 99, 100, 101, 102},
        {109, 110, 111}, {117}};

    /** Field names (the first item of the field code), descriptions, option names, option codes and switches. */
    public static final String[] fieldNames = new String[77], fieldCodes = fieldNames,
        fieldDescriptions = new String[77];

    /**
     * Option names, option codes and switch names per field, indexed like fieldNames; rows without
     * options leave null entries.
     */
    public static final String[][] optionLists = new String[77][], optionValues = new String[77][],
        switchNames = new String[77][];

    private static final String[] INFO = {"Author", "Comments", "CreateDate", "EditTime", "FileName", "FileSize",
        "Keywords", "LastSavedBy", "NumChars", "NumPages", "NumWords", "PrintDate", "RevNum", "SaveDate",
        "Subject", "Template", "Title"};

    private static final String[] PROPERTIES = {"Author", "Category", "Comments", "Company", "Keywords",
        "Manager", "Subject", "Title"};

    /** Each field: {number, name, description, option names, option codes, switches}. */
    private static final Object[][] FIELDS = {
        {55, "AutoNum", "插入自动段落编号。", styleItems, styleCodes},
        {56, "Page", "插入当前页的页码。", styleItems, styleCodes},
        {57, "Section", "插入当前节的编号。", styleItems, styleCodes},
        {58, "SectionPages", "插入本节的总页数。", styleItems, styleCodes},
        {59, "Seq", "插入自动序列号，为章节、表格、图表等编号。", null, null},
        {60, "=", "计算表达式的结果。", null, null},
        {64, "AutoText", "插入“自动图文集”词条。", null, null},
        {70, "NoteRef", "插入脚注或尾注的引用标记。", null, null, "\\f", "\\h", "\\p"},
        {71, "PageRef", "插入书签所在页的页码。", styleItems, styleCodes, "\\h", "\\p"},
        {73, "Ref", "插入书签标记的文字。", formatItems, formatCodes, "\\f", "\\h", "\\n", "\\p", "\\r", "\\t", "\\w"},
        {74, "StyleRef", "插入具有指定样式的段落中的文字。", null, null, "\\l", "\\n", "\\p", "\\r", "\\t", "\\w"},
        {75, "CreateDate", "文档的创建日期。", null, null},
        {76, "Date", "今天的日期。", null, null, "\\l"},
        {77, "EditTime", "文档的总编辑时间。", styleItems, styleCodes},
        {78, "PrintDate", "上次打印文档的日期。", null, null},
        {79, "SaveDate", "上次保存文档的日期。", null, null},
        {80, "Time", "当前的时间。", null, null},
        {81, "Index", "创建索引。", null, null},
        {86, "TOC", "创建目录。", null, null},
        {87, "XE", "标记索引项。", null, null},
        {88, "Author", "文档属性中的作者。", formatItems, formatCodes},
        {89, "Comments", "文档属性中的备注。", formatItems, formatCodes},
        {90, "DocProperty", "插入指定的文档属性的值。", PROPERTIES, null},
        {91, "FileName", "文档的文件名。", formatItems, formatCodes, "\\p"},
        {92, "LastSavedBy", "上次保存文档的用户。", formatItems, formatCodes},
        {93, "FileSize", "文档的大小。", styleItems, styleCodes, "\\k", "\\m"},
        {94, "Info", "插入文档信息中的一项。", INFO, formatCodes},
        {95, "Keywords", "文档属性中的关键词。", formatItems, formatCodes},
        {97, "NumChars", "文档的字符数。", styleItems, styleCodes},
        {98, "NumPages", "文档的页数。", styleItems, styleCodes},
        {99, "NumWords", "文档的字数。", styleItems, styleCodes},
        {100, "Subject", "文档属性中的主题。", formatItems, formatCodes},
        {101, "Template", "文档所用模板的文件名。", formatItems, formatCodes, "\\p"},
        {102, "Title", "文档属性中的标题。", formatItems, formatCodes},
        {109, "UserAddress", "用户信息中的通讯地址。", formatItems, formatCodes},
        {110, "UserInitials", "用户信息中的缩写。", formatItems, formatCodes},
        {111, "UserName", "用户信息中的姓名。", formatItems, formatCodes},
        {117, "MergeField", "插入邮件合并的数据域。", formatItems, formatCodes}};

    static {
        for (int i = 0; i < numberFormats.length; i++) {
            // Must run before anything reads NUMBER_CODES, which is the same array.
            numberFormatItems[i] = "\\# \"" + numberFormats[i] + "\"";
        }
        typeFieldIds[0] = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            Object[] f = FIELDS[i];
            // For Ref, 73 gives index 23; the stored number is rebuilt as k + 50.
            int k = (Integer) f[0] - 50;
            typeFieldIds[0][i] = k + 50;
            fieldNames[k] = (String) f[1];
            fieldDescriptions[k] = (String) f[2];
            optionLists[k] = (String[]) f[3];
            optionValues[k] = (String[]) f[4];
            // Entries from index 5 onward are switch names, so Ref's row of 12 entries gives 7
            // switches and a row of 5 gives an empty array, never null.
            switchNames[k] = new String[f.length - 5];
            System.arraycopy(f, 5, switchNames[k], 0, f.length - 5);
        }
    }

    /**
     * Tables of the field options dialog, indexed by "number - 50" (up to number 130): field name labels, descriptions, names and codes of general switches (formats),
     * field-specific switches and their descriptions; names and codes of number pictures are the same as numberFormats and numberFormatItems.
     */
    public static final String[] TYPE_LABELS = new String[81], DESCRIPTIONS = new String[81];

    public static final String[][] FORMAT_NAMES = new String[81][], FORMAT_CODES = new String[81][],
        DOMAIN_FORMATS = new String[81][], DOMAIN_DESCRIPTIONS = new String[81][];

    /**
     * The same arrays as numberFormats and numberFormatItems.
     */
    public static final String[] NUMBER_NAMES = numberFormats, NUMBER_CODES = numberFormatItems;

    /** Specific switches of each field with descriptions: {number, switch, description, switch, description ...}. */
    private static final Object[][] DOMAIN_SWITCHES = {
        {59, "\\c", "插入上一个序列号。", "\\h", "隐藏域结果。", "\\n", "插入下一个序列号。", "\\r", "把序列号重置为指定的数字。",
            "\\s", "在指定级别的标题处重新编号。"},
        {70, "\\f", "按脚注或尾注的格式插入引用标记。", "\\h", "创建到书签的超链接。", "\\p", "插入相对位置（上方或下方）。"},
        {71, "\\h", "创建到书签的超链接。", "\\p", "插入相对位置（上方或下方）。"},
        {73, "\\f", "插入引用标记并递增编号。", "\\h", "创建到书签的超链接。", "\\n", "插入段落编号。", "\\p", "插入相对位置。",
            "\\r", "插入相关上下文中的段落号。", "\\t", "取消段落号中的非分隔符字符。", "\\w", "插入全部上下文中的段落号。"},
        {74, "\\l", "从页面底端向顶端搜索。", "\\n", "插入段落编号。", "\\p", "插入相对位置。", "\\r", "插入相关上下文中的段落号。",
            "\\t", "取消段落号中的非分隔符字符。", "\\w", "插入全部上下文中的段落号。"},
        {81, "\\b", "只为书签标记的部分编制索引。", "\\c", "索引的栏数。", "\\e", "索引项与页码之间的分隔符。",
            "\\f", "只列出指定类型的索引项。", "\\h", "在字母组之间加标题。", "\\l", "多个页码之间的分隔符。",
            "\\r", "次索引项与主索引项接排。", "\\s", "页码前加序列号。"},
        {86, "\\a", "编制不带标签和编号的图表目录。", "\\b", "只为书签标记的部分编制目录。", "\\c", "按题注标签编制图表目录。",
            "\\f", "按目录项域编制目录。", "\\h", "目录项为超链接。", "\\l", "制表位前导符。", "\\n", "不显示页码。",
            "\\o", "按大纲级别范围内的标题编制目录。", "\\p", "页码不右对齐。", "\\t", "按指定的样式编制目录。",
            "\\u", "按段落的大纲级别编制目录。"},
        {87, "\\b", "页码加粗。", "\\f", "索引项的类型。", "\\i", "页码倾斜。", "\\r", "页码为书签标记的范围。",
            "\\t", "以交叉引用文字代替页码。"},
        {91, "\\p", "在文件名中加入路径。"}};

    static {
        for (int k = 0; k < TYPE_LABELS.length; k++) {
            // Slots past the end of fieldNames, or numbers with no field, get an empty label and
            // description.
            String name = k < fieldNames.length ? fieldNames[k] : null;
            TYPE_LABELS[k] = "域名: " + (name == null ? "" : name.toUpperCase());
            DESCRIPTIONS[k] = name == null ? "" : fieldDescriptions[k];
            // Compares array identity: only fields whose options are styleItems, such as Page, get
            // number formats; all others, including fields with no options, get the text formats.
            boolean number = k < fieldNames.length && optionLists[k] == styleItems;
            FORMAT_NAMES[k] = number ? styleItems : formatItems;
            FORMAT_CODES[k] = number ? styleCodes : formatCodes;
        }
        // Indexes 25 to 30 are fields 75 to 80; this runs after the loop above, so it replaces
        // what that loop set for them, including EditTime's number formats.
        for (int k = 75 - 50; k <= 80 - 50; k++) {
            String[] pictures = app.fields.code.util.FieldCodeUtil.getDateSamples(null);
            FORMAT_NAMES[k] = new String[pictures.length + 1];
            FORMAT_CODES[k] = new String[pictures.length + 1];
            // Index 0 means no date switch, so picture i sits at i + 1.
            FORMAT_NAMES[k][0] = "(无)";
            FORMAT_CODES[k][0] = "";
            for (int i = 0; i < pictures.length; i++) {
                FORMAT_NAMES[k][i + 1] = pictures[i];
                // For instance "H:mm" becomes \@ "H:mm".
                FORMAT_CODES[k][i + 1] = "\\@ \"" + pictures[i] + "\"";
            }
        }
        for (Object[] d : DOMAIN_SWITCHES) {
            // Rows hold the field number and then switch and description pairs, so a row of length
            // 3 gives one switch.
            int k = (Integer) d[0] - 50, n = (d.length - 1) / 2;
            DOMAIN_FORMATS[k] = new String[n];
            DOMAIN_DESCRIPTIONS[k] = new String[n];
            for (int i = 0; i < n; i++) {
                DOMAIN_FORMATS[k][i] = (String) d[1 + 2 * i];
                DOMAIN_DESCRIPTIONS[k][i] = (String) d[2 + 2 * i];
            }
        }
    }

    /** Content control properties: show as, building block gallery and category, locale, calendar and date storage format. */
    public static final String[] showAsItems = {"边界框", "开始/结束标记", "无"};

    public static final String[] libraryItems = {"文档部件", "公式", "表格", "页眉", "页脚", "页码", "文本框", "封面",
        "水印", "目录", "书目"};

    public static final String[] categoryItems = {"(所有类别)", "常规", "内置"};

    public static final String[] localeItems = app.labels.Resources.regionNames;

    public static final String[] calendarItems = app.labels.Resources.calendarNames;

    public static final String[] storageFormatItems = {"文本(和显示格式相同)", "日期(xsd:date)", "日期和时间(xsd:dateTime)"};

    /** Number format names of page numbers (styleItems without "无"). */
    public static final String[] FIELD_NAMES = formatNames;
}
