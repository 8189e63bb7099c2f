package app.protect.audit.range;

import app.core.model.RangePermission;

/**
 * A new allow-edit range (the whole-sheet range added to each sheet when protecting a shared workbook).
 */
public class RangePermissionInfo extends RangePermission {
}
