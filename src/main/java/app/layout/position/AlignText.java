package app.layout.position;

/**
 * 对象位置面板的选项文字。
 */
public interface AlignText {
    String[] horizontalModeLabels = {"对齐方式(A)", "书籍版式(B)", "绝对位置(P)"};

    char[] horizontalModeTips = {'A', 'B', 'P'};

    /** 水平对齐方式（水平对齐 0..2）和书籍版式（水平对齐 3、4）。 */
    String[] horizontalAlignItems = {"左对齐", "居中", "右对齐"};

    String[] verticalAlignItems = {"内部", "外部"};

    /** 水平位置的参照：0 栏，1 页边距，2 页面，3 字符。 */
    String[] anchorItems = {"栏", "页边距", "页面", "字符"};

    String[] relativeOtherItems = {"页边距", "页面"};

    String[] verticalModeLabels = {"对齐方式(G)", "绝对位置(S)"};

    char[] verticalModeTips = {'G', 'S'};

    String[] verticalItems = {"顶端对齐", "居中", "底端对齐", "内部", "外部"};

    /** 垂直对齐的参照：页边距、页面、行（参照 3）。 */
    String[] verticalRelativeItems = {"页边距", "页面", "行"};

    /** 垂直位置的参照：0 页边距，1 页面，2 段落，3 行。 */
    String[] verticalValueItems = {"页边距", "页面", "段落", "行"};
}
