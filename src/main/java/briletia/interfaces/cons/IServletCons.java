/*
 * String keys and labels for servlet traffic: log target tags, JSON field names for parameters,
 * errors, results, method calls, ids and image data, and title, icon and timer keys with icon
 * values for Sweetalert2 dialogs.
 */
package briletia.interfaces.cons;

public interface IServletCons {
	// ///////////////////console.log客户端远程日志///////////////////////////
	public static final String Target_API = "API   ";
	/**
	 * Every target tag is six characters long, with shorter names padded by trailing spaces, so
	 * comparisons must keep the padding.
	 */
	public static final String Target_OFFICE = "OFFICE";
	public static final String Target_WP = "WP    ";
	public static final String Target_SS = "SS    ";
	public static final String Target_PG = "PG    ";
	// ///////////////////EntityIOhelper///////////////////////////
	public static final String FILE_ID = "fileId";
	/**
	 * FILE_ID and JSON_PARAMS_KEY hold the same text as IOfficeCons.Key_FileId and Key_JsonParams.
	 */
	public static final String JSON_PARAMS_KEY = "jsonParams";
	// error_json
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MESSAGE = "errorMessage";

	// 客户端获得调用回调
	public static final String RESPONSE_RESULT = "result";
	public static final String RESPONSE_IGNORE = "ignore";

	// ///////////////////通过内部工具类调用Office方法
	public static final String METHOD_KEY = "method";
	public static final String PARAMS_KEY = "params";

	// ////////////////////EIO获得操作的guId
	public static final String GUID = "guid";
	public static final String KEYCODE = "YOUR_KEY_CODE";
	
	// ////////////////////图像的Base64
	public static final String CODE = "code";
	public static final String DATA = "data";
	
	// ////////////////////Sweetalert2
	public static final String KEY_TITLE = "title";
	public static final String KEY_ICON = "icon";
	public static final String KEY_TIMER = "timer";
	//icon
	public static final String VALUE_ICON_SUCCESS = "success";
	public static final String VALUE_ICON_ERROR = "error";
	public static final String VALUE_ICON_WARNING = "warning";
	public static final String VALUE_ICON_INFO = "info";
	public static final String VALUE_ICON_QUESTION = "question";
}
