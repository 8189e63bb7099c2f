/*
 * Semicolon and square-bracket character constants for assembling delimited menu strings.
 */
package app.cmd.pdf;

public interface Delimiters {
/** 分号 */
	public final char semicolon = ';';
/** 左方括号 */
	public final char openBracket = '[';
/** 右方括号 */
	public final char closeBracket = ']';

}
