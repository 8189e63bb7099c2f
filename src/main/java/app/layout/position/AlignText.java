/*
 * Holds the labels and mnemonics of the object position panel; each array index is the value the
 * panel stores, so reordering entries changes what stored alignments and references mean.
 */
package app.layout.position;

/**
 * Option texts of the object position panel.
 */
public interface AlignText {
    String[] horizontalModeLabels = {"对齐方式(A)", "书籍版式(B)", "绝对位置(P)"};

    /**
     * Mnemonics match horizontalModeLabels one to one by index.
     */
    char[] horizontalModeTips = {'A', 'B', 'P'};

    /** Horizontal alignments (alignment 0..2) and book layouts (alignment 3, 4). */
    String[] horizontalAlignItems = {"左对齐", "居中", "右对齐"};

    String[] verticalAlignItems = {"内部", "外部"};

    /** References of horizontal position: 0 column, 1 margin, 2 page, 3 character. */
    String[] anchorItems = {"栏", "页边距", "页面", "字符"};

    String[] relativeOtherItems = {"页边距", "页面"};

    String[] verticalModeLabels = {"对齐方式(G)", "绝对位置(S)"};

    /**
     * Matches verticalModeLabels by index.
     */
    char[] verticalModeTips = {'G', 'S'};

    String[] verticalItems = {"顶端对齐", "居中", "底端对齐", "内部", "外部"};

    /** References of vertical alignment: margin, page, line (reference 3). */
    String[] verticalRelativeItems = {"页边距", "页面", "行"};

    /** References of vertical position: 0 margin, 1 page, 2 paragraph, 3 line. */
    String[] verticalValueItems = {"页边距", "页面", "段落", "行"};
}
