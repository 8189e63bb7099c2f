/*
 * Holds one document's store of separately saved byte blocks, set up only when a block needs it.
 */
package emo.doors;

/**
 * Data of a document when saved: separately stored byte blocks (created when needed).
 */
public class DocumentData {
    public emo.doors.objio.FunctionSource byteStore;
}
