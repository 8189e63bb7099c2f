/*
 * Nine style names; index i names the level i+1 chapter style.
 */
package app.office.strings.chapter;

/**
 * Chapter start styles: heading 1 to heading 9.
 */
public interface ChapterStyles {
    String[] styleNames = {"标题 1", "标题 2", "标题 3", "标题 4", "标题 5", "标题 6", "标题 7", "标题 8", "标题 9"};
}
