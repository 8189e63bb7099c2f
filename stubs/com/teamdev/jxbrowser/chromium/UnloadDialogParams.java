package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) parameters of the dialog a web page shows before it is left. The stand-in
 * browser shows no pages, so nothing asks for this dialog; the type is here for DialogHandler.
 */
public class UnloadDialogParams {
}
