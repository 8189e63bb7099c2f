/*
 * Pairs a group name with a mutable count of its test cases.
 */
package app.testrunner;

/**
 * Statistics of a test group: group name and its number of test cases.
 */
class PreviewPanel {
    final String key;

    int hits;

    PreviewPanel(String key) {
        this.key = key;
    }
}
