package app.config.review.choices;

/**
 * 突出显示修订的选项：修订的时间范围。
 */
public interface SelectionOptions {
    /** 时间：全部、从上次保存开始、尚未审阅。 */
    String[] VALUES = {"全部", "从上次保存开始", "尚未审阅"};

    /** 突出显示修订对话框的时间选项（同 VALUES）。 */
    String[] TIME_FORMATS = VALUES;

    /** 修订人：每个人、除我之外每个人（后面接工作簿中的修订人）。 */
    String[] AUTHORS = {"每个人", "除我之外每个人"};
}
