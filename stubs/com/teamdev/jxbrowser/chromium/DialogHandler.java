package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) handler of the dialogs a page asks for; the
 * browser's owner sets it on the Browser.
 */
public interface DialogHandler {
    void onAlert(DialogParams params);

    CloseStatus onConfirmation(DialogParams params);

    CloseStatus onPrompt(PromptDialogParams params);

    CloseStatus onFileChooser(FileChooserParams params);

    CloseStatus onBeforeUnload(UnloadDialogParams params);

    CloseStatus onSelectCertificate(CertificatesDialogParams params);

    CloseStatus onReloadPostData(ReloadPostDataParams params);

    CloseStatus onColorChooser(ColorChooserParams params);
}
