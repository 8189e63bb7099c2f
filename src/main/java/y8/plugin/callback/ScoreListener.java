/*
 * Declares one callback that receives an integer score.
 */
package y8.plugin.callback;

public interface ScoreListener {
	public void onScore(int score);
}
