package g.a4.e.findreplace;

/**
 * 方向“全部”查找的一轮：{文档, 开始查找的位置, 是否已从头接着找, 查找内容和选项}。回到开始的位置时一轮结束；
 * 用户回到文档窗口（可能移动了插入点）时清除，下次查找重新开始一轮。
 */
final class FindCache {
    private FindCache() {
    }

    static Object entry;
}
