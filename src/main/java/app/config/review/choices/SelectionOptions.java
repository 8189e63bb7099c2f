package app.config.review.choices;

/**
 * Options for highlighting changes: the time range of changes.
 */
public interface SelectionOptions {
    /** Time: all, since last save, not yet reviewed. */
    String[] VALUES = {"全部", "从上次保存开始", "尚未审阅"};

    /** Time options of the highlight changes dialog (same as VALUES). */
    String[] TIME_FORMATS = VALUES;

    /** Who: everyone, everyone but me (followed by the reviewers in the workbook). */
    String[] AUTHORS = {"每个人", "除我之外每个人"};
}
