/*
 * Turns option changes into macro source text. Each public method formats one value and passes it,
 * under its option name, to put, which writes the statement through the context's recordMacro. log
 * and record methods build the same kind of statement, and a few record methods write commands
 * instead of Options assignments. put does no recording check of its own, so every call writes a
 * statement.
 */
package core.macro.recorder.settings;

import emo.system.AppContext2;

import java.awt.Color;
import java.util.Vector;

/**
 * Records settings changed in the "选项" dialog while recording a macro: each change is one statement Options.name = value
 * (settings kept per document type: Options.name(type) = value). The option pages call it only while recording.
 * Methods may be called through the class or instance.
 */
public class SettingsLogger {
    public static final SettingsLogger instance = new SettingsLogger();

    /**
     * Values are joined by string concatenation, so booleans come out as true or false and ints in
     * decimal; put("DocType", 3) records Options.DocType = 3.
     */
    private static void put(String name, Object value) {
        AppContext2.getInstance(null).recordMacro("Options." + name + " = " + value);
    }

    /**
     * The document type becomes an argument on the name: ShowRuler, true, 2 records
     * Options.ShowRuler(2) = true.
     */
    private static void put(String name, Object value, int type) {
        put(name + "(" + type + ")", value);
    }

    /**
     * '"' + s is string concatenation because s is a String, so the value is wrapped in double
     * quotes; a null s is written as the text null inside the quotes.
     */
    public static void logAbbreviation(String s) { put("Abbreviation", '"' + s + '"'); }
    public static void logAddress(String s) { put("Address", '"' + s + '"'); }
    public static void logUserName(String s) { put("UserName", '"' + s + '"'); }
    public static void logMenuFont(String s) { put("MenuFont", '"' + s + '"'); }
    /**
     * The index goes after the name, so path docs with i 1 records Options.FilePath(1) = "docs".
     */
    public static void logFilePath(String path, int i) { put("FilePath", '"' + path + '"', i); }
    /**
     * Boolean settings from here on record the flag as passed, but the option name written often
     * differs from the method name; logBackup, for instance, writes CreateBackup.
     */
    public static void logAdjustRowHeightToGrid(boolean b) { put("AdjustRowHeightToGrid", b); }
    public static void logAutoCreateCanvas(boolean b) { put("AutoCreateCanvas", b); }
    public static void logBackup(boolean b) { put("CreateBackup", b); }
    public static void logCustomMode(boolean b) { put("CustomPunctuation", b); }
    public static void logDistinguishHalfFullWidth(boolean b) { put("DistinguishHalfFullWidth", b); }
    public static void logDocType(int i) { put("DocType", i); }
    /**
     * Writes the same statement as recordDragDropEditing.
     */
    public static void logDragDropEditing(boolean b) { put("AllowDragAndDrop", b); }
    public static void logFloatingBar(boolean b) { put("FloatingBar", b); }
    /**
     * Writes MenuFontSize, the size that goes with the font set through logMenuFont.
     */
    public static void logFontSize(int i) { put("MenuFontSize", i); }
    public static void logHtmlPixels(AppContext2 app, boolean b) { put("HtmlPixels", b); }
    public static void logImagePasteMode(int i) { put("PictureWrapType", i); }
    public static void logIndependentRowAlign(boolean b) { put("IndependentRowAlign", b); }
    public static void logMaxMediaSize(int i) { put("MaxMediaSize", i); }
    public static void logNoHangingIndentTab(boolean b) { put("NoHangingIndentTab", b); }
    public static void logNoHtmlAutoSpacing(boolean b) { put("NoHtmlAutoSpacing", b); }
    public static void logNoTableSpanPages(boolean b) { put("NoTableSpanPages", b); }
    public static void logOfficeLoad(boolean b) { put("LoadOnStartup", b); }
    public static void logOpenOnNavigate(boolean b) { put("OpenOnNavigate", b); }
    public static void logPasteLinkShading(int i) { put("PasteLinkShading", i); }
    /**
     * Writes the same statement as recordInsertKeyPaste.
     */
    public static void logPasteWithInsertKey(boolean b) { put("InsertKeyForPaste", b); }
    public static void logPreviewFont(boolean b) { put("PreviewFont", b); }
    public static void logPrintBackSide(boolean b) { put("PrintBackSide", b); }
    public static void logPrintFrontSide(boolean b) { put("PrintFrontSide", b); }
    public static void logRecentCount(int i) { put("RecentFileCount", i); }
    public static void logReplaceSelection(boolean b) { put("ReplaceSelection", b); }
    public static void logSendType(int i) { put("SendType", i); }
    public static void logShowBookmarks(boolean b) { put("ShowBookmarks", b); }
    public static void logShowTaskPane(boolean b) { put("ShowTaskPane", b); }
    public static void logShowTextBorder(boolean b) { put("ShowTextBoundaries", b); }
    public static void logSplitPageBreak(boolean b) { put("SplitPageBreak", b); }
    public static void logUnitByCharWidth(AppContext2 app, boolean b) { put("UnitByCharWidth", b); }
    public static void logWord97Layout(boolean b) { put("Word97Layout", b); }
    public static void logWrapText(boolean b) { put("WrapToWindow", b); }
    /**
     * These per-document-type methods take the type last and pass it to the three-argument put.
     */
    public static void logShowHorizontalScrollbar(boolean b, int type) { put("ShowHorizontalScrollBar", b, type); }
    public static void logShowVerticalScrollbar(boolean b, int type) { put("ShowVerticalScrollBar", b, type); }
    public static void logShowRuler(boolean b, int type) { put("ShowRuler", b, type); }
    public static void logShowStatusBar(boolean b, int type) { put("ShowStatusBar", b, type); }
    public static void logUndoLimit(int i, int type) { put("UndoLimit", i, type); }
    /**
     * Here the type comes first, yet it still ends up in the parentheses: logUnit(2, 1) records
     * Options.MeasurementUnit(2) = 1.
     */
    public static void logUnit(int type, int i) { put("MeasurementUnit", i, type); }
    public static void logAutoPercentEntry(boolean b) { put("AutoPercentEntry", b); }
    public static void logBatchInsertDirection(int i) { put("BatchInsertDirection", i); }
    /**
     * The int mode is written unchanged under the name DisplayCommentIndicator.
     */
    public static void logCommentDisplayMode(int i) { put("DisplayCommentIndicator", i); }
    public static void logDate1904(boolean b) { put("Date1904", b); }
    public static void logDragDrop(boolean b) { put("CellDragAndDrop", b); }
    public static void logEditInCell(boolean b) { put("EditDirectlyInCell", b); }
    public static void logEnterMoveDirection(int i) { put("MoveAfterReturnDirection", i); }
    public static void logEnterMoveSelection(boolean b) { put("MoveAfterReturn", b); }
    public static void logExtendFormats(boolean b) { put("ExtendList", b); }
    /**
     * Records two statements in order, the switch first and then the place count: true and 2 give
     * FixedDecimal = true, then FixedDecimalPlaces = 2.
     */
    public static void logFixedDecimal(boolean b, int places) { put("FixedDecimal", b); put("FixedDecimalPlaces", places); }
    public static void logFormulas(boolean b) { put("DisplayFormulas", b); }
    /**
     * Null records Automatic. Otherwise the alpha byte is masked off and the RGB value is written
     * in lowercase hex without leading zeros, so blue 0xFF0000FF becomes ff and red becomes
     * ff0000.
     */
    public static void logGridlineColor(Color c) { put("GridlineColor", c == null ? "Automatic" : Integer.toHexString(c.getRGB() & 0xffffff)); }
    public static void logGridlines(boolean b) { put("DisplayGridlines", b); }
    public static void logHeaders(boolean b) { put("DisplayHeadings", b); }
    public static void logHiddenTextPrinted(boolean b) { put("AlwaysPrintHiddenText", b); }
    /**
     * Records the same kind of per-type setting as logShowHorizontalScrollbar, under the name
     * DisplayHorizontalScrollBar.
     */
    public static void logHorizontalScrollBar(boolean b, int type) { put("DisplayHorizontalScrollBar", b, type); }
    public static void logVerticalScrollBar(boolean b, int type) { put("DisplayVerticalScrollBar", b, type); }
    public static void logStatusBarVisible(boolean b, int type) { put("DisplayStatusBar", b, type); }
    public static void logIconInCell(boolean b) { put("IconInCell", b); }
    public static void logLinkShadingMode(int i) { put("LinkShading", i); }
    public static void logOverwriteAlert(boolean b) { put("AlertBeforeOverwriting", b); }
    public static void logPageBreaks(boolean b) { put("DisplayPageBreaks", b); }
    public static void logPictureInsertMode(int i) { put("PictureInsertMode", i); }
    public static void logPrecisionAsDisplayed(boolean b) { put("PrecisionAsDisplayed", b); }
    public static void logPrintHiddenText(boolean b) { put("PrintHiddenText", b); }
    public static void logSheetTabs(boolean b) { put("DisplayWorkbookTabs", b); }
    public static void logShowAllObjects(boolean b) { put("DisplayObjects", b); }
    public static void logTaskPaneVisible(boolean b) { put("DisplayTaskPane", b); }
    public static void logZeroValues(boolean b) { put("DisplayZeros", b); }
    /**
     * These list and recalculation methods call recordMacro directly. The Vector is written
     * through its toString, so items a and b give AddCustomList [a, b].
     */
    public static void recordAdd(Vector items) { AppContext2.getInstance(null).recordMacro("AddCustomList " + items); }
    public static void recordRemove(int index) { AppContext2.getInstance(null).recordMacro("DeleteCustomList " + index); }
    /**
     * The range is quoted and byRows follows as true or false, for example AddCustomList "A1:A5",
     * true.
     */
    public static void recordImport(boolean byRows, String range) { AppContext2.getInstance(null).recordMacro("AddCustomList \"" + range + "\", " + byRows); }
    public static void recordRecalcAll() { AppContext2.getInstance(null).recordMacro("CalculateFull"); }
    public static void recordRecalcCurrent() { AppContext2.getInstance(null).recordMacro("ActiveSheet.Calculate"); }
    public static void recordAutoCompress(boolean b) { put("AutoCompress", b); }
    public static void recordBlackAtSlideEnd(boolean b) { put("EndWithBlackSlide", b); }
    /**
     * The Chinese font goes to StandardFarEastFont; the Western font on the next line goes to
     * StandardFont.
     */
    public static void recordChineseFont(String s) { put("StandardFarEastFont", '"' + s + '"'); }
    public static void recordWesternFont(String s) { put("StandardFont", '"' + s + '"'); }
    public static void recordDefaultDirection(int i) { put("DefaultSheetDirection", i); }
    public static void recordDefaultFontSize(int i) { put("StandardFontSize", i); }
    public static void recordDefaultSaveType(int i) { put("DefaultSaveFormat", i); }
    /**
     * Writes the same statement as logDragDropEditing.
     */
    public static void recordDragDropEditing(boolean b) { put("AllowDragAndDrop", b); }
    public static void recordHiddenTextMode(boolean b) { put("HiddenTextMode", b); }
    public static void recordInsertKeyPaste(boolean b) { put("InsertKeyForPaste", b); }
    public static void recordKeepOriginalFormat(boolean b) { put("KeepOriginalFormat", b); }
    public static void recordPasteLinkShading(int i) { put("PasteLinkShading", i); }
    public static void recordPopupMenuButton(boolean b) { put("ShowPopupMenuButton", b); }
    public static void recordPrintHiddenText(boolean b) { put("PrintHiddenText", b); }
    public static void recordPromptFileProperties(boolean b) { put("PromptForSummaryInfo", b); }
    public static void recordPromptOnClose(boolean b) { put("PromptOnClose", b); }
    /**
     * The flag picks the text: true records R1C1 and false A1, both unquoted.
     */
    public static void recordR1C1Style(AppContext2 app, boolean b) { put("ReferenceStyle", b ? "R1C1" : "A1"); }
    public static void recordRecalcBeforeSave(boolean b) { put("CalculateBeforeSave", b); }
    public static void recordRecalcMode(int i) { put("Calculation", i); }
    public static void recordReplaceOnInput(boolean b) { put("ReplaceSelection", b); }
    public static void recordRightClickMenu(boolean b) { put("ShowMenuOnRightClick", b); }
    public static void recordSaveMacroFile(boolean b) { put("SaveMacroFile", b); }
    public static void recordSheetCount(int i) { put("SheetsInNewWorkbook", i); }
    public static void recordSheetRightToLeft(boolean b) { put("DisplayRightToLeft", b); }
    public static void recordShowLayoutTaskPane(boolean b) { put("ShowLayoutTaskPane", b); }
    /**
     * Write the same statements as logShowRuler and logShowStatusBar, with the type as the index.
     */
    public static void recordShowRuler(boolean b, int type) { put("ShowRuler", b, type); }
    public static void recordShowStatusBar(boolean b, int type) { put("ShowStatusBar", b, type); }
    public static void recordShowTaskPane(boolean b) { put("ShowTaskPane", b); }
}
