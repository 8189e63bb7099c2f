package app.spreadsheet.pivot.edit;

/**
 * Edit state of a pivot table.
 */
public class PivotEditState {
    /** Whether fields moved since the field list opened. */
    public static boolean changed;
}
