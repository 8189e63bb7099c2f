package emo.commonkit;

import java.text.Collator;
import java.util.Locale;

/**
 * 文字的比较。
 */
public final class TextUtil
{
    private TextUtil()
    {
    }

    /**
     * 按中文的排序规则（汉字按拼音）比较两段文字；caseSensitive 为 false 时不分大小写。
     */
    public static int compare(String a, String b, boolean caseSensitive)
    {
        Collator collator = Collator.getInstance(Locale.CHINA);
        collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.SECONDARY);
        return collator.compare(a, b);
    }
}
