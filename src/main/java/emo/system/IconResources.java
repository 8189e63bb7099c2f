package emo.system;

/**
 * 按编号取图标（即 IconLoader）。
 */
public class IconResources extends IconLoader {
}
