package app.config.review.choices;

/**
 * 突出显示修订的选项：修订的时间范围。
 */
public interface SelectionOptions
{
    /** 时间：全部、从上次保存开始、尚未审阅。 */
    String[] VALUES = {"全部", "从上次保存开始", "尚未审阅"};
}
