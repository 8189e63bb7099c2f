/*
 * Read-only access to a page's date, number and footer settings.
 */
package app.slide.model.placeholder;

/**
 * A page's header and footer settings (date, number, footer), from which the header and footer dialog reads its initial values.
 */
public interface PlaceholderData {
    boolean isDateEnabled();

    boolean isAutoUpdate();

    boolean isNumberShown();

    boolean isFooterShown();

    int getFormatIndex();

    int getLanguageIndex();

    String getFixedText();

    String getFooterText();
}
