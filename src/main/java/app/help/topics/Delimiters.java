/*
 * Semicolon and square-bracket characters, implicitly static and final, for delimited text.
 */
package app.help.topics;

public interface Delimiters {
/** 分号 */
	public final char semicolon = ';';
/** 左方括号 */
	public final char openBracket = '[';
/** 右方括号 */
	public final char closeBracket = ']';
}
