package briletia.interfaces.utils;

import java.io.File;

/**
 * Base64 helpers, reached through IUtils.getBase64Utils; the image overloads take either a path or
 * a File.
 */
public interface IBase64Utils {
    /**
     * 本地图片转换Base64的方法
     *
     * @param imgPath
     * @return
     */
    public String localImageToBase64(String imgPath);

    /**
     * 用于将文件转换为base64
     *
     * @param file
     * @return
     */
    public String localImageToBase64(File file);

    public String encode(String str);

}
