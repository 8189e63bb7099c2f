/*
 * Callback contract through which a vote request reports back.
 */
package y8.plugin.callback;

public interface VoteCallback {
	public void onVoteResult(int taskId, Object result);
	public boolean isBusy();
	public void dismiss();

}
