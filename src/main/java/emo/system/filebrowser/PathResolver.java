/*
 * Maps an image to a local file: the given path if it exists, otherwise a cached copy of the
 * alternate, downloaded or copied on demand.
 */
package emo.system.filebrowser;

import emo.commonkit.FileUtil;
import emo.system.AppContext2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Finds the local file of an image that may stand elsewhere (another folder or a web address).
 */
public class PathResolver {

	/**
	 * filePath when that file exists; otherwise the copy of altPath named name in the program's
	 * thumbnail folder, fetched first when fetch is set and it is missing. Returns filePath when
	 * no copy can be had.
	 */
	public static String resolveFilePath(AppContext2 context, String filePath, String altPath, String name, boolean fetch) {
		// filePath is returned unchanged, even when null, if it exists or if there is no alternate
		// to fall back on.
		if (filePath != null && new File(filePath).exists() || altPath == null || altPath.isEmpty()) {
			return filePath;
		}
		// Copies live in the thumbnails folder of the program temp dir, named name or the
		// alternate's last path segment, so two alternates with the same file name share one copy.
		File copy = new File(FileUtil.getProgramTempDir() + "thumbnails", name != null ? name : new File(altPath).getName());
		if (!copy.exists() && fetch) {
			try {
				copy.getParentFile().mkdirs();
				// Addresses containing :// are downloaded; anything else is treated as a local
				// path and copied.
				if (altPath.contains("://")) {
					FileUtil.download(altPath, copy.getPath());
				} else {
					Files.copy(new File(altPath).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (Exception e) {
				// A failed fetch removes any partial copy, so a later call tries again instead of
				// returning a broken file.
				copy.delete();
			}
		}
		return copy.exists() ? copy.getPath() : filePath;
	}
}
