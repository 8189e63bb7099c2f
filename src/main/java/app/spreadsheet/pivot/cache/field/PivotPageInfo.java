/*
 * Names a values-area entry after its aggregation. A single text record in the field switches it
 * from summing to counting, and the choice is recomputed on each call.
 */
package app.spreadsheet.pivot.cache.field;

/**
 * An item in the values area: fields without text are summed, others counted.
 */
public class PivotPageInfo extends PivotFieldRef {
    public PivotPageInfo(PivotItemInfo field) {
        super(field);
    }

    /** Whether summed (else counted). */
    public boolean isSum() {
        return !getField().containsText();
    }

    public String getName() {
        return (isSum() ? "求和项:" : "计数项:") + super.getName();
    }
}
