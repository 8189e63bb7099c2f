package app.testrunner;

/**
 * 一个测试组的统计：组名和它的测试用例数。
 */
class PreviewPanel {
    final String key;

    int hits;

    PreviewPanel(String key) {
        this.key = key;
    }
}
