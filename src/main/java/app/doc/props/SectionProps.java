/*
 * clone ignores all its arguments and always returns a new SectionProps, which carries no state.
 */
package app.doc.props;

/**
 * Formatted text (text of sections) as a cell value. This program's sheets store no such value; mail merge treats it, like text and numbers, as a valid field name.
 */
public class SectionProps {

    /** A copy to put in document target. */
    public Object clone(Object source, int sourceIndex, Object target, int targetIndex, int flags) {
        return new SectionProps();
    }
}
