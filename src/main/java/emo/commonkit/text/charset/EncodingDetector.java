/*
 * Runs the whole byte array through a juniversalchardet detector, then maps the detected charset
 * name through a pair table to a Java encoding name. An unknown or undetected result falls back to
 * the file.encoding system property.
 */
package emo.commonkit.text.charset;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the text encoding from content (juniversalchardet), answering a name from the EncodingDialog table; the system default when unsure.
 */
public class EncodingDetector {
    /** Detector encoding names and table names, in pairs. */
    private static final String[] NAMES = {"UTF-8", "UTF8", "GB18030", "GB18030", "HZ-GB-2312", "GB18030", "BIG5", "Big5",
        "EUC-TW", "EUC_TW", "SHIFT_JIS", "SJIS", "EUC-JP", "EUC_JP", "ISO-2022-JP", "ISO2022JP", "EUC-KR", "EUC_KR",
        "ISO-2022-KR", "ISO2022KR", "UTF-16LE", "UnicodeLittleUnmarked", "UTF-16BE", "UnicodeBigUnmarked", "KOI8-R", "KOI8_R",
        "WINDOWS-1251", "Cp1251", "IBM866", "Cp866", "WINDOWS-1252", "Cp1252", "WINDOWS-1253", "Cp1253", "WINDOWS-1255", "Cp1255",
        "TIS620", "MS874"};

    public static String detectEncoding(byte[] bytes) {
        UniversalDetector detector = new UniversalDetector();
        detector.handleData(bytes, 0, bytes.length);
        // dataEnd must follow handleData so the detector settles on its best guess before
        // getDetectedCharset is read.
        detector.dataEnd();
        String found = detector.getDetectedCharset();
        // NAMES is walked two at a time: even slots hold detector names compared
        // case-insensitively, odd slots the answer; a detected "Shift_JIS" matches index 10 and
        // returns "SJIS".
        for (int i = 0; found != null && i < NAMES.length; i += 2) {
            if (NAMES[i].equalsIgnoreCase(found)) {
                return NAMES[i + 1];
            }
        }
        return System.getProperty("file.encoding");
    }
}
