/*
 * Defines the string keys under which shapes, text, paragraphs, runs, hyperlinks, action info and
 * tables are stored in nested maps, plus int codes for edit and format operations and a few string
 * prefixes and markers. Writers and readers of those maps must use these constants, since lookups
 * match the exact, case-sensitive string. Each group carries its own value prefix, such as "_LE_"
 * for runs, "_HY_" for hyperlinks and "_TB_" or "_TC_" for tables, which keeps the groups from
 * colliding. Interface fields are implicitly public static final, so the int codes declared
 * without final are constants too.
 */
package briletia.interfaces.cons;

public interface IAutoShapeCons {

    //shape
    public static final String KEY_ID = "_ID";
    public static final String KEY_TYPE = "_TYPE";
    /**
     * KEY_TYPE and KEY_SHAPETYPE hold different strings, so one shape map can carry both a general
     * type and a shape type as separate entries.
     */
    public static final String KEY_SHAPETYPE = "_SHAPE_TYPE";
    public static final String KEY_NAME = "_NAME";
    /**
     * _COLUMN	表格列类型,不作为文字风格
     */
    public static final String KEY_COL = "_COLUMN";
    /**
     * List<Run:HashMap>	文字信息
     */
    public static final String KEY_TXT = "_TEXT";
    /**
     * _IMAGE_PATH	图片路径,图片相对于目标程序路径
     */
    public static final String KEY_IMG = "_IMAGE_PATH";
    /**
     * HashMap<String,Object>	对象属性
     */
    public static final String KEY_OBJATTR = "_OATTR";
    /**
     * Word专用
     */
    public static final String KEY_DOC = "_DOC";
    /**
     * HashMap<String,Object>表格信息
     */
    public static final String KEY_TABEL = "_TABEL";
    //子图集合
    public static final String KEY_CHILD = "_CHILD";
    //占位符集合
    public static final String KEY_HOLDER = "_HOLDER";
    /**
     * array size =2
     */
    public static final String KEY_CENTERPOINT = "_CENTER_POINT";
    /**
     * Three rectangles are stored apart: the shown rect, the shape rect and the text rect under
     * KET_TXTBOUND; each has its own key, so updating one leaves the others as they were.
     */
    public static final String KEY_RECT = "_SHOW_RECT";
    public static final String KEY_SHAPEBOUND = "_SHAPE_RECT";
    public static final String KEY_CANEDIT = "_CANEDIT";
    /**
     * Holds the same string as KEY_TXT_DIRECTION, so within one map the two constants address a
     * single entry, and a write through either replaces the value read through the other.
     */
    public static final String KEY_DIRECTION = "_DIRECTION";
    /**
     * array array array PointF in order to get the txt bound.
     */
    public static final String KET_TXTBOUND = "_TXT_RECT";
    /**
     * List<Map<Object,Object>>
     */
    public static final String KEY_PATHS = "_PATH";
    /**
     * Color
     */
    public static final String KEY_PATH_COLOR = "_PATH_COLOR";
    public static final String KEY_PATH_HASFILL = "_PATH_HASFILL";
    public static final String KEY_PATH_HASSTROKE = "_PATH_HASSTROKE";
    /**
     * Points and their types are stored under two separate keys, and the same split repeats for
     * the fill path and for the arrow path below.
     */
    public static final String KEY_PATH_POINTS = "_PATH_POINT";
    public static final String KEY_PATH_TYPES = "_PATH_TYPE";
    public static final String KEY_FILL_PATH_POINTS = "_FILL_PATH_POINT";
    public static final String KEY_FILL_PATH_TYPES = "_FILL_PATH_TYPE";

    /**
     * Style and width each come in a B and an E variant, giving four independent entries.
     */
    public static final String KEY_ARROW_BSTYLE = "_ARROW_BSTYLE";
    public static final String KEY_ARROW_BWIDTH = "_ARROW_BWIDTH";
    public static final String KEY_ARROW_ESTYLE = "_ARROW_ESTYLE";
    public static final String KEY_ARROW_EWIDTH = "_ARROW_EWIDTH";

    public static final String KEY_ARROW_PATHPOINTS = "_ARROW_PATH_POINT";
    public static final String KEY_ARROW_PATHTYPES = "_ARROW_PATH_TYPE";

    public static final String KEY_MORPH = "_MORPH";

    //Object attr
    //中转没有起始值的属性名称，根据属性改变
    public static final String KEY_OBJATTR_ANGLE = "_ANGLE";
    public static final String KEY_OBJATTR_HFLIP = "_HFLIP";
    public static final String KEY_OBJATTR_VFLIP = "_VFLIP";

    //Object attr fill
    //填充
    public static final String KEY_OBJATTR_FILL_TYPE = "_FILLTYPE";
    public static final String KEY_OBJATTR_FILL_TRANS = "_FILLTRANS";
    /**
     * Fill, line and font colour each have a colour-scheme key beside the plain colour key, stored
     * as separate entries.
     */
    public static final String KEY_OBJATTR_FILL_COLSCH = "_FILLCOLORSCHEME";
    public static final String KEY_OBJATTR_FILL_COLOR = "_FILLCOLOR";
    public static final String KEY_OBJATTR_FILL_TEFILE = "_FILLIMAGE";
    /**
     * Fill and line gradients use separate keys, so a shape can hold both at once.
     */
    public static final String KEY_OBJATTR_FILL_GRADIENT = "_FILLGRADIENTDATA";

    //line
    public static final String KEY_OBJATTR_HAS_OUTLINE = "_SHAPEOUTLINE";
    public static final String KEY_OBJATTR_LINE_COLSCH = "_LINECOLORSCHEME";
    public static final String KEY_OBJATTR_LINE_COLOR = "_LINECOLOR";
    public static final String KEY_OBJATTR_LINE_CAP = "_LINECAP";
    public static final String KEY_OBJATTR_LINE_WIDTH = "_LINEWIDTH";
    public static final String KEY_OBJATTR_LINE_DASH = "_LINEDASH";
    public static final String KEY_OBJATTR_LINE_JOINSTYLE = "_LINEJOINSTYLE";
    public static final String KEY_OBJATTR_LINE_GRADIENT = "_LINEGRADIENTDATA";

    //text
    public static final String KEY_TXT_MARGELEFT = "_MARGELEFT";
    /**
     * Margins take four separate keys, one per side, rather than a single inset value.
     */
    public static final String KEY_TXT_MARGERIGHT = "_MARGERIGHT";
    public static final String KEY_TXT_MARGETOP = "_MARGETOP";
    public static final String KEY_TXT_MARGEBOTTOM = "_MARGEBOTTOM";
    /**
     * Equal in value to KEY_DIRECTION, so a text direction and a shape-level direction cannot both
     * be stored in the same map.
     */
    public static final String KEY_TXT_DIRECTION = "_DIRECTION";
    public static final String KEY_TXT_TEXTDEGREE = "_TEXTDEGREE";
    public static final String KEY_TXT_HORALIGN = "_HORALIGN";
    public static final String KEY_TXT_VERALIGN = "_VERALIGN";
    public static final String KEY_TXT_WRAPTEXT = "_WRAPTEXT";
    public static final String KEY_TXT_FITTEXT = "_FITTEXT";
    public static final String KEY_TXT_AUTOSCALE = "_AUTOSCALE";
    public static final String KEY_TXT_FOLLOWROTATE = "_FOLLOWROTATE";
    public static final String KEY_TXT_ANCHOR = "_ANCHOR";
    /**
     * at pptx type 12 have a slide num holder type.
     */
    public static final String KEY_HOLDER_TYPE = "_HOLDTYPE";
    /**
     * Together with KEY_OBJATTR_THREED, these are the only keys in this interface whose value
     * starts with "oa_" instead of an underscore, so any code that picks keys by a leading "_"
     * would miss both.
     */
    public static final String KEY_OBJATTR_SHADOW = "oa_shadow";
    public static final String KEY_OBJATTR_THREED = "oa_threed";
    //font
    public static final String FONT_SIZE = "_FO_SIZE";
    public static final String FONT_COMPLEXSIZE = "_FO_CPSIZE";
    public static final String FONT_NAME = "_FO_NAME";
    /**
     * Latin, Asian and complex font names are separate entries next to the general FONT_NAME, just
     * as FONT_COMPLEXSIZE sits beside FONT_SIZE.
     */
    public static final String FONT_LATINAME = "_FO_LNAME";
    public static final String FONT_ASIANAME = "_FO_ANAME";
    public static final String FONT_COMPLEXNAME = "_FO_COMPLEXNAME";
    public static final String FONT_COLOR = "_FO_COLOR";
    public static final String FONT_COLORSCHEME = "_FO_COLORSCHEME";
    //bullet
    public static final String PARA_BULLET = "_BULLET";
    /**
     * Bullet keys share the "_BT" prefix with PARA__BTSCALE, which is declared among the paragraph
     * keys.
     */
    public static final String BULLET_HIDE = "_BTHIDE";
    public static final String BULLET_INDEX = "_BTINDEX";
    public static final String BULLET_TEXT = "_BTTEXT";
    public static final String BULLET_TYPE = "_BTTYPE";
    public static final String BULLET_IMAGE = "_BTIMAGE";
    public static final String BULLET_COLOR = "_BTCOLOR";
    public static final String BULLET_FONTNAME = "_BTFONTNAME";

    //special
    /**
     * data source:List<HashMap<Key,Object>>
     */
    public static final String PARA_LEAF = "_LEAFS";
    /**
     * data source:HashMap<Key,Object>
     */
    public static final String PARA_STYLE = "_STYLE";
    public static final String PARA_LEVEL = "_LEVEL";
    public static final String PARA_ALIGN = "_ALIGN";
    public static final String PARA_LEFTINDENT = "_LEFTINDENT";
    public static final String PARA_RIGHTINDENT = "_RIGHTINDENT";
    public static final String PARA_BEFORE = "_BEFORESPACE";
    public static final String PARA_AFTER = "_AFTERSPACE";
    /**
     * Spacing before, after and between lines each pairs a value key with a separate type key, so
     * each spacing is described by two entries.
     */
    public static final String PARA_BEFORESPACETYPE = "_BEFORESPACETYPE";
    public static final String PARA_AFTERSPACETYPE = "_AFTERSPACETYPE";
    public static final String PARA_LINESPACETYPE = "_LINESPACETYPE";
    public static final String PARA_LINESPACE = "_LINESPACE";

    public static final String PARA_SPECIALINDENTTYPE = "_SINENTTYPE";
    public static final String PARA_SPECIALINDENVALUE = "_SINENTVALUE";
    /**
     * The value contains a lower-case l ("_TABDEFAUlT"); map keys compare case-sensitively, so
     * only this constant, not a retyped literal, reaches that entry.
     */
    public static final String PARA_TABDEFAULT = "_TABDEFAUlT";
    public static final String PARA_TABSET = "_TABSET";
    //table
    public static final String PARA_TABLE = "_TABLE";
    public static final String PARA__BTSCALE = "_BTSCALE";
    //run
    public static final String LEAF_TXT = "_LE_TXT";
    /**
     * Run keys all start with "_LE_"; the extra underscore keeps them apart from paragraph keys
     * such as "_LEFTINDENT", "_LEVEL" and "_LEAFS".
     */
    public static final String LEAF_BOLD = "_LE_BOLD";
    public static final String LEAF_ITALIC = "_LE_ITALIC";
    public static final String LEAF_UNDERLINE = "_LE_UNDERLINE";
    public static final String LEAF_UNDERLINECOLOR = "_LE_UNDERLINECOLOR";
    public static final String LEAF_STRIKETH = "_LE_STRIKETH";
    public static final String LEAF_HYPERORACTION = "_LE_HYPERORACTION";
    public static final String LEAF_HYPERLINK = "_LE_HYPERLINK";
    public static final String LEAF_HYPERLINKCOL = "_LE_HYPERCOL";
    public static final String LEAF_ACTIONINFO = "_LE_ACTIONINFO";
    public static final String LEAF_ACTIONINFOCOL = "_LE_ACTIONINFOCOL";
    /**
     * Action-info keys start with "_AI_" and include their own hyperlink entries,
     * ACTIONINFO_HYPERLINK and ACTIONINFO_HYPERCOL, which are separate from the "_HY_" keys below.
     */
    public static final String ACTIONINFO_COL = "_AI_COL";
    public static final String ACTIONINFO_MOUSETYPE = "_AI_MOUSETYPE";
    public static final String ACTIONINFO_ACTIONTYPE = "_AI_ACTIONTYPE";
    public static final String ACTIONINFO_HYPEROPTION = "_AI_HYPEROPTION";
    public static final String ACTIONINFO_ACTIONSTRING = "_AI_ACTIONSTRING";
    public static final String ACTIONINFO_ACTIONOPTION = "_AI_ACTIONOPTION";
    public static final String ACTIONINFO_SLIDEID = "_AI_SLIDEID";
    public static final String ACTIONINFO_SOUNDOPTION = "_AI_SOUND_OPTION";
    public static final String ACTIONINFO_SOUNDPATH = "_AI_SOUND_PATH";
    public static final String ACTIONINFO_SOUND_PLAY = "_AI_SOUND_PLAY";
    public static final String ACTIONINFO_HIGHLIGHT = "_AI_HIGHLIGHT";
    public static final String ACTIONINFO_CLICK = "_AI_CLICK";

    public static final String ACTIONINFO_HYPERCOL = "_AI_HYPER_COL";
    public static final String ACTIONINFO_HYPERLINK = "_AI_HYPER";
    /**
     * Hyperlink keys carry the "_HY_" prefix, so they never clash with the action-info keys even
     * where the names are alike.
     */
    public static final String HYPER_COL = "_HY_COL";
    public static final String HYPER_INDEX = "_HY_INDEX";
    public static final String HYPER_ADDRESS = "_HY_ADDRESS";
    public static final String HYPER_SHOWTXT = "_HY_SHOWTXT";
    public static final String HYPER_ACTIONINDEX = "_HY_ACTIONIDX";
    public static final String HYPER_CHICKED = "_HY_CHICKED";
    public static final String HYPER_APP = "_HY_APP";
    public static final String HYPER_APPIDX = "_HY_APPIDX";
    public static final String HYPER_SLIDEID = "_HY_SLIDEID";
    public static final String HYPER_TIPTXT = "_HY_TIP";

    //table
    //table attr
    public static final String TABLE_ATTR = "_T_ATTR";
    /**
     * 表格总宽
     */
    public static final String TABLE_WIDRH = "_T_WIDTH";
    /**
     * The percent flag sits beside TABLE_WIDRH; cells have their own TABLE_CELL_ISPERCENT, so the
     * table and each cell are flagged independently.
     */
    public static final String TABLE_ISPERCENT = "_T_ISPERCENT";
    public static final String TABLE_BORDER = "_T_BORDER";
    /**
     * Eight border position keys share the "_TB_" prefix with the line type, width and colour keys
     * that follow them.
     */
    public static final String TABLE_BORDER_TOP = "_TB_TOP";
    public static final String TABLE_BORDER_BOTTOM = "_TB_BOTTOM";
    public static final String TABLE_BORDER_LEFT = "_TB_LEFT";
    public static final String TABLE_BORDER_RIGHT = "_TB_RIGHT";
    public static final String TABLE_BORDER_HORCENTER = "_TB_HORCENTER";
    public static final String TABLE_BORDER_VERCENTER = "_TB_VERCENTER";
    public static final String TABLE_BORDER_LEFTTOP = "_TB_LEFTTOP";
    public static final String TABLE_BORDER_RIGHTBOTTOM = "_TB_RIGHTBOTTOM";
    public static final String TABLE_BORDER_LINETYPE = "_TB_LINETYPE";
    public static final String TABLE_BORDER_LINEWIDTH = "_TB_LINEWIDTH";
    public static final String TABLE_BORDER_LINECOLOR = "_TB_LINECOLOR";
    public static final String TABLE_BACKIMAGE = "_T_BGIMAGE";
    /**
     * The default cell attributes and a single cell's TABLE_CELL_CELLATTR are separate keys, so
     * both can be present at once.
     */
    public static final String TABLE_DEFCELLATTR = "_T_DCELLATTR";
    public static final String TABLE_CELL_LEFTINSET = "_TC_LEFTINSET";
    public static final String TABLE_CELL_RIGHTINSET = "_TC_RIGHTINSET";
    public static final String TABLE_CELL_TOPINSET = "_TC_TOPINSET";
    public static final String TABLE_CELL_BOTTOMINSET = "_TC_BOTTOMINSET";
    public static final String TABLE_CELL_CELLSPACE = "_TC_CELLSPACE";
    public static final String TABLE_CELL_TEXTDIRECT = "_TC_TEXTDIRECT";
    public static final String TABLE_CELL_AUTOFIT = "_TC_AUTOFIT";
    public static final String TABLE_CELL_WRAP = "_TC_WRAP";
    public static final String TABLE_ROW = "_T_ROW";
    public static final String TABLE_ROW_INDEX = "_TR_INDEX";
    public static final String TABLE_ROW_CELLS = "_TR_CELLS";
    /**
     * Height and model height are separate entries, as are TABLE_CELL_WIDTH and
     * TABLE_MODEL_CELL_WIDTH, so a map can hold both figures.
     */
    public static final String TABLE_ROW_HEIGHT = "_TR_HEIGHT";
    public static final String TABLE_MODEL_ROW_HEIGHT = "_TR_MODEL_HEIGHT";
    public static final String TABLE_COLUMN = "_T_COLUMN";
    public static final String TABLE_COLUMN_INDEX = "_TL_INDEX";
    public static final String TABLE_COLUMN_MINWIDTH = "_TL_MINWIDTH";
    public static final String TABLE_CELL = "_T_CELL";
    /**
     * A cell can carry the position keys X and Y and the index keys RINDEX and CINDEX side by
     * side; they are different strings and do not replace one another.
     */
    public static final String TABLE_CELL_X = "_TC_X";
    public static final String TABLE_CELL_Y = "_TC_Y";
    public static final String TABLE_CELL_WIDTH = "_TC_WIDTH";
    public static final String TABLE_MODEL_CELL_WIDTH = "_TC_MODEL_WIDTH";
    public static final String TABLE_CELL_RINDEX = "_TC_RINDEX";
    public static final String TABLE_CELL_CINDEX = "_TC_CINDEX";
    public static final String TABLE_CELL_CELLATTR = "_TC_CELLATTR";
    public static final String TABLE_CELL_BORDER = "_TC_BORDER";
    public static final String TABLE_CELL_RANG = "_TC_RANG";
    public static final String TABLE_CELL_ISPERCENT = "_TC_ISPERCENT";
    /**
     * A per-cell key, distinct from the table-level TABLE_MERGE group below.
     */
    public static final String TABLE_CELL_MERGE = "_TC_MERGE";
    public static final String TABLE_CELL_ISMASTERVIEW = "_TC_ISMASTERVIEW";
    //table merge
    public static final String TABLE_MERGE = "_T_MERGE";
    /**
     * The four bounds of a merged area: start and end row, start and end column.
     */
    public static final String TABLE_MERGE_STARTROW = "_TM_STARTROW";
    public static final String TABLE_MERGE_ENDROW = "_TM_ENDROW";
    public static final String TABLE_MERGE_STARTCOLUMN = "_TM_STARTCOLUMN";
    public static final String TABLE_MERGE_ENDCOLUMN = "_TM_ENDCOLUMN";

    //Addtional
    public static int Operation_Insert = 1;
    /**
     * Values in this block, the 100 range and the 1000 range never repeat (1–4, 10–17, 100–108,
     * 1000–1021), so one int identifies exactly one operation or format; a new code has to avoid
     * all of them to keep that true.
     */
    public static int Operation_Remove = 2;
    public static int Operation_Replace = 3;
    public static int Operation_SpecialChar = 4;
    public static int operation_Create = 10;//need repaste page,row,col num.
    public static int operation_Delete = 11;// need repaste page,row,col num.
    public static int operation_Save = 12;
    public static int operation_Position = 13;//jump cursor.
    public static int operation_MorphPoint = 14;//for orc to calculate morph shape.
    public static int operation_AddTextObject = 15;
    public static int operation_SetRotateAngle = 16;
    public static int operation_MoveShape = 17;

    public static int Format_FontName = 100;//data object type :String value:3*obj,cnt,antialias*	//map List<String>
    public static int Format_FontSize = 101;//data object type :String value:3*obj,cnt,antialias*	//String value
    public static int Format_FontColor = 102;//data object type :String value:3*obj,cnt,antialias*	/int value
    /**
     * for multi leafs.when bold 0 ,italic 0 , both as 0;
     * when bold 0,italic1 , both as -1;
     * when bold 1,italic 0 , both as 1;
     * in this case, both should follow spec bold and italic.
     */
    public static int Format_Bold = 103;//data object type :String value:3*obj,cnt,antialias*	//boolean value
    /**
     * Italic follows the combined multi-leaf encoding described under Format_Bold.
     */
    public static int Format_Italic = 104;//data object type :String value:3*obj,cnt,antialias*	//boolean value
    public static int Format_UnderLine = 105;//data object type :String value:3*obj,cnt,antialias*	//boolean value
    public static int Format_Striketh = 106;//data object type :String value:3*obj,cnt,antialias*	//boolean value
    public static int Format_FontIncrease = 107;//for word. int value
    public static int Format_FontDecrease = 108;//for word .	int value
    public static int Format_Bullet = 1000;//addin bullets,copy paste bullets.
    public static int Format_BtNumber = 1001;//set bullet numbers;
    public static int Format_IncreaseLVL = 1002;//for list(orc)
    public static int Format_DecreaseLVL = 1003;//for list(orc)
    public static int Format_LineSpace = 1004;
    /**
     * 1005–1007 name vertical positions and 1008–1011 horizontal ones, each a separate code rather
     * than one code with an argument.
     */
    public static int Format_Top = 1005;
    public static int Format_Middle = 1006;
    public static int Format_Bottom = 1007;
    public static int Format_Left = 1008;
    public static int Format_Center = 1009;
    public static int Format_Right = 1010;
    public static int Format_Justfy = 1011;
    public static int Format_Rotate = 1012;//Double[]{originalX,originalY,rotateAngle}
    public static int Format_HFlip = 1013;//Double[]{originalX,originalY,blnPivot}
    public static int Format_VFlip = 1014;//Double[]{originalX,originalY,blnPivot}
    public static int Format_ShapeStyle = 1015;//equals number of tio,can get string value for doc
    public static int Format_FillColor = 1016;//int
    public static int Format_OutlineColor = 1017;//int
    public static int Format_OutlineDash = 1018;//int
    public static int Format_OutlineArrow = 1019;//int
    public static int Format_OutlineWidth = 1020;//int
    public static int Format_TextDirection = 1021;//int

    /**
     * Each prefix starts with "$" and ends with "_", so a string beginning with one can never
     * equal a key above, all of which start with "_" or "oa_".
     */
    public static String SOLID = "$Solid_";
    public static String SLIDE = "$Slide_";
    public static String MASTER = "$Master_";
    public static String LAYOUT = "$LAYOUT_";
    public static String ICON = "$ICON_";
    public static String CHART = "$Chart_";
    public static String BULLET = "$Bullet_";

    /**
     * Starts with "_$", a pairing that no key or prefix here uses, so the marker cannot be
     * mistaken for a real key or a prefixed name.
     */
    public static String INVALID = "_$INVALID";
    /**
     * Both strings end in a space, so text placed after them is already separated.
     */
    public static String INSERT_TXT = "键入 ";
    public static String REMOVE_TXT = "删除 ";
}
