package emo.chart.dialog.wizard;

/**
 * 在界面线程上从文档重读向导的图表（reloadFromDocument）。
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
