/*
 * Holds the state of one thumbnail load, which is read across threads.
 */
package emo.system.filebrowser;

import java.io.File;
import java.util.Map;

/**
 * One background load of thumbnails. The loaders stop once it is cancelled (a newer load or a
 * closed page), and remember here the files they resolved for alternate paths.
 */
class LoadContext {
	/**
	 * The flag is volatile, so a cancel set on one thread is seen by the loading thread without
	 * locking.
	 */
	volatile boolean cancelled;

	/** Alternate file to its resolved local copy; made on the first resolve. */
	Map<File, File> thumbnailCache;
}
