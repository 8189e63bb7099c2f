/*
 * Background job that asks the owner for the images under a path, stores them as the owner's image
 * array, and has the owner show them with its current colour index.
 */
package emo.system.filebrowser;

import java.util.ArrayList;

class LoadListTask implements Runnable {
	final FileBrowser owner;
	private final String path;
	LoadListTask(FileBrowser owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public void run() {
		ArrayList list = owner.listImages(path);
		owner.images = (ImageInfo[])list.toArray(new ImageInfo[0]);
		if(owner.images != null)
			owner.showImages(owner.images, false, owner.colorIndex, 0, true); 
	}

}
