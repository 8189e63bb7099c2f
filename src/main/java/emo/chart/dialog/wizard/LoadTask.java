/*
 * Runnable that defers reloading a wizard page to the Swing event thread, so any thread may run
 * it.
 */
package emo.chart.dialog.wizard;

/**
 * Reloads the wizard's chart from the document on the UI thread (reloadFromDocument).
 */
class LoadTask implements Runnable {
    private final ChartWizardPage page;

    LoadTask(ChartWizardPage page) {
        this.page = page;
    }

    public void run() {
        javax.swing.SwingUtilities.invokeLater(page::reloadFromDocument);
    }
}
