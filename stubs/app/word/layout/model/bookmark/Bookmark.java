package app.word.layout.model.bookmark;

/**
 * Stand-in for the word layout engine's bookmark: a name at an offset of the document's text.
 */
public class Bookmark {
    private final String name;

    private final int offset;

    public Bookmark(String name, int offset) {
        this.name = name;
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }
}
