/*
 * Holds one decoded paragraph. The attribute set is final and reused; it starts with room for 32
 * attributes and grows past that.
 */
package app.codec;

import app.codec.common.AttrSet;

/**
 * One decoded paragraph: its attributes, its frame, whether it is in a table or ends a table row,
 * and the row format.
 */
public class ParagraphRecord {
    public final AttrSet attributes = new AttrSet(32);
    public RowBuffer frame;
    public boolean inTable;
    public boolean rowEnd;
    public SheetData table;
}
