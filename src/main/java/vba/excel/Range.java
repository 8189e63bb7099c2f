/*
 * Wraps a parsed cell reference for macros. The constructor parses the address against the
 * worksheet's book with Formula.parseRef and rejects text that does not parse, and getAddress
 * formats elements 1 to 4 of the result back into text.
 */
package vba.excel;

import application.workbooks.workbook.worksheets.Worksheet;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

import vba.office.MacroRunException;
import vba.office.OfficeBaseImpl;

/**
 * A cell range on a worksheet as macros see it.
 */
public class Range extends OfficeBaseImpl {
    /**
     * Result of Formula.parseRef; only elements 1 to 4 are read, by getAddress.
     */
    private final int[] ref;

    /**
     * @param address the range address (e.g. "B2:C4"); throws MacroRunException if not a range
     */
    public Range(Object app, Worksheet sheet, String address) {
        super(app, sheet);
        AuthorInfo s = sheet.getSheet();
        ref = Formula.parseRef(address, s.getBook(), s);
        if (ref == null) {
            throw new MacroRunException("不是单元格区域: " + address);
        }
    }

    /** Absolute address of the range (e.g. "$B$2:$C$4"). */
    public String getAddress(Object rowAbsolute, Object columnAbsolute, int referenceStyle, Object external, Object relativeTo) {
        // The text comes from ref alone, and the true flag asks rangeText for the absolute form.
        return Formula.rangeText(ref[1], ref[2], ref[3], ref[4], true);
    }

    @Override
    public String toString() {
        // Gives the same text as getAddress, which reads only ref.
        return getAddress(null, null, Integer.MAX_VALUE, null, null);
    }
}
