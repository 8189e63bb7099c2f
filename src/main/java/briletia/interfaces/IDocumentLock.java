package briletia.interfaces;

import java.io.Serializable;

/**
 * 文件会话的文档锁状态（IApplication.getDocumentLock）：哪些操作者锁住了文档中的哪些对象。
 */
public interface IDocumentLock extends Serializable {
    /** 锁住文档中对象的操作者。 */
    public String[] getLockers();
}
