/*
 * Turns each proofing or language option change into one recorded macro line, built as text and
 * passed straight to the application context's recordMacro. Methods that take a document type
 * append it in parentheses after the key, and the others use a bare key. Nothing is buffered or
 * checked, so lines appear in call order.
 */
package macro.options.panel.log;

import emo.system.AppContext2;

/**
 * Records settings changed on the "校对" and "语言" option pages while recording a macro: Options.name = value (with a document type: Options.name(type) = value).
 */
public class PanelLogger {
    /**
     * Values go through string concatenation, so booleans print as true or false and ints in
     * decimal; logDistinguishCase(true, 2) records "Options.MatchCase(2) = true".
     */
    private static void put(String name, Object value) {
        AppContext2.getInstance(null).recordMacro("Options." + name + " = " + value);
    }

    public static void logCompoundHint(boolean b, int type) { put("CheckCompoundWords(" + type + ")", b); }
    public static void logDistinguishCase(boolean b, int type) { put("MatchCase(" + type + ")", b); }
    public static void logIgnoreAllCaps(boolean b, int type) { put("IgnoreUppercase(" + type + ")", b); }
    public static void logIgnoreInitialCaps(boolean b, int type) { put("IgnoreInitialCaps(" + type + ")", b); }
    public static void logIgnoreMixedCase(boolean b, int type) { put("IgnoreMixedDigits(" + type + ")", b); }
    public static void logIgnoreNumbers(boolean b, int type) { put("IgnoreNumbers(" + type + ")", b); }
    public static void logIgnoreUrl(boolean b, int type) { put("IgnoreInternetAndFileAddresses(" + type + ")", b); }
    public static void logMarkDuplicates(boolean b, int type) { put("FlagRepeatedWords(" + type + ")", b); }
    public static void logSuggestCorrections(boolean b) { put("SuggestSpellingCorrections", b); }
    public static void logCursorMode(int i) { put("CursorMovement", i); }
    public static void logDefaultLanguage(int i) { put("DefaultLanguage", i); }
    public static void logDigitLanguage(int i) { put("DigitLanguage", i); }
    public static void logHyphenate(boolean b) { put("Hyphenation", b); }
    public static void logLongCharMode(boolean b) { put("StretchedCharacters", b); }
}
