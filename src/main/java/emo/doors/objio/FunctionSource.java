/*
 * Append-only list of byte blocks; a block's number is its list index, counting from 0.
 */
package emo.doors.objio;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte blocks stored separately in the document: store returns the block number, fetch gets it back (null for unknown numbers).
 */
public class FunctionSource {
    private final List<byte[]> blocks = new ArrayList<byte[]>();

    public synchronized long store(byte[] data) {
        blocks.add(data);
        // Blocks are never removed, so a number once returned stays valid.
        return blocks.size() - 1;
    }

    public synchronized byte[] fetch(long id) {
        // The range check comes before the int cast, so negative or too-large ids give null.
        return id >= 0 && id < blocks.size() ? blocks.get((int) id) : null;
    }
}
