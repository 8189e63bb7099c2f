/*
 * Constant semicolon and bracket characters used to assemble delimited text.
 */
package app.ui.labels3;

public interface Delimiters {
/** 分号 */
	public final char semicolon = ';';
/** 左方括号 */
	public final char openBracket = '[';
/** 右方括号 */
	public final char closeBracket = ']';
}
