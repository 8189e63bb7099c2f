package emo.system;

/**
 * Icons by id (that is, IconLoader).
 */
public class IconResources extends IconLoader {
}
