package emo.doors;

/**
 * 打开的文档：按名称找文档（程序的服务 emo.system.AppServices 实现它）。
 */
public interface DocumentManager {
    /**
     * 名为 key 的文档：key 为 "[工作簿名]"、"[工作簿名]工作表名"，或当前工作簿中的工作表名；没有时为 null。
     */
    Document2 getDocument(String key);
}
