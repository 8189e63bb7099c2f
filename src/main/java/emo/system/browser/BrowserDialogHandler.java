/*
 * Handles Chromium dialog requests for the embedded browser. Every callback except file choosing
 * does nothing and returns null. onFileChooser hands the request to a FileOpenTask on the Swing
 * event thread and blocks until that task finishes. The handler and the task share an
 * AtomicReference that starts as CANCEL, so the browser gets CANCEL unless the task sets OK.
 */
package emo.system.browser;

import com.teamdev.jxbrowser.chromium.CertificatesDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.ColorChooserParams;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.ReloadPostDataParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

class BrowserDialogHandler
        implements DialogHandler
{
    final YozoBrowser browser;

    BrowserDialogHandler(YozoBrowser yozoBrowser)
    {
        this.browser = yozoBrowser;
    }

    public void onAlert(DialogParams params)
    {
    }

    public CloseStatus onBeforeUnload(UnloadDialogParams params)
    {
        return null;
    }

    public CloseStatus onColorChooser(ColorChooserParams params)
    {
        return null;
    }

    public CloseStatus onConfirmation(DialogParams params)
    {
        return null;
    }

    public CloseStatus onFileChooser(FileChooserParams params)
    {
        AtomicReference reference = new AtomicReference(CloseStatus.CANCEL);
        try
        {
            // invokeAndWait makes the caller wait, so the reference is read only after the dialog
            // has closed. Calling it from the event dispatch thread itself would throw.
            SwingUtilities.invokeAndWait(new FileOpenTask(this, params, reference));
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        // If the wait is interrupted or the task throws, the trace is printed and whatever value
        // the reference holds is returned, which is CANCEL if the task never set it.
        return (CloseStatus)reference.get();
    }

    public CloseStatus onPrompt(PromptDialogParams params)
    {
        return null;
    }

    public CloseStatus onReloadPostData(ReloadPostDataParams params)
    {
        return null;
    }

    public CloseStatus onSelectCertificate(CertificatesDialogParams params)
    {
        return null;
    }
}
