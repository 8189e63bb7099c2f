package emo.chart.dialog.wizard;

/**
 * 向导改了图表的设置后，在界面线程上重画向导正在编辑的图表（预览）。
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
