/*
 * Static helper that maps an entry in one document to a number the target document uses; no state
 * is kept between calls.
 */
package emo.doors;

/**
 * Moves formats and such between documents: gives the number used to register them in the target document.
 */
public final class DocumentTransfer {
    private DocumentTransfer() {
    }

    /**
     * Passes entry index of kind kind in source document source to document target; returns its number (the index in the source,
     * which the target looks up in the source's table to register it).
     */
    public static int transfer(int source, int target, int kind, int index, int flags) {
        // The number returned is index as given, whatever the documents, kind or flags.
        return index;
    }
}
