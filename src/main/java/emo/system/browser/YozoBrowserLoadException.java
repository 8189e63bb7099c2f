/*
 * A checked exception whose message is the URL that failed to load.
 */
package emo.system.browser;

/**
 * 内置浏览器不能加载网页时抛出。
 */
public class YozoBrowserLoadException extends Exception {
    public YozoBrowserLoadException(String url) {
        super(url);
    }
}
