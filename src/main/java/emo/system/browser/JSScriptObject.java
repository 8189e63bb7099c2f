/*
 * Implementations get each call from page script as one string argument.
 */
package emo.system.browser;

/**
 * 注册给内置浏览器中网页脚本的 Java 对象：网页以一个 JSON 文本调用 invoke。
 */
public interface JSScriptObject {
    void invoke(String msg);
}
