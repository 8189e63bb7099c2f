/*
 * Declares the HTTP helpers: requests that return the response as a String, fetching remote bytes,
 * reading a client IP from an untyped request object, and file uploads from either a byte array or
 * a File.
 */
package briletia.interfaces.utils;

import java.io.File;
import java.util.Map;

public interface IHttpUtils {
    String sendRequest(String spec0, Map map, boolean flag) throws Exception;

    String post(String posturl, Map params) throws Exception;

    /**
     * 获取客户端IP
     *
     * @param request
     * @return
     */
    public String getClientIp(Object request);

    public byte[] getRemoteFileContents(String spec0);

    /**
     * 上传文件，指定上传文件内容，自动生成文件名
     *
     * @param posturl
     * @param params
     * @param fileContents
     * @param fileName
     * @return
     */
    public String uploadFile(String posturl, Map params, byte[] fileContents,
                             String fileName) throws Exception;

    public String uploadFile(String posturl, Map params, File inputfile) throws Exception;
}
