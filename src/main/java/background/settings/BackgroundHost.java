package background.settings;

import app.format.BackgroundInfo;

/**
 * Supplies and receives the background edited by {@link BackgroundDialog}.
 */
public interface BackgroundHost {
	
	/**
	 * May return null, and BackgroundDialog then starts from a new BackgroundInfo.
	 */
	public BackgroundInfo getBackground();

	/**
	 * Receives the edited object when OK or apply-to-all is pressed.
	 */
	public void setBackground(BackgroundInfo background);
	
}
