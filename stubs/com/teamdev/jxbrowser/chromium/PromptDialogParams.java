package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) parameters of a prompt dialog of a web page. The stand-in
 * browser shows no pages, so nothing asks for this dialog; the type is here for DialogHandler.
 */
public class PromptDialogParams {
}
