/*
 * Static helpers for the binary document decoders. Border line styles are mapped through
 * BorderMapper, with a bit added for shadow lines. Revision date values are turned into
 * milliseconds by DateUtil. List use is recorded in a StyleIndexMap.
 */
package app.editor.toolbar;

import app.codec.Border;
import app.codec.common.BorderMapper;
import app.core.util.DateUtil;

import java.util.Calendar;

/**
 * Helpers of the binary document decoders: borders, list use and revision dates.
 */
public class MathUtil {
    /** Bit added to a line style for the shadow or frame line drawn beside the main line. */
    public static final int SHADOW = 0x100;

    public static int borderStyle(byte type) {
        // Masking with 0xff reads the byte as unsigned, so (byte) -1 maps as 255 instead of -1.
        return BorderMapper.toLineStyle(type & 0xff);
    }

    /** The style of the shadow line of a border in the given line style. */
    public static int toShadowStyle(int style) {
        // OR-ing the bit means a second call changes nothing: style 3 becomes 0x103 either way.
        return style | SHADOW;
    }

    public static int derive(int style) {
        return toShadowStyle(style);
    }

    public static void resolveBorder(Border border) {
        BorderMapper.normalize(border);
    }

    public static long toMillis(int dttm, Calendar calendar) {
        return DateUtil.toMillis(dttm, calendar);
    }

    /** Marks list listId (an index into definitions) as used, once. */
    public static void markListUsed(app.model.StyleIndexMap used, int[] definitions, int listId) {
        // A negative or too large listId is ignored without error, so bad list references never
        // reach the used map.
        if (listId >= 0 && listId < definitions.length) {
            used.add(definitions[listId]);
        }
    }
}
