/*
 * Static tests that sort placeholder type codes into groups, plus the default master name and a
 * global dialog switch. The group tests build on each other: hasLayoutSlot joins the title, body
 * and header-footer tests, and isTextPlaceHolder joins title and body, so changing a base test
 * changes both.
 */
package app.config;

/**
 * Presentation configuration: default master name and placeholder groups. Placeholder types: 1 title, 2 body, 3 centered title, 4 notes master slide image,
 * 5 notes master body, 6 date, 7 slide number, 8 footer, 9 header, 10 content, 11 notes page slide image, 12 notes page body,
 * 27 subtitle.
 */
public class AppConfig {
    /** Dialogs hand over results through AppContext.mediator (otherwise through the presentation's control). */
    public static boolean dialogEnabled;

    /** Style name of the default master. */
    public static final String DEFAULT_MASTER = "Office 主题";

    public static boolean isDefaultMasterName(String name) {
        // A null name counts as the default master.
        return name == null || DEFAULT_MASTER.equals(name);
    }

    /**
     * Header and footer placeholders: date, footer, number, header.
     */
    public static boolean isStandardPlaceholder(int type) {
        return type >= 6 && type <= 9;
    }

    /**
     * Slide image and body placeholders on the notes master and notes pages.
     */
    public static boolean isNotesPlaceholder(int type) {
        return type == 4 || type == 5 || type == 11 || type == 12;
    }

    public static boolean isTitlePlaceholder(int type) {
        return type == 1 || type == 3;
    }

    public static boolean isTitleType(int type) {
        return type == 1 || type == 3;
    }

    /** Body placeholders: body, subtitle, content, notes body. */
    public static boolean isBodyType(int type) {
        return type == 2 || type == 27 || type == 10 || type == 12 || type == 5;
    }

    /** Placeholders with a position on the layout (title, body, header and footer). */
    public static boolean hasLayoutSlot(int type) {
        // Types 4 and 11, the slide image placeholders, fall in no group and give false, as does
        // any code not listed.
        return isTitleType(type) || isBodyType(type) || isStandardPlaceholder(type);
    }

    /** Text placeholders: title and body kinds. */
    public static boolean isTextPlaceHolder(int type) {
        return isTitleType(type) || isBodyType(type);
    }
}
