/*
 * Four push codes, numbered 0 through 3 with no gaps.
 */
package briletia.interfaces.cons;

public interface IPushCodeCons {
	public static final int DIALOG = 0;
	public static final int NOTIFICATION = 1;
	public static final int UPDATE_HISTORY=2;
	public static final int REFRESH_WHOLE_VIEW=3;
}
