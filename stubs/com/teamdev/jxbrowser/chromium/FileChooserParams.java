package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) file chooser request of a page (a file field
 * clicked): the kind of chooser, and the files the handler chose for the page.
 */
public class FileChooserParams {
    private final FileChooserMode mode;

    private String[] selectedFiles = new String[0];

    public FileChooserParams(FileChooserMode mode) {
        this.mode = mode;
    }

    public FileChooserMode getMode() {
        return mode;
    }

    public void setSelectedFiles(String... files) {
        selectedFiles = files.clone();
    }
}
