package briletia.interfaces.utils;

/**
 * JSON helpers reached through IUtils.getJsonUtils. pack comes in parallel overloads keyed by an
 * int result or a String code, each optionally with a message and a payload.
 */
public interface IJsonUtils {

    Object parse(String s);

    /**
     * Counterpart of parse, turning an object back into JSON text.
     */
    String stringify(Object object);

    /**
     * 简单result类型的json
     * @param result
     * @return
     */
    public String pack(int result);

    public String pack(String code);

    public String pack(int result, Object object);

    public String pack(String code, Object object);

    public String pack(int result, String message, Object object);

    /**
     * changeJson exists only on the four-argument overload below.
     */
    public String pack(String code, String message, Object object);

    /**
     * 封装返回json
     * @param code
     * @param message
     * @param object
     * @param changeJson 是否随意更改json
     * @return
     */
    public String pack(String code, String message, Object object, boolean changeJson);

    /**
     * 封装Yjob推送json
     * @param method
     * @param object
     * @return
     */
    public String packPushMessage(String method, Object object);

    /**
     * @param result
     * @return
     * @Pre 必须调用. 同步方式生成返回值。其他的回调接口均不再返回
     */
    public String convertToJson(int result, Object useMessage);

    /**
     * 添加数据正常json路径的返回值
     * @Pre 必须调用. 同步方式生成返回值。其他的回调接口均不再返回. E.G. {"result":1, "msg":"xxx"}
     */
    public String convertToJson(String json);

    /**
     *
     * @param json
     * @return
     * @Pre 需要完整的结构，例如 {"data" : {"SPID" : "xxx"} ,"result" : 1, "msg": "xxx" },
     * 否则直接返回原始jsonstr
     *
     */
    public String addSavedToJSONStr(String json);

    /**
     * 返回值
     * @param result
     * @return
     */
    Object getStringOrList(String result);
}
