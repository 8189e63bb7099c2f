/*
 * Constant semicolon and bracket characters for composing bracketed, semicolon-separated strings.
 */
package app.strings;

public interface Delimiters {
/** 分号 */
	public final char semicolon = ';';
/** 左方括号 */
	public final char openBracket = '[';
/** 右方括号 */
	public final char closeBracket = ']';
}
