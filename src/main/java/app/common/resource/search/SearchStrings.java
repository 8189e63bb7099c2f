package app.common.resource.search;

/**
 * 查找对话框的文字。
 */
public interface SearchStrings {
    /** 查找的方向：全部（到尾后从头接着找）、向下、向上。 */
    String[] DIRECTIONS = {"全部", "向下", "向上"};
}
