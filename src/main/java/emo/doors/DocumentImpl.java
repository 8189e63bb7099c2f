/*
 * Gives a constant load state that is always true, because reading finishes before the document is
 * handed back.
 */
package emo.doors;

/**
 * Document read state. This program reads the whole document on the reading thread, so it is complete when the reader hands it back.
 */
public interface DocumentImpl {
    boolean loadFinished = true;
}
