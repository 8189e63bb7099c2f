package app.spreadsheet.pivot.cache.field;

/**
 * 数值区域中的一项：没有文字的字段求和，其他的计数。
 */
public class PivotPageInfo extends PivotFieldRef {
    public PivotPageInfo(PivotItemInfo field) {
        super(field);
    }

    /** 是否求和（否则计数）。 */
    public boolean isSum() {
        return !getField().containsText();
    }

    public String getName() {
        return (isSum() ? "求和项:" : "计数项:") + super.getName();
    }
}
