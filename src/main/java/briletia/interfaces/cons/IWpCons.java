/*
 * Integer codes for the word-processor editor in two sets: underscore-prefixed codes and
 * plain-named codes grouped as the first trial version. Within each set no two codes share a
 * value, but the sets overlap: _copy and copy are both 9, while _getNumInfo and paste are both 12.
 * One switch therefore cannot carry case labels from both sets without a duplicate-label compile
 * error.
 */
package briletia.interfaces.cons;

public interface IWpCons {


	public static final int _getPageView = 100;
	/**
	 * _getCursorPos derives from _getPageView as 101, between 100 and the literals 102 and 103;
	 * raising _getPageView by one would make it equal _getWordInfo.
	 */
	public static final int _getCursorPos = _getPageView + 1;
	public final static int _getImageDemo = 103;	
	public final static int _getWordInfo = 102;
	
	/**
	 * _getDocInfo and _getDocParas have the same values, 1 and 2, as getDocInfo and getDocParas in
	 * the trial set.
	 */
	public static final int _getDocInfo = 1;
	public static final int _getDocParas = 2;
	public static final int _copy = 9;
	public static final int _getNumInfo = 12;
	public static final int _getImage = 14;
	public static final int _paraInfo = 16;
	public static final int _getTblGrid = 17;
	public static final int _docProtectInfo = 19;
	public static final int _bookmarkInfo = 21;
	public static final int _commentInfo = 23;	
	public static final int _headerReferenceInfo = 24;
	public static final int _autoShapesInfo = 25;
	public static final int _getShapeID = 26;
	public static final int _documentStructure = 27;
	
	public static final int _openShare = 66;
	public static final int _chooseAll = 67;
	
	/**
	 * _allInfo through _focusOn are the unbroken run 80 to 98, one code per value.
	 */
	public static final int _allInfo = 80;
	public static final int _tableCount = 81;
	public static final int _paraCount = 82;
	public static final int _secCount = 83;
	public static final int _shapeCount = 84;
	public static final int _inlineshapeCount = 85;
	public static final int _wordEndOffset = 86;
	public static final int _textByRange = 87;
	public static final int _textAll = 88;
	public static final int _tableByIndex = 89;
	public static final int _shapeOp = 90;
	public static final int _getRevision = 91;
	public static final int _nextRevision = 92;
	public static final int _prevRevision = 93;
	public static final int _revisionCount = 94;
	public static final int _nextRevisionFrom = 95;
	public static final int _prevRevisonFrom = 96;
	public static final int _getParaOffset = 97;
	public static final int _focusOn = 98;
	
	/**
	 * _returnRoll and _getUserInfo sit at 115 and 116, apart from the 100 to 103 view codes.
	 */
	public static final int _returnRoll = 115;	
	public static final int _getUserInfo = 116;	
	
	/** 页面设置 **/
	public static final int _pageSetup = 1003;
	/** 段落设置 **/
	public static final int _formatPara = 1004;
	/** 字符设置 **/
	public static final int _formatRun = 1005;
	/** 编辑文档 **/
	public static final int _edit = 1006;
	/** 撤销 **/
	public static final int _undo = 1007;
	/** 重做 **/
	public static final int _redo = 1008;
	/** 格式刷 **/
	public static final int _formatPainter = 1010;
	/** 粘贴 同时剪切也走这个 **/
	public static final int _paste = 1011;
	/** 缩放 **/
	public static final int _viewZoom = 1013;
	/** 表格 **/
	public static final int _tableOp = 1015;
	

	/**
	 * The codes in the 1000 range are not in numeric order here: _findString and _replace are 1029
	 * and 1030 while 1026 to 1028 follow them. Unused values between 1003 and 1035 are 1009, 1012,
	 * 1014, 1016, 1017, 1019, 1021 and 1023.
	 */
	public static final int _objectOp = 1018;
	public static final int _docProtectOp = 1020;
	public static final int _bookmarkOp = 1022;
	public static final int _commentOp = 1024;
	public static final int _revisionOp = 1025;
	public static final int _findString = 1029;
	public static final int _replace = 1030;
	public static final int _headerReferenceOp = 1026;
	public final static int _processHtmlString = 1027;
	public final static int _directionInfo = 1028;
	public final static int _formatAutoShape = 1031;
	public final static int _changeShape = 1033;
	public final static int _pageNumberOp = 1032;
	public final static int _choosePaste = 1034;
	public final static int _clearCopy = 1035;
		
	/******************* 第一个试验版本用到的接口 *******************/
	/** 获取文档信息 **/
	public static final int getDocInfo = 1;
	/** 文档节点结构 文档假设用到而且后台没写的话前面 getDocInfo其他的是用不到的 **/
	public static final int getDocParas = 2;
	
	/** 段落格式 **/
	public static final int formatPara = 4;
	/** 字体格式 **/
	public static final int formatRun = 5;
	/** 编辑文档 **/
	public static final int edit = 6;
	/** 撤销 **/
	public static final int undo = 7;	
	/** 重做 **/
	public static final int redo = 8;
	/** 复制 **/
	public static final int copy = 9;	
	/** 剪切 **/
	public static final int cut = 10;
	/** 格式刷 **/
	public static final int formatPainter = 11;	
	/** 粘贴 **/
	public static final int paste = 12;	
	/** 页面设置 **/
	public static final int pageSetup = 13;	
	/** 插入表格 **/
	public static final int insertTable = 14;
	/** 插入行 **/
	public static final int insertRow = 15;
	/** 插入列 **/
	public static final int insertCol = 16;
	/** 删除表格 **/
	public static final int removeTable = 17;	
	/** 删除行 **/
	public static final int removeRow = 18;
	/** 删除列 **/
	public static final int removeCol = 19;	
	/** 单元格宽高 **/
	public static final int tableWH = 20;	
	/** 水印 **/
	public static final int formatWatermark = 21;
	/** 选择性粘贴 **/
	public static final int adjustFT = 22;
	/** 调整列宽 **/
	public static final int dragCloumn = 23;	
	/** 调整行高 **/
	public static final int dragRow = 24;
	/** 拆分单元格 **/
	public static final int splitCell = 25;
	/** 修改图形 **/
	public static final int shapeChange = 26;
	/******************* 第一个试验版本用到的接口结束 *******************/
}
