/*
 * Holds the state of one round of searching the whole document in one static slot.
 */
package g.a4.e.findreplace;

/**
 * One round of a find in direction "全部": {document, start position, whether it wrapped to the start, find text and options}. The round ends back at the start position;
 * cleared when the user returns to the document window (the caret may have moved), so the next find starts a new round.
 */
final class FindCache {
    private FindCache() {
    }

    /**
     * An Object array or null; null means the next find starts a new round.
     */
    static Object entry;
}
