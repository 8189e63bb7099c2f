/*
 * Gives the plain text of formatted cell text, without its font runs.
 */
package core.sheet.data.text;

/**
 * Formatted cell text (text with fonts set by runs): getText is its plain text.
 */
public interface PageInfo {
    String getText();
}
