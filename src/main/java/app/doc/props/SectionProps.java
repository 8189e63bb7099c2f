package app.doc.props;

/**
 * 带格式的文字（分节的文字）作为单元格的值。本程序的工作表不存这种值，邮件合并把它与文字、数值一样看作有效的字段名。
 */
public class SectionProps {

    /** 放到文档 target 中的副本。 */
    public Object clone(Object source, int sourceIndex, Object target, int targetIndex, int flags) {
        return new SectionProps();
    }
}
