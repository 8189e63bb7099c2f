/*
 * Checks that the built-in browser exposes a registered Java object to JavaScript only on the
 * program's own server, and that a page's file-chooser request opens an upload dialog owned by the
 * main frame. Both tests register the object before loading anything. They then read
 * window.javaFunction through the engine after loadURL has failed without showing a page.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;

import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserLoadException;
import emo.system.browser.YozoScriptObject;
import emo.system.filebrowser.WebPortalPanel;

import java.awt.Dialog;

import org.junit.Test;

/**
 * Built-in browser: the program's own page (and no other site's) gets the registered script object, and the page's file field opens the "UpLoad" file dialog.
 */
public class BrowserTest {
    @Test(timeout = 60000)
    public void aPageGetsTheScriptObjectAndItsFileFieldOpensTheUploadDialog() throws Exception {
        AppContext2 app = Gui.start();
        YozoBrowser browser = new YozoBrowser(app.getMainFrame());
        YozoScriptObject script = new YozoScriptObject(browser, app);
        browser.registerYozoSrcipt("javaFunction", script);
        try {
            // Loading the server's own page is expected to throw, yet the registration must
            // already be bound to window by the time the next assertion reads it.
            browser.loadURL(WebPortalPanel.serverUrl + "/office/skill");
            fail();
        } catch (YozoBrowserLoadException e) {
            // No browser engine; the page is not shown
        }
        assertSame(script, browser.getBrowser().executeJavaScriptAndReturnValue("window").asObject().getProperty("javaFunction"));

        // A one-element array is used because a lambda may only capture effectively final locals,
        // and the thread must hand the dialog back to this one.
        Dialog[] upload = new Dialog[1];
        // onFileChooser runs on the test thread, so a second thread waits for the UpLoad dialog
        // and disposes it, which lets the call return OK.
        new Thread(() -> {
            upload[0] = Gui.dialog("UpLoad");
            upload[0].dispose();
        }).start();
        FileChooserParams params = new FileChooserParams(FileChooserMode.Open);
        assertEquals(CloseStatus.OK, browser.getBrowser().getDialogHandler().onFileChooser(params));
        assertSame(app.getMainFrame(), upload[0].getOwner());
    }

    @Test(timeout = 60000)
    public void aPageOfAnotherSiteGetsNoScriptObject() throws Exception {
        AppContext2 app = Gui.start();
        YozoBrowser browser = new YozoBrowser(app.getMainFrame());
        browser.registerYozoSrcipt("javaFunction", new YozoScriptObject(browser, app));
        try {
            browser.loadURL("https://example.com/page.html");
            fail();
        } catch (YozoBrowserLoadException e) {
            // No browser engine; the page is not shown
        }
        // The registration is the same, but for a foreign host window has no javaFunction
        // property.
        assertNull(browser.getBrowser().executeJavaScriptAndReturnValue("window").asObject().getProperty("javaFunction"));
    }
}
