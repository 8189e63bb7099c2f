package app.sheet.object;

/**
 * Stand-in for the spreadsheet engine's object kept by a sheet (a chart on it or in one of its cells).
 */
public interface SheetObject {
}
