package app.sheet.object;

/**
 * An object using objects (charts) on a sheet.
 */
public interface SheetObjectClient {
}
