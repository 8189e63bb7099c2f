package g.sheet.data;

/**
 * A saved record row in a sheet (the type table checks this type after creating by class name).
 */
public interface SheetRecord {
}
