/*
 * Prepares the owner's layout and marks it ready; only when the owner is shown does it flag a
 * relayout and lay out now.
 */
package emo.system.filebrowser;

class ResizeTask implements Runnable {
	final FileBrowser owner;
	ResizeTask(FileBrowser owner) {
		this.owner = owner;
	}
	public synchronized void run() {
		owner.prepareLayout();
		owner.layoutReady = true;
		if(!owner.shown) return;
    	owner.relayout = true;
		owner.doLayout();
	}

}
