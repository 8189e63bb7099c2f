/*
 * Semicolon and square-bracket character constants for composing delimited label strings.
 */
package app.ui.labels2;

public interface Delimiters {
/** 分号 */
	public final char semicolon = ';';
/** 左方括号 */
	public final char openBracket = '[';
/** 右方括号 */
	public final char closeBracket = ']';
}
