package app.plot.dialog;

/**
 * A curve page of the function graph dialog: the same methods as ConicInputHost (formulas, ranges, type number, input check).
 */
public interface FunctionSource extends ConicInputHost {
}
