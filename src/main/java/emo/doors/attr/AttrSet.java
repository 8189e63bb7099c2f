package emo.doors.attr;

/**
 * 版面的一组样式属性（文档样式）：只作为整体换进、换出。
 */
public class AttrSet {
}
