/*
 * Lists font size names in one array. The named Chinese sizes come first, from largest to
 * smallest, followed by the point sizes in ascending order, stored as strings.
 */
package app.resource.text.font;

/**
 * Font size names: Chinese font sizes and point values.
 */
public interface FontSizes {
    String[] sizeNames = {"初号", "小初", "一号", "小一", "二号", "小二", "三号", "小三", "四号", "小四", "五号", "小五",
        "六号", "小六", "七号", "八号", "5", "5.5", "6.5", "7.5", "8", "9", "10", "10.5", "11", "12", "14", "16", "18",
        "20", "22", "24", "26", "28", "36", "48", "72"};
}
