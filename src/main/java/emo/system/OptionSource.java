package emo.system;

/**
 * 能回答选项查询的对象（如文档视图）：cmd 低 16 位为选项，高 16 位为参数。
 */
public interface OptionSource {
    Object query(int cmd, Object para);
}
