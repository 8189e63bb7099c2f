package emo.commonkit;

import java.util.Locale;

/**
 * 数字格式的语言环境：本地语言中“常规”格式的名称（中文环境为 G/通用格式）。
 */
public final class FormatEnvironment {
    /** 本地语言中“常规”格式的名称；没有本地名称时为 null。 */
    public final String generalName;

    private FormatEnvironment(String generalName) {
        this.generalName = generalName;
    }

    /** 当前的语言环境。 */
    public static FormatEnvironment current() {
        return new FormatEnvironment(Locale.getDefault().getLanguage().equals("zh") ? "G/通用格式" : null);
    }
}
