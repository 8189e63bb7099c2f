package vba.excel;

import application.workbooks.workbook.worksheets.Worksheet;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

import vba.office.MacroRunException;
import vba.office.OfficeBaseImpl;

/**
 * 宏看到的工作表上的一个单元格区域。
 */
public class Range extends OfficeBaseImpl {
    private final int[] ref;

    /**
     * @param address 区域的地址（如 "B2:C4"），不是区域时抛出 MacroRunException
     */
    public Range(Object app, Worksheet sheet, String address) {
        super(app, sheet);
        AuthorInfo s = sheet.getSheet();
        ref = Formula.parseRef(address, s.getBook(), s);
        if (ref == null) {
            throw new MacroRunException("不是单元格区域: " + address);
        }
    }

    /** 区域的绝对地址（如 "$B$2:$C$4"）。 */
    public String getAddress(Object rowAbsolute, Object columnAbsolute, int referenceStyle, Object external, Object relativeTo) {
        return Formula.rangeText(ref[1], ref[2], ref[3], ref[4], true);
    }

    @Override
    public String toString() {
        return getAddress(null, null, Integer.MAX_VALUE, null, null);
    }
}
