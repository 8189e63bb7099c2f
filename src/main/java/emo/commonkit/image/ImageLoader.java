package emo.commonkit.image;

import java.awt.image.BufferedImage;

/**
 * 把文件读成图像：图片文件照原样，文档文件为它的首页预览。
 */
public interface ImageLoader {

    /**
     * 读 path 处的文件；width x height 为预览的大小（图片文件不用），flags 现在没有用到。
     * 读不出时返回 null。
     */
    BufferedImage load(String path, int width, int height, int flags);

    /** 同 load。 */
    default BufferedImage loadImage(String path, int width, int height, int flags) {
        return load(path, width, height, flags);
    }
}
