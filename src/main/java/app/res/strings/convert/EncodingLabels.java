/*
 * A single list whose order is its contract: the entry at position i names the encoding at
 * position i in the other encoding tables.
 */
package app.res.strings.convert;

/**
 * Names of the encodings in the encoding list, matching the encoding tables of EncodingChooserDialog and EncodingDialog; the last is the system default.
 */
public interface EncodingLabels {
    /**
     * Inserting or reordering an entry shifts every later position, so the matching tables must
     * change in step; "系统默认" stays last.
     */
    String[] NAMES = {"波罗的海文(Windows)", "波罗的海文(DOS)", "中欧(Mac)", "西里尔文(KOI8-R)", "西里尔文(Windows)",
        "中欧(ISO)", "中欧(Windows)", "希腊文(Windows)", "希腊文(IBM EBCDIC)", "希伯来文(Windows)", "西欧(ISO-8859-15)",
        "简体中文(GB18030)", "简体中文(GBK)", "简体中文(GB2312)", "简体中文(Windows)", "繁体中文(Big5)", "繁体中文(EUC-TW)",
        "繁体中文(Windows)", "繁体中文(Cp950)", "日文(Shift-JIS)", "日文(JIS)", "日文(EUC)", "日文(自动选择)", "韩文(EUC)",
        "韩文(ISO-2022-KR)", "韩文(Windows)", "韩文(Johab)", "西里尔文(KOI8-U)", "西里尔文(DOS)", "泰文(Windows)",
        "泰文(Cp874)", "泰文(Mac)", "Unicode", "Unicode(Big-Endian)", "Unicode(UTF-8)", "Unicode(UTF-16)", "越南文(Windows)",
        "西欧(ISO)", "西欧(Windows)", "西欧(DOS)", "阿拉伯文(ISO)", "阿拉伯文(IBM EBCDIC)", "阿拉伯文(Mac)", "系统默认"};
}
