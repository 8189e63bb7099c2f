/*
 * Validates bookmark names by their length and the characters they contain.
 */
package app.word.fields.form;

/**
 * Checks of bookmark names.
 */
public final class BookmarkNames {
    private BookmarkNames() {
    }

    /**
     * Whether name can be a bookmark name: empty (no bookmark), or at most 40 characters, starting with a letter or Chinese character, with only letters, Chinese characters, digits and underscores.
     */
    public static boolean isValid(String name) {
        // Because && binds tighter than ||, an empty name is accepted at once. Otherwise the name
        // needs all three: at most 40 chars, a letter first, then only letters, digits or '_'.
        // Character.isLetter also accepts CJK ideographs. A null name throws on isEmpty.
        return name.isEmpty() || name.length() <= 40 && Character.isLetter(name.charAt(0))
            && name.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
    }
}
