package app.sheet.model.format;

/**
 * 日期和时间格式表中月、日或时、分补 0 的格式的序号：中文表和英语表；英语表即日在月前等数字格式
 * 也补 0 的那一组。
 */
public interface PaddedFormatIndexes {
    int[] PADDED_INDEXES = {4};

    int[] LITTLE_ENDIAN_INDEXES = {4, 15, 16};

    int[] DAY_FIRST_INDEXES = LITTLE_ENDIAN_INDEXES;
}
