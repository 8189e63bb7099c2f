/*
 * Runnable that queues a refresh of the page's chart control on the Swing event thread, so any
 * thread may run it.
 */
package emo.chart.dialog.wizard;

/**
 * After the wizard changes chart settings, repaints the edited chart (preview) on the UI thread.
 */
class SaveTask implements Runnable {
    private final ChartWizardPage page;

    SaveTask(ChartWizardPage page) {
        this.page = page;
    }

    public void run() {
        javax.swing.SwingUtilities.invokeLater(page.chartControl2::refresh);
    }
}
