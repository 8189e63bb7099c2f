package app.format;

/**
 * A formatted cell value (left in place and cleared, like the top left content, when cells merge). This program's sheets store no such values.
 */
public class FormattedValue {
}
