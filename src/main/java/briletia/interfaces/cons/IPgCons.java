/*
 * Constants for the presentation editor: integer request and edit codes built as +1 chains, small
 * integer codes for selection, undo, the copy flow and master kinds, and string keys for JSON
 * parameters and for view, slide, master, paragraph and font properties. Fields are implicitly
 * public, static and final, and each chain is a compile-time constant expression, so a value
 * depends on every entry above it in its chain and is copied into classes that use it. Several
 * groups reuse the same small numbers or the same key strings, so a value is only meaningful
 * together with the group or field it came from.
 */
package briletia.interfaces.cons;

public interface IPgCons {

	/**
	 * The chain gives getInitData 0, getSlide 1, getSlides 2, getLayoutIcons 3,
	 * refreshLayoutMaster 4 and updateUserInfo 5.
	 */
	public static final int getInitData = 0;
	public static final int getSlide = getInitData + 1;
	public static final int getSlides = getSlide + 1;
	public static final int getLayoutIcons = getSlides + 1;
	public static final int refreshLayoutMaster = getLayoutIcons + 1;	
	public static final int updateUserInfo = refreshLayoutMaster + 1;
	
	/**
	 * From save at 1000 each entry adds one, so changeText is 1001, unredo 1008, tableOp 1023 and
	 * lineEdit 1027. Inserting an entry in the middle renumbers every later one; two insertions
	 * would push lineEdit to 1029, the fixed value of insertVideo.
	 */
	public static final int save = 1000;
	public static final int changeText = save + 1;
	public static final int changeTextFormat = changeText + 1;
	public static final int changePFormat = changeTextFormat + 1;
	public static final int changeShape = changePFormat + 1;
	public static final int changeShapeFormat = changeShape + 1;
	public static final int createSlide = changeShapeFormat + 1;	
	public static final int removeSlide = createSlide + 1;
	public static final int unredo = removeSlide + 1;	
	/**
	 * copy and paste here are 1009 and 1010, while IWpCons declares copy as 9 and paste as 12; a
	 * class implementing both interfaces must qualify these names, and formatPainter below,
	 * because the simple names are ambiguous there and do not compile.
	 */
	public static final int copy = unredo + 1;
	public static final int paste = copy + 1;
	
	/**
	 * formatPainter continues the chain at 1011 and hideSlide is 1012.
	 */
	public static final int formatPainter = paste + 1;				//格式刷
	public static final int hideSlide = formatPainter + 1;       			//隐藏
	public static final int unredoState = hideSlide + 1;                  //撤销重做的状态
	public static final int insertImage = unredoState + 1;                 //插入图片
	public static final int changeNoteView = insertImage + 1;              //显示隐藏备注
	public static final int moveSlides = changeNoteView + 1;               //移动排序
	public static final int applyTmp = moveSlides + 1;                     //应用于所有的颜色模板
	public static final int changeColorSchme = applyTmp +1;				   //设置/应用渐变色
	public static final int changeComment = changeColorSchme + 1;          //插入/修改批注
	public static final int changeSlideSize = changeComment + 1;           //设置页面大小
	public static final int changeSlideBackground = changeSlideSize + 1;   //设置页面背景
	public static final int changeSlideLayout = changeSlideBackground + 1; //设置幻灯片版式
	public static final int tableOp = changeSlideLayout + 1;			   //表格工具
	public static final int slideTransition = tableOp + 1;                 //动画切换
	public static final int replaceHolderObject = slideTransition + 1;      //修改文本框
	public static final int changeAnimation = replaceHolderObject + 1;      //修改动画
	public static final int lineEdit = changeAnimation + 1;                //修改直线点
	/**
	 * insertVideo is the literal 1029 rather than part of the chain, so 1028 is left unused and
	 * writeVideoToTemp follows at 1030.
	 */
	public static final int insertVideo = 1029;                            //插入视频
	public static final int writeVideoToTemp = insertVideo +1;             //将视频缓存到临时目录  
	
	// 选择操作的类型
	public static final int SLIDE_FOCUS = 2;// 默认编辑焦点		
	/**
	 * SELECT_SHAPE has the value 2, the same as SLIDE_FOCUS above, so the two can only be told
	 * apart by the field they are stored in.
	 */
	public final static int SELECT_TEXT = 1;// 文本
	public final static int SELECT_SHAPE = 2;// 形状
	public final static int SELECT_SLIDE = 3;// 幻灯片
	public final static int SELECT_COMMENT = 4;// 批注 
	public final static int SELECT_LAYOUT = 5;// 版式
	// 插入撤销类型
	public final static int UNDO_SHAPE = 0;// 撤销对象选择类型为shape
	public final static int UNDO_SLIDE = 1;// 撤销对象对象为幻灯片
	public final static int UNDO_NOTE = 2; //撤销备注
	public final static int UNDO_COMMENT = 3; //撤销批注
	/**
	 * UNDO_SLIDE_IDS, UNDO_SHAPES_IDS, UNDO_LAST_SHAPE, UNDO_METHOD_ID and UNDO_FOCUS_TYPE hold
	 * the same strings as PARAM_SLIDEIDS, PARAM_SHAPEIDS, PARAM_LASTSHAPEID, PARAM_METHOD and
	 * PARAM_FOCUS, so within one JSON object each pair addresses a single field.
	 */
	public final static String UNDO_SLIDE_IDS = "slideIds";//撤销对象  
	public final static String UNDO_SLIDE_INDEXS = "slideIndexs";//撤销对象  
	public final static String UNDO_SHAPES_IDS = "shapeIds";//撤销对象  
	public final static String UNDO_LAST_SHAPE = "lastShapeId";//撤销表格选择对象 
	/**
	 * The selection keys come in undo and redo pairs, undoSType with redoSType and undoSelect with
	 * redoSelect.
	 */
	public final static String UNDO_UNDOSELECT_TYPE = "undoSType"; //undo对象选择状态类型  
	public final static String UNDO_REDOSELECT_TYPE = "redoSType"; //redo对象选择状态类型   
	public final static String UNDO_UNDOSELECT_ARRAY = "undoSelect";//undo对象选择状态  
	public final static String UNDO_REDOSELECT_ARRAY = "redoSelect";//redo对象选择状态  
	public final static String UNDO_METHOD_ID = "method";//undo 方法号  
	public final static String UNDO_OPERATION_TYPE = "operation";  //撤销操作  	
	public final static String UNDO_FOCUS_TYPE = "focus";   //焦点类型
	public final static String UNDO_COMMENT_IDS = "commentIds"; //批注id
	
	public final static String UNDO_IS_CROP = "isCrop"; //是否裁剪
	
	/**
	 * cellArray and offsetArray each have a partner key ending in _A; changeStart_A and
	 * changeEnd_A have no plain partner.
	 */
	public final static String UNDO_STARTROW = "startRow"; //修改前初始行 
	public final static String UNDO_STARTCOL = "startCol"; 
	public final static String UNDO_ENDROW = "endRow";      
	public final static String UNDO_ENDCOL = "endCol";
	public final static String UNDO_IS_BLINK = "isBlink";   //是否处于闪烁态
	public final static String UNDO_ROWCOUNT = "rowCount";
	public final static String UNDO_COLCOUNT = "colCount";	
	public final static String UNDO_IS_BEFOREMERGE = "isBeforeMerge";
	public final static String UNDO_CHANGESTART_A = "changeStart_A";     	
	public final static String UNDO_CHANGEEND_A = "changeEnd_A";  
	public final static String UNDO_STARTOFFSET = "startOffset"; 
	public final static String UNDO_ENDOFFSET = "endOffset";    
	public final static String UNDO_CELLARRAY = "cellArray"; //修改前信息
	public final static String UNDO_OFFSETARRAY = "offsetArray";
	public final static String UNDO_CELLARRAY_A = "cellArray_A";  //修改后信息 
	public final static String UNDO_OFFSETARRAY_A = "offsetArray_A";
	public final static String CELL_STARTS = "cellStarts";
	public final static String CELL_ENDS = "cellEnds";
	
	// 复制流程操作
	public static final int OPERATION_COPY = 0;//复制
	/**
	 * The copy-flow codes run 0, 1 and 2 for copy, cut and paste.
	 */
	public static final int OPERATION_CUT = 1;//剪切
	public static final int OPERATION_PASTE = 2;// 粘贴
	
	//版式
	public static final int SLIDE_MASTER = 0; //幻灯片母版
	/**
	 * Master kinds 0 to 2 use the same numbers as the copy-flow codes, so a stored number needs
	 * its key to be read correctly.
	 */
	public static final int TITLE_MASTER = 1; //标题幻灯片
	public static final int LAYOUT_MASTER = 2; //版式幻灯片
	
	/**
	 * PARAM_FILEPATH holds the text fileId, the same key as IOfficeCons.Key_FileId, not a separate
	 * path key.
	 */
	public static final String PARAM_FILEPATH = "fileId";								// {String}文件路径
	public static final String PARAM_SLIDEINDEX = "index";								// {int}slide序号,不需要记录,只能由前台进行微调，记录这个没有意义，前端负责动态获取
	public static final String PARAM_SLIDEID = "slideId";								// {int}slideid
	public static final String PARAM_TARGETID = "targetId";								// {int}targetId 表格计划结束偏移量
	public static final String PARAM_OBJECTID = "objectId";								// {int}对象id  修改对象排序用到
	public static final String PARAM_START = "start";									// {int}起始偏移量
	public static final String PARAM_END = "end";										// {int}结束偏移量
	public static final String PARAM_OFFSET = "offset";									// {String}偏移量数组
	public static final String PARAM_INEDITING = "inEditing";							// {boolean}是否在编辑状态
	public static final String PARAM_LENGTH = "length";									// {int}长度
	public static final String PARAM_TEXT = "text";										// {String}文本
	public static final String PARAM_ATTRTYPE = "attr";									// {String}设置文本的属性
	public static final String PARAM_DATA = "data";										// {Object}对象属性，缩放比例等
	public static final String PARAM_OPERATION = "oper";								// {int}复制/剪切/粘贴
	public static final String PARAM_METHOD = "method";									// {int} 方法号
	public static final String PARAM_UNDO = "undo";										// {JSONObject}撤销重做
	public static final String PARAM_SLIDES = "slides";									// {JSONArray}多页幻灯片信息 复制主题用到
	public static final String PARAM_SLIDEIDS = "slideIds";								// {JSONArray}多个幻灯片ID 多选幻灯片删除用到
	public static final String PARAM_SHAPES = "shapes";									// {JSONArray}对象信息
	public static final String PARAM_SHAPEIDS = "shapeIds";								// {JSONArray}被选择的shape对象的id JSONArray类型
	public static final String PARAM_LASTSHAPEID = "lastShapeId";						// {int}表格当前选择对象的id
	public static final String PARAM_SELECTYPE = "seltype";								// {int}选择的对象类型 0 表示字符，数组中是字符下标 1 表示文本对象，数组中是对象ID 2 表示表格，数组中是表格索引，小表格索引
	public static final String PARAM_SELECTYPE2 = "seltype2";							// {int}当seltype==3时，seltype2 表示文本对象中的批注对象，数组中是对象ID
	public static final String PARAM_SELECTARRAY = "array";								// {JSONArray}选择的对象内容 当seltype==0时，每两个数据表示一个选择区间范围 当seltype==1时，表示选中对象的ID，w每个数据表示一个ID
	public static final String PARAM_SELECTARRAY2 = "array2";							// {JSONObject}当seltype==2时，每一个属性表示一个小表格选区，例如:"i0_j0_i1_j1_i0_j0_i1_j1":"0" 表示i0_j0_i1_j1的小表格是被选中 例如:"i1_j1_i0_j0":"1" 表示i1_j1_i0_j0的小表格是被独占选区选中 例如:"i0_j0_i1_j1_":"2" 表示i0_j0_i1_j1的小表格区域是用精确点选中
	public static final String PARAM_TYPE = "type";										// {int}类型值 图片/音频/
	public static final String PARAM_CLOSE = "close";									// {boolean}是否关闭文件
	public static final String PARAM_OPERID = "operId";									// {boolean}操作编号，可以为空，不为空时也无法保证一定会操作这个，因为可以是锁定状态正在保存
	public static final String PARAM_FOCUS = "focus";									// {int}编辑焦点 0为备注  1为批注  2为编辑区
	public static final String PARAM_NOTE = "note";										// {String}备注内容
	public static final String PARAM_SOURCE = "source";									// {int}开始位置   记录开始编辑的位置
	public static final String PARAM_TARGET = "target";									// {int}结束位置 
	public static final String PARAM_SPECIAL = "specialInput";							// {String}特殊字符	
	public static final String PARAM_SORTHSPLITSCALE = "sortHSplitScale";  				// {String}sorthsplitscale 水平分栏的比例 0==1:9  1==9:1
	public static final String PARAM_ORDER = "order";									// {int}删除对象的个数  几个对象一会根据约定读对象字段
	public static final String PARAM_ISAUTO = "isAuto";									// {boolean}字号增大缩小是否走自动 
	public static final String PARAM_APPLYALL = "applyAll";								// {boolean}主题应用范围  0=应用于所有幻灯片  1=应用于选定页 
	public static final String PARAM_IMGPATH = "imgPath";								// {String}粘贴图片的本地路径
	
	/**
	 * From here the keys start with an underscore, setting them apart from the plain parameter
	 * keys above; within this block several constants share one string.
	 */
	public static final String VIEWTYPE = "_VIEWTYPE";
	public static final String FOCUS_VIEW = "_FOCUS_VIEW";	

	public static final String ZOOM_SLIDE = "_ZOOM_SLIDE";

	public static final String ZOOM_HANDOUT = "_ZOOM_HANDOUT";

	public static final String ZOOM_NOTE = "_ZOOM_NOTE";

	public static final String ZOOM_OUTLINEBROWSE = "_ZOOM_OUTLINEBROWSE";

	public static final String ZOOM_OUTLINE = "_ZOOM_OUTLINE";

	public static final String ZOOM_SLIDESORTZOOM = "_ZOOM_SLIDESORTZOOM";
	
	public static final String SPLITSCALE_HOR = "_SPLITSCALE_HOR";
	public static final String SPLITSCALE_VER = "_SPLITSCALE_VER";
	
	public static final String SPLITSCALE_SORTHOR = "_SPLITSCALE_SORTHOR";
	public static final String SPLITSCALE_SORTVER = "_SPLITSCALE_SORTVER";

	public static final String SCALE_WH16TO9 = "_SCALE_WH16TO9";

	public static final String SLIDE_SIZE = "_SLIDE_SIZE";
	
	public static final String EIO_SLIDE_SIZE = "_EIO_SLIDE_SIZE";
	
	/**
	 * PRE_NAME, MASTER_NAME and SLIDE_NAME all hold _NAME, so view info, masters and slides read
	 * and write the same field of whatever JSON object they are used on.
	 */
	public static final String PRE_NAME = "_NAME";

	public static final String PRE_MASTERS = "_MASTERS"; //JSONArray

	public static final String PRE_SLIDEMASTERS = "_SLIDE_MASTERS";

	public static final String PRE_LAYOUTMASTERS = "_LAYOUT_MASTERS";

	public static final String PRE_SLIDECOUNT = "_SLIDECOUNT";

	public static final String PRE_CURRENTINDEX = "_CURRENT_INDEX";

	public static final String PRE_ALLSTYLES = "_ALLSTYLES";

	public static final String PRE_VIEWINFO = "_VIEWINFO";// JSONArray {"_NAME"  : "猴子", _SLIDE_MASTERS: "_MASTERS" : []}

	/**
	 * MASTER_ID and SLIDE_ID both hold _$ID, so a master and a slide expose their id under one key
	 * and cannot be told apart by that key alone.
	 */
	public static final String MASTER_ID = "_$ID";
	
	public static final String MASTER_TYPE = "_TYPE";

	public static final String MASTER_LAYOUT = "_LAYOUT";

	public static final String MASTER_PARENTID = "_PARENTMASTERID";

	public static final String MASTER_NAME = "_NAME";

	public static final String MASTER_TEXTSTYLE = "_TEXTSTYLE";

	/**
	 * MASTER_COLORSHEME and MASTER_BGIMAGE share their strings with SLIDE_COLORSCHEME and
	 * SLIDE_BGIMAGE, so masters and slides use the same keys for colour scheme and background
	 * image.
	 */
	public static final String MASTER_COLORSHEME = "_COLORSCHEME";

	public static final String MASTER_CHILDIDS = "_CHILDIDS";

	public static final String MASTER_ICON = "_ICON";
	
	public static final String MASTER_BGIMAGE = "_BGIMAGE";

	public static final String SLIDE_ID = "_$ID";

	public static final String SLIDE_TRANSITION = "_TRANSITION";		//切换效果
	public static final String SLIDE_TRANSTIME = "_TRANSTIME";		//切换时间
	
	public static final String SLIDE_NAME = "_NAME";
	
	public static final String SLIDE_ISTITLE = "_ISTITLE";

	public static final String SLIDE_OBJECT = "_OBJECTS";

	public static final String SLIDE_COLORSCHEME = "_COLORSCHEME";

	public static final String SLIDE_ALLCOLORSCHEME = "_ALLCOLORSCHEME";

	public static final String SLIDE_BGIMAGE = "_BGIMAGE";

	public static final String SLIDE_NOTE = "_NOTE";

	public static final String SLIDE_HIDE = "_HIDE";

	public static final String SLIDE_ISDNOTE = "_ISDNOTE";

	public static final String SLIDE_MASTERID = "_MASTERID";

	/**
	 * KEY_TITLE here is _TITLESET, while IServletCons.KEY_TITLE is title; a class implementing
	 * both interfaces must qualify KEY_TITLE, since the simple name is ambiguous there and does
	 * not compile.
	 */
	public static final String KEY_TITLE = "_TITLESET";
	
	public static final String KEY_SLIDE = "_SLIDESET";

	// para

	public static final String PARAALIGN = "_PA_ALIGN"; //对齐

	/**
	 * Paragraph keys use the prefixes _PA_, _BN_ and _IN_ in their values, and the font keys below
	 * use _FO_.
	 */
	public static final String PARALEVEL = "_PA_LEVEL"; //层级  1，2，3，4，5，6，7，8，9

	public static final String PARAANCHOR = "_PA_ANCHOR"; //文本对齐方式 1 2 3

	public static final String BULLET_SHOW = "_BN_SHOW"; //项目编号显示 true 显示 false 不显示

	public static final String BULLET_INDEX = "_BN_INDEX"; //项目编号类型 1 2 3 4 5 

	public static final String BULLET_LEVEL = "_BN_LEVEL"; //项目编号级别  1~9

	public static final String INDENT_TYPE = "_IN_TYPE"; //缩进

	public static final String INDENT_VALUE = "_IN_VALUE";

	public static final String INDENT_BEFORESPACE = "_IN_BSPACE";

	public static final String INDENT_LEFT = "_IN_LEFT";

	// font

	public static final String FONT_LATINAME = "_FO_LNAME";

	public static final String FONT_ASIANAME = "_FO_ANAME";

	public static final String FONT_COMPLEXNAME = "_FO_COMPLEXNAME";

	public static final String FONT_COLORSCHEME = "_FO_COLORSCHEME";

	public static final String FONT_HYPERCOLORSCHEME = "_FO_HCOLORSCHEME";

	/**
	 * This value differs from FONT_HYPERCOLORSCHEME only by the L segment, as _FO_L_HCOLORSCHEME
	 * against _FO_HCOLORSCHEME, and FONT_THLINECOLORSCHEME adds TL, so compare values when adding
	 * a similar key.
	 */
	public static final String FONT_HLINECOLORSCHEME = "_FO_L_HCOLORSCHEME";
	
	public static final String FONT_THYPERCOLORSCHEME = "_FO_T_HCOLORSCHEME";

	public static final String FONT_THLINECOLORSCHEME = "_FO_TL_HCOLORSCHEME";

	public static final String FONT_SIZE = "_FO_SIZE";

	/**
	 * FONT_COMPLEXSIZE holds _FO_CPSIZE, not a COMPLEX spelling like FONT_COMPLEXNAME.
	 */
	public static final String FONT_COMPLEXSIZE = "_FO_CPSIZE";
	
	public static final String BASE_STYLE = "_BASE_STYLE"; //标题或正文
}
