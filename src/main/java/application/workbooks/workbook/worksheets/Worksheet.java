/*
 * Wraps a sheet model for macros with its workbook as parent, creating range and scenario wrappers
 * on demand. The model returned by getSheet is the key Application2 uses for worksheet listeners.
 */
package application.workbooks.workbook.worksheets;

import application.workbooks.Workbook;

import app.core.model.AuthorInfo;

import emo.interfaces.ss.ma.ScenarioCollection;

import vba.excel.Range;
import vba.excel.Scenarios;
import vba.office.OfficeBaseImpl;

/**
 * A worksheet as macros see it.
 */
public class Worksheet extends OfficeBaseImpl {
    private final AuthorInfo sheet;

    public Worksheet(Object app, Workbook book, AuthorInfo sheet) {
        super(app, book);
        this.sheet = sheet;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    @Override
    public Workbook getParent() {
        return (Workbook) super.getParent();
    }

    public String getName() {
        return sheet.getName();
    }

    /** Range at address (e.g. "A1:B3", "$B$2"). */
    public Range getRange(String address, Object cell2) {
        // Only address is used to build the range.
        return new Range(getApplication(), this, address);
    }

    /** Scenarios of the worksheet. */
    public Scenarios getScenarios() {
        return new Scenarios(getApplication(), this, ScenarioCollection.of(sheet));
    }
}
