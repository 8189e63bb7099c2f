/*
 * Shared constants for the office server: app-type codes with their desktop and mobile page names,
 * integer action codes, JSON parameter key names, office status and save-result bytes, user
 * colours and a field separator. Every field is implicitly public, static and final because it is
 * declared in an interface, so classes read it by implementing the interface or by qualified name.
 * Primitive and string fields are compile-time constants, which are copied into the classes that
 * use them, so a changed value only reaches a user once that class is recompiled. Several strings
 * here equal keys in IServletCons and IPgCons.
 */
package briletia.interfaces.cons;

public interface IOfficeCons {

	// /////////////////////////////////Office参数 def//////////////////////////////////
	
	public static final int KEY = 99;	
	/**
	 * SS, WP and PG are distinct powers of two, 1, 2 and 4, so an OR of them can be taken apart
	 * again with &: SS | PG is 5, 5 & WP is 0 and 5 & PG is 4. A further type that keeps this
	 * property would take 8.
	 */
	public static final int SS = 1, WP = 2, PG = 4;
	
	/**
	 * Each app type has a desktop page and a mobile page whose name adds _m before .html, as
	 * ss.html and ss_m.html for SS; the WP and PG lines below follow the same pattern.
	 */
	public static final String URL_SS = "ss.html", URL_SS_MOBILE = "ss_m.html";
	public static final String URL_WP = "wp.html", URL_WP_MOBILE = "wp_m.html";
	public static final String URL_PG = "pg.html", URL_PG_MOBILE = "pg_m.html";
	
	/**
	 * No two action codes in this interface share a value. They run from 3 to 69 with gaps at 4,
	 * 8, 16 to 20, 23, 33 to 49, 55 and 63, and SET_MENU_CONFIG stands apart at 1000, so a new
	 * action should take an unused number. OPENFILE equals SS | WP, so an action code and an
	 * app-type code cannot be told apart by value and must travel in separate fields.
	 */
	public static final int OPENFILE = 3;
	
	public static final int GETHEADER = 5;

	public static final int SAVE_FILE = 6;

	public static final int CLOSE_FILE = 7;

	public static final int GetFileFontNames = 9;
	
	// ===============================  管理查看方法 General_ServerAction  ===============================
	public static final int SERVERMANAGER = 10;
	
	/**
	 * SERVERINFORMATION through GET_FILE_NAME are the consecutive values 11 to 14, following
	 * SERVERMANAGER at 10.
	 */
	public static final int SERVERINFORMATION = 11;
	
	public static final int SETOMSTATUS = 12;
	
	public static final int REMOVEOM = 13;
	
	public static final int GET_FILE_NAME = 14;
	// ===============================  导出pdf ===============================
	public static final int EXPORTPDF = 15;	
	
	// ===============================  操作文档的秘钥 ===============================
	public static final int GET_KEY_CODE = 21;	
	// ===============================  上传图片 ===============================
	public static final int UPLOAD_PICTURE = 22;	
	// ===============================  保存文件，生成 operationId ===============================
	public static final int ADD_OPERATOR = 24;	
	// ===============================  下载文件 ===============================
	public static final int DOWNLOAD_FILE = 25;	
	// ===============================  打印各个文档日志  ===============================
	public static final int LOG_FILE = 26;	
	// ===============================  IP列表文件  ===============================
	public static final int IPLIST_FILE = 27;		
	// ===============================  eio日志 ===============================
	public static final int EIOLOG_FILE = 28;
	// ===============================  yozo_oss_count (office的相关统计)  ===============================
	public static final int OFFCIE_COUNT = 29;
		
	// ===============================  RMI配置  ===============================
	public static final int RMI_CONFIG = 30;	
		
	// ===============================  关闭指定的操作id所打开的office对象  ===============================
	public static final int CLOSE_OPERID = 31;		

	// ===============================  console.log 日志 ===============================
	public static final int CONLOG_FILE = 32;
	
	// ===============================  控制tio debug ===============================
	public static final int CHANGE_DEBUG = 50;
	// ===============================  获取tio debug ===============================
	public static final int GAIN_DEBUG = 51;
	// ===============================  获取用户名 ===============================
	public static final int GET_USER_NAME = 52;
	// ===============================  UsageRecordsServer 监听服务完成 ===============================
	public static final int DO_FINISHED = 53;
	// ===============================  获取web服务器的工具栏配置信息 ===============================
	public static final int GET_MENU_CONFIG = 54;
	// ===============================  获取web服务器的zgfinal.xml配置信息 ===============================
	public static final int GET_WEB_CONFIG = 56;	
	// ===============================  获取eio服务器的zgoffice.properties配置信息 ===============================
	public static final int GET_EIO_CONFIG = 57;	
	// ===============================  设置web服务器的zgfinal.xml配置信息 ===============================
	public static final int SET_WEB_CONFIG = 58;	
	// ===============================  设置eio服务器的zgoffice.properties配置信息 ===============================
	public static final int SET_EIO_CONFIG = 59;	
	// ===============================  获取文档管理秘钥 ===============================
	public static final int GET_MANAGER_KEY = 60;
	// ===============================  设置文档管理秘钥 ===============================
	public static final int SET_MANAGER_KEY = 61;
	// ===============================  设置控制台日志记录等级 ===============================
	public static final int CONSOLE_LOGGER_LEVEL = 62;
	// ===============================  获取图片的二进制数据并转base64 ===============================
	public static final int GET_IMAGE_BASE64 = 64;
	// ===============================  获取eni模板文件 ===============================
	public static final int ENITEMP = 65;
	// ===============================  文件过期 ===============================
	public static final int ISEXPIRE = 66;
	
	// ===============================  复制字体文件到office的字体目录下 ===============================
	public static final int COPY_FONTFILE = 67;
	
	// ===============================  获取所有的操作记录 ===============================
	public static final int GET_ALL_OPERATIONS = 68;
	
	// ===============================  回滚历史记录 ===============================
	public static final int ROLLBACK_FILE = 69;
	
	// ===============================  设置office工具栏的信息 ===============================
	public static final int SET_MENU_CONFIG = 1000;
	
	//文档中用户的颜色，批注等
	public static final String[] USERCOLOR = new String[] { "#de3163", "#495a80", "#9966cc" 
		, "#2a8fbd", "#b3ee3a", "#dea681", "#98f5ff", "#ee82ee"};  
	
	// =============================== 分隔符 ===============================
	public static final String SEPARATOR = "$";
	
	/**
	 * SEPARATOR is "$", which String.split reads as the end-of-input anchor, so splitting on it
	 * finds no break; split with this escaped pattern instead. For example
	 * "a$b".split(SEPARATOR_REGEX) gives a and b, while "a$b".split(SEPARATOR) returns the single
	 * string a$b. Use SEPARATOR itself when joining parts.
	 */
	public static final String SEPARATOR_REGEX = "\\$";	
	
	// =============================== office2web参数 ===============================
	public static final String Key_JsonParams = "jsonParams";

	/**
	 * operId and operationId are different JSON keys; reading one where the other was written
	 * finds no field.
	 */
	public static final String Key_OperId = "operId";

	/**
	 * The text fileId is also held by IServletCons.FILE_ID and IPgCons.PARAM_FILEPATH, so all
	 * three name the same JSON field.
	 */
	public static final String Key_FileId = "fileId";

	public static final String Key_OperationId = "operationId";

	public static final String Key_AppType = "appType";

	public static final String Key_FileName = "fileName";

	public static final String Key_FilePath = "filePath";

	public static final String Key_FileContents = "fileContents";

	public static final String Key_AbsPath = "absPath";

	public static final String Key_RelativePath = "relativePath";

	public static final String Key_UserId = "userId";

	public static final String Key_UUID = "uuid";

	public static final String Key_Ticket = "ticket";

	public static final String Key_Time = "time";

	public static final String Key_UserName = "userName";

	public static final String Key_UserAvatar = "userAvatar";

	public static final String Key_UserMenuPermission = "userMenuPermission";

	public static final String Key_UserData = "userData";

	public static final String Key_ConfigData = "configData";

	public static final String Key_ExtraData = "extraData";

	public static final String Key_CallbackUrl = "callbackUrl";

	public static final String Key_IndexFlag = "indexFlag";

	public static final String Key_Urls = "urls";

	public static final String Key_SaveFlag = "saveFlag";

	public static final String Key_MobileFlag = "mobileFlag";

	public static final String Key_ReadOnly = "readOnly";

	public static final String Key_Warning = "warning";

	public static final String Key_FileType = "fileType";

	public static final String Key_DocumentData = "documentData";

	public static final String Key_CompanyData = "companyData";

	public static final String Key_UserDefinedData = "userDefinedData";

	public static final String Key_Text = "text";
	
	public static final String Key_Core = "core";

	public static final String Key_Version = "version";

	public static final String Key_DialogTitles = "dialogTitles";

	/**
	 * method and params equal IServletCons.METHOD_KEY and PARAMS_KEY, and method is also
	 * IPgCons.PARAM_METHOD and UNDO_METHOD_ID; a JSON object keeps one value per key, so it can
	 * hold only one of these meanings under method.
	 */
	public static final String Key_Method = "method";

	public static final String Key_Params = "params";

	public static final String Key_ExtraMenuImg = "extraMenuImg";

	public static final String Key_UniqueId = "uniqueId";

	/**
	 * eni_bol has no Key_ prefix, unlike its neighbours, and its value is its own name.
	 */
	public static final String eni_bol = "eni_bol";

	// ===============================  控制台 eio ===============================
	public static final String Key_TioSsl = "tioSsl";
	
	public static final String Key_TioDomain = "tioDomain";

	public static final String Key_TioLinkPort = "tioLinkPort";
	
	public static final String Key_TioLinkData = "tioLinkData";
	
	// ===============================  checkTimeTrue ===============================
	public static final String CheckTimeTrue = "checkTimeTrue";
	// ===============================  IsComeToOverDate(永远不过期) ===============================
	public static final String IsComeToOverDate = "isComeToOverDate";
	
	// =============================== web2office参数 ===============================
	public static final String Key_DIALOG_TITLE_SS = "DIALOG_TITLE_SS";

	/**
	 * The dialog title keys are upper-case, one per app type, and their SS, WP or PG suffix
	 * matches the app-type constants and page names above.
	 */
	public static final String Key_DIALOG_TITLE_WP = "DIALOG_TITLE_WP";

	public static final String Key_DIALOG_TITLE_PG = "DIALOG_TITLE_PG";

	public static final String Key_Password = "password";

	/**
	 * These arrays, like USERCOLOR, are final only as references: any code can assign an element
	 * such as KEYS_WEB_CONFIG[0], and every reader in the same class loader then sees the new
	 * value. Each of the two holds a single config key name.
	 */
	public static final String[] KEYS_WEB_CONFIG = { "limitSize" };
	
	public static final String[] KEYS_EIO_CONFIG = { "closingWait" };

	// =============================== onlyoffice参数 ===============================
	/**office的状态*/
	public static final String OFFICE_ACTION = "officeAction";
	
	/**office的状态:可以使用*/
	public static final byte CAN_USE = 0;
	/**office的状态:初始化但还没用过*/
	public static final byte CAN_USE_INITIALIZED = 1;
	/**office的状态:不可以使用:服务出现异常*/
	public static final byte CANNOT_USE_EXCEPTION = 2;
	/**office的状态:不可以使用:已死亡,需重连*/
	public static final byte CANNOT_USE_DEAD = 3;
	/**office的状态:不可以使用:虚机内存不够用*/
	public static final byte CANNOT_USE_LACK_OF_MEMORY = 4;
	/**office的状态:不可以使用:此office的对象被另一个文件独占*/
	public static final byte CANNOT_USE_CANNOT_MONOPOLIZE = 5;
	
	/**多人协同保存文档的结果:不需要保存*/
	public static final byte SAVE_RESULT_UNNECESSARY = -1;
	/**多人协同保存文档的结果:保存失败*/
	public static final byte SAVE_RESULT_UNSUCCESSFULLY = 0;
	/**多人协同保存文档的结果:保存成功*/
	public static final byte SAVE_RESULT_SUCCESSFULLY = 1;
	
	/**执行。jar命令(去掉 -jar )时必须包含的一个字符串 */
	public static final String JAR_NAME = "Yozo_Office.jar";
		
	/**EIO的log标识 */
	public static final String EIO_LOG_NAME_PREFIX = "YozoOfficeLog";
	
	/**EIO服务器的锁等待时限 */
	public static final long Get_Lock_Timeout = 3;	
}
