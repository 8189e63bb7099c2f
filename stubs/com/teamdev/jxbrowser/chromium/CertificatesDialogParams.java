package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) parameters of the choice of a client certificate a web site asks for. The stand-in
 * browser shows no pages, so nothing asks for this dialog; the type is here for DialogHandler.
 */
public class CertificatesDialogParams {
}
