package emo.file.print;

import emo.system.AppContext2;

import java.util.prefs.Preferences;

/**
 * 打印的控制：各类文档的打印设置（PrintPreview）。
 */
public class PrintController {
    private final AppContext2 app;

    /**
     * @param type 当前文档的类型（0 表格、1 文字、2 演示）
     */
    public PrintController(AppContext2 app, int type) {
        this.app = app;
    }

    /**
     * 类型 type 的文档的打印设置。
     */
    public PrintPreview getPrintSettings(int type) {
        return new PrintPreview(Preferences.userNodeForPackage(PrintController.class).node("print" + type));
    }

    public PrintPreview getSettings(int type) {
        return getPrintSettings(type);
    }

    /**
     * 用上 settings：记为已改并写入用户设置。
     */
    public void applySettings(int type, PrintPreview settings) {
        settings.setModified(true);
        settings.refresh(app, true);
    }

    /**
     * 可用的打印机：本机打印服务的名称（PrintServices 查到的），最后是图像打印机（ImagePrinter，把每页写成图像）。
     */
    public static String[] getPrinters() {
        return getPrinters(false);
    }

    private static String[] getPrinters(boolean refresh) {
        javax.print.PrintService[] services = PrintServices.getPrintServices(null, null, refresh);
        String[] names = new String[services.length + 1];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }
        names[services.length] = ImagePrinter.NAME;
        return names;
    }

    /**
     * 打印机 name（null 为任一台）是否可用；refresh 为真时重新查找本机的打印服务。
     */
    public static boolean isPrinterAvailable(String name, boolean refresh) {
        return name == null || java.util.Arrays.asList(getPrinters(refresh)).contains(name);
    }

    /**
     * 打印设置的缩放方式 mode 对应的缩放比例（%）：1（按纸张大小缩放）时把 A4 宽的内容缩放到类型 type 的文档所用纸张的宽，
     * 其他为 100。
     */
    public static int resolveOption(int mode, int type, PrintPreview preview) {
        return mode == 1 ? (int) Math.round(100.0 * (preview.getPaperSize() >>> 16) / PrintConstants.A4_WIDTH) : 100;
    }

    private volatile boolean cancelled;

    /**
     * 取消（true）正在进行的打印或输出；打印或输出在下一页之前停下。
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** 本机默认打印机的名称，没有打印机时为 null。 */
    public static String getPrinterName() {
        javax.print.PrintService service = javax.print.PrintServiceLookup.lookupDefaultPrintService();
        return service == null ? null : service.getName();
    }

    /** 打印机 printer（null 为没有打印机时）的信封送纸参数 {送纸方式 0-5, 0 正面向上/1 向下, 0 顺时针旋转/1 不旋转}。 */
    public int[] getEnvelopeParams(String printer) {
        String[] p = Preferences.userNodeForPackage(PrintController.class).get("envelope." + printer, "0,0,1").split(",");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /** 设置默认打印机的信封送纸参数（格式同 getEnvelopeParams）。 */
    public void setEnvelopeParams(int[] params) {
        Preferences.userNodeForPackage(PrintController.class).put("envelope." + getPrinterName(),
            params[0] + "," + params[1] + "," + params[2]);
    }

    /** 类型 type 的文档的打印设置（同 getPrintSettings）。 */
    public PrintPreview getPreview(int type) {
        return getPrintSettings(type);
    }

    /** 打印所在的程序环境。 */
    public AppContext2 getOwnerView() {
        return app;
    }
}
