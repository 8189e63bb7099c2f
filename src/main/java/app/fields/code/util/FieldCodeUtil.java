/*
 * Splits field-code text into items (quoted runs kept whole) and answers the field dialog's
 * questions by matching switches against those items and mapping the values found to positions in
 * FieldData's parallel tables. Every public method re-splits the code, so no state is kept between
 * calls; the only shared data are the fixed date-picture list and FieldData's arrays. Switch
 * search skips item 0, the field name, and a switch of several items such as "\* Arabic" must
 * appear as consecutive items. FieldData builds its date format choices from getDateSamples behind
 * a leading "(无)", so a getDateIndex result is one less than the matching position there.
 */
package app.fields.code.util;

import app.fields.dialog.FieldData;
import emo.system.AppContext2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads field codes: a field code is items separated by white space, the first item the field name, items starting with a backslash switches,
 * and text in double quotes (may contain white space) one item.
 */
public final class FieldCodeUtil {
    private FieldCodeUtil() {
    }

    /**
     * A quoted run with its quotes, where the closing quote may be missing, otherwise any run of
     * non-space characters; "PAGE  \* Arabic" gives the items PAGE, \*, Arabic.
     */
    private static final Pattern ITEM = Pattern.compile("\"[^\"]*\"?|\\S+");

    /** Date pictures a date field can choose. */
    private static final String[] DATE_PICTURES = {"yyyy-M-d", "yyyy年M月d日", "yyyy年M月d日EEEE", "yyyy年M月",
        "yyyy-MM-dd", "yy.M.d", "M/d/yy", "MMMM d, yyyy", "EEEE, MMMM d, yyyy", "d-MMM-yy", "yyyy-M-d H:mm",
        "H:mm", "H:mm:ss", "h:mm a"};

    private static List<String> items(String code) {
        List<String> items = new ArrayList<String>();
        // A null code is read as empty and yields no items, so every query on it reports "not
        // found".
        Matcher m = ITEM.matcher(code == null ? "" : code);
        while (m.find()) {
            items.add(m.group());
        }
        return items;
    }

    private static String unquote(String s) {
        // Strips only a matching pair of quotes, so an unterminated item such as "abc keeps its
        // leading quote and a lone quote character is returned as it is.
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /**
     * Whether the code has switch sw (may be several items, such as "\* MERGEFORMAT"); with ignoreCase true case is ignored.
     */
    public static boolean hasSwitch(String code, String sw, boolean ignoreCase) {
        return find(items(code), sw, ignoreCase) >= 0;
    }

    /** Position where the items of switch sw appear in a row in items, -1 when not. */
    private static int find(List<String> items, String sw, boolean ignoreCase) {
        // The switch is split with the same pattern, so "\* MERGEFORMAT" becomes two parts that
        // must match two consecutive code items.
        List<String> parts = items(sw);
        // Starting at 1 keeps the field name from matching a switch; an empty sw has no parts and
        // matches at 1 whenever the code has any item, which is why callers skip the "" entries at
        // index 0 of the code tables.
        for (int i = 1; i + parts.size() <= items.size(); i++) {
            int j = 0;
            while (j < parts.size() && (ignoreCase ? parts.get(j).equalsIgnoreCase(items.get(i + j))
                : parts.get(j).equals(items.get(i + j)))) {
                j++;
            }
            if (j == parts.size()) {
                return i;
            }
        }
        return -1;
    }

    /** Text of the item after switch sw (quotes removed), null when there is none. */
    public static String switchValue(String code, String sw) {
        List<String> items = items(code);
        int i = find(items, sw, true);
        // Matching ignores case; for DATE \@ "yyyy-M-d" the switch is at 1, so item 2 unquoted
        // gives yyyy-M-d. The next item is returned whatever it is, so it may be another switch.
        return i < 0 || i + 1 >= items.size() ? null : unquote(items.get(i + 1));
    }

    public static boolean hasPathSwitch(String code) {
        return hasSwitch(code, "\\p", true);
    }

    /**
     * Argument after the field name (quotes removed), such as a bookmark name, style name or new property value; "" when a switch follows the field name directly.
     */
    public static String getRawArg(String code) {
        List<String> items = items(code);
        // REF \h gives "" because item 1 is a switch; DOCPROPERTY "Company" gives Company.
        return items.size() < 2 || items.get(1).startsWith("\\") ? "" : unquote(items.get(1));
    }

    public static String getStyleArg(String code) {
        return getRawArg(code);
    }

    /**
     * Argument (bookmark name and such) in the code of the field with number fieldCode; null when the code is not that field's.
     */
    public static String getSwitchArg(String code, int fieldCode) {
        List<String> items = items(code);
        // fieldCode must lie in 50 to 126; a number with no field has a null name,
        // equalsIgnoreCase(null) is false, and the result is null.
        return items.isEmpty() || !items.get(0).equalsIgnoreCase(FieldData.fieldCodes[fieldCode - 50]) ? null
            : getRawArg(code);
    }

    /**
     * Name of the number format switch (\* Arabic and such) in the code, an item of FieldData.styleItems; "无" when there is none.
     */
    public static String getPrimaryArg(String code) {
        // Case must match because "\* alphabetic" and "\* ALPHABETIC" differ only in case; the
        // first table entry found wins.
        for (int i = 1; i < FieldData.styleCodes.length; i++) {
            if (hasSwitch(code, FieldData.styleCodes[i], false)) {
                return FieldData.styleItems[i];
            }
        }
        return FieldData.styleItems[0];
    }

    /**
     * Index of the code's text format switch (\* Upper and such) in FieldData.formatCodes without "无", -1 when there is none.
     */
    public static int getNumberIndex(String code) {
        for (int i = 1; i < FieldData.formatCodes.length; i++) {
            if (hasSwitch(code, FieldData.formatCodes[i], true)) {
                // Subtracting 1 drops the "无" entry, so "\* Lower" at table index 2 is reported as
                // 1.
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * Index of the number picture of the code's \# switch in FieldData.numberFormats, -1 when there is none.
     */
    public static int getFormatIndex(String code) {
        // With no \# switch the value is null, which no picture equals, so indexOf gives -1; \#
        // "0.00" gives 1.
        return Arrays.asList(FieldData.numberFormats).indexOf(switchValue(code, "\\#"));
    }

    /**
     * Index of the Info field code's info category in the category table, -1 when there is none.
     */
    public static int getInfoIndex(String code) {
        // 94 - 50 picks the Info field's option list, the INFO category names; the match is exact
        // and case-sensitive.
        return Arrays.asList(FieldData.optionLists[94 - 50]).indexOf(getRawArg(code));
    }

    /**
     * Index of the AutoText field code's entry name among the current document's "自动图文集" entries, -1 when there is none.
     */
    public static int getBookmarkIndex(AppContext2 app, String code) {
        return Arrays.asList(app.getDocument().getAutoTextNames()).indexOf(getRawArg(code));
    }

    /** Date picture of the code's \@ switch, "" when there is none. */
    public static String getTextArg(String code) {
        String picture = switchValue(code, "\\@");
        return picture == null ? "" : picture;
    }

    /**
     * Date pictures a date field can choose, matching the items getDateFormats writes one to one.
     */
    public static String[] getDateSamples(AppContext2 app) {
        // A copy is returned, so callers cannot alter the pictures that getDateIndex and
        // getDateFormats use.
        return DATE_PICTURES.clone();
    }

    /**
     * Index of the code's date picture in getDateSamples, -1 when there is none.
     */
    public static int getDateIndex(AppContext2 app, String code) {
        // An absent \@ switch gives "", which matches no picture, so the result is -1.
        return Arrays.asList(DATE_PICTURES).indexOf(getTextArg(code));
    }

    /**
     * The current date and time written in each date picture; with chinese true months and weekdays use Chinese names.
     */
    public static String[] getDateFormats(AppContext2 app, String code, Boolean chinese) {
        // One instant is taken for all pictures, so every entry shows the same moment.
        Date now = new Date();
        String[] dates = new String[DATE_PICTURES.length];
        for (int i = 0; i < dates.length; i++) {
            // A new formatter per picture; the locale decides the month and weekday names, and the
            // results stay in DATE_PICTURES order.
            dates[i] = new SimpleDateFormat(DATE_PICTURES[i], chinese ? Locale.CHINA : Locale.US).format(now);
        }
        return dates;
    }

    /** Whether a contents field code shows page numbers (no \n switch). */
    public static boolean hasPageNumbers(String code) {
        // Any \n item after the field name, in either case, counts.
        return !hasSwitch(code, "\\n", true);
    }

    /** Whether a contents field code right-aligns page numbers (no \p switch). */
    public static boolean isRightAligned(String code) {
        return !hasSwitch(code, "\\p", true);
    }

    /** Index of the tab leader of the \l switch in a contents field code, 0 when none or not a number. */
    public static int getLeaderIndex(String code) {
        String leader = switchValue(code, "\\l");
        // Only a single digit is accepted: \l "3" gives 3, while "10", a following switch or no \l
        // gives 0.
        return leader != null && leader.matches("[0-9]") ? Integer.parseInt(leader) : 0;
    }
}
