package app.protect.audit.range;

import app.core.model.RangePermission;

/**
 * 新建的允许编辑区域（保护共享工作簿时为每张工作表加的整表区域）。
 */
public class RangePermissionInfo extends RangePermission {
}
