/*
 * Waits, polling every 100 ms, until the owning panel is visible or its dialog is null, then gives
 * keyboard focus to the send-type combo box if it exists.
 */
package emo.system.options;

/**
 * 请求焦点
 */
class FocusRequester implements Runnable {
	
	final FileOptionsPanel owner;

	FocusRequester(FileOptionsPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			while (!owner.isVisible()) {
				if (owner.dialog == null) {
					break;
				}
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (owner.sendTypeCombo != null) {
			owner.sendTypeCombo.requestFocus();
		}
	}

}
