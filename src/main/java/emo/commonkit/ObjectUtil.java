/*
 * Forwards to SolidObjects.normalize, so null entries are dropped and an empty result comes back
 * as null.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

/**
 * Shape lists.
 */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    /** Removes empty entries; null when there is no shape (as SolidObjects.normalize). */
    public static ISolidObject[] filterObjects(ISolidObject[] list) {
        return SolidObjects.normalize(list);
    }
}
