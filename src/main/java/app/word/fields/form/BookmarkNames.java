package app.word.fields.form;

/**
 * 书签名的检查。
 */
public final class BookmarkNames {
    private BookmarkNames() {
    }

    /**
     * name 是否可作书签名：空（不设书签），或不超过 40 个字符、以字母或汉字开头、只含字母、汉字、数字和下划线。
     */
    public static boolean isValid(String name) {
        return name.isEmpty() || name.length() <= 40 && Character.isLetter(name.charAt(0))
            && name.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
    }
}
