package app.common.resource.search;

/**
 * Texts of the find dialog.
 */
public interface SearchStrings {
    /** Search direction: all (wraps to the start after the end), down, up. */
    String[] DIRECTIONS = {"全部", "向下", "向上"};
}
