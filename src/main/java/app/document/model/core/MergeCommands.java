package app.document.model.core;

import app.core.model.AuthorInfo;
import app.merge.data.record.MergeData;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.doors.area.RangeAddress;
import emo.system.AppContext2;
import app.writer.core.merge.PreviewPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.Element;

/**
 * 文字文档的邮件合并命令。合并域是域代码为 "MERGEFIELD 字段名" 的域（DocumentCore.FIELD），合并时换成记录中
 * 该字段的值；数据源、收件人和设置存在文档的 MergeData 中。
 */
final class MergeCommands {
    private MergeCommands() {
    }

    /** 附件格式对应的文件扩展名：示例套件格式、Microsoft Office 格式、两者、PDF。 */
    private static final String[][] FORMATS = {{".eio"}, {".doc"}, {".eio", ".doc"}, {".pdf"}};

    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        MergeData merge = (MergeData) doc.getComponent(8);
        List<?> list = data instanceof List ? (List<?>) data : null;
        switch (code) {
            case 71: // 信封选项改了：记下默认打印机的信封送纸参数
                doc.setSetting("envelope", ((emo.file.print.PrintController) data).getEnvelopeParams(
                    emo.file.print.PrintController.getPrinterName()));
                return null;
            case 128: // 数据源所在：[0 本集成文件中，1 其他文件中]
                doc.setSetting("mergeSource", list.get(0));
                return null;
            case 123: // 以定界符分开的文本数据源：[工作表, 记录]，第一行为字段名
                String[][] rows = (String[][]) list.get(1);
                AuthorInfo sheet = (AuthorInfo) list.get(0);
                java.io.File file = sheet.getBook().getFile();
                merge.setSource(file != null ? file.getName() : sheet.getBook().getName(), rows[0],
                    Arrays.copyOfRange(rows, 1, rows.length));
                return null;
            case 129: // 工作表区域作数据源：[区域地址]，第一行为字段名
                return fromRange(merge, (RangeAddress) list.get(0));
            case 56: // 收件人：[选中的收件人]
                merge.setSelection(((boolean[]) list.get(0)).clone());
                return null;
            case 57: // 合并设置：0 设置 [替换文字, 保留背景, 保留页面设置, 检查数据源]；1 检查数据源
                if (sub == 0) {
                    merge.setSettings(new ArrayList<Object>(list));
                    return null;
                }
                List<String> missing = missing(doc, merge);
                return merge.getFields() == null ? "没有数据源"
                    : missing.isEmpty() ? "数据源有效，共 " + merge.getRecordCount() + " 条记录"
                    : "数据源中没有字段：" + String.join("、", missing);
            case 120: // 合并到新文档、打印机、电子邮件：记录范围
            case 121:
            case 122:
                return merge(doc, merge, code, code == 122 ? list : Arrays.asList(data, 0, 0));
            default:
                return null;
        }
    }

    /** 读区域的第一行为字段名、其余行为记录；区域所在的工作表找不到时返回 false。 */
    private static Boolean fromRange(MergeData merge, RangeAddress address) {
        AppContext2 app = AppContext2.getInstance(null);
        AuthorInfo sheet = PreviewPanel.getSheet(app, address);
        if (sheet == null) {
            return Boolean.FALSE;
        }
        CellRange r = emo.commonkit.RangeUtil.toCellRange(app, address);
        String[][] rows = new String[r.getEndRow() - r.getStartRow() + 1][r.getEndCol() - r.getStartCol() + 1];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                Object v = sheet.getCellValue(r.getStartRow() + i, r.getStartCol() + j);
                rows[i][j] = v == null ? "" : Formula.display(v instanceof app.model.sheet.FormulaCell
                    ? ((app.model.sheet.FormulaCell) v).getResult() : v);
            }
        }
        merge.setSource("[" + sheet.getBook().getName() + "]" + app.getRangeFormatter().toRangeText(r, sheet, 0, 0), rows[0],
            Arrays.copyOfRange(rows, 1, rows.length));
        return Boolean.TRUE;
    }

    /** 文档中的合并域 {起点, 终点, 字段名}，按先后。 */
    private static List<Object[]> fields(DocumentCore doc) {
        List<Object[]> fields = new ArrayList<Object[]>();
        String text = doc.getText();
        for (int pos = 0; pos < text.length(); ) {
            Element run = doc.getContent().getCharacterElement(pos);
            int end = Math.min(run.getEndOffset(), text.length());
            String code = text.substring(run.getStartOffset(), end).trim();
            if (run.getAttributes().getAttribute(DocumentCore.FIELD) != null && code.toUpperCase().startsWith("MERGEFIELD")) {
                String name = code.substring(10).trim().split("\\s+\\\\")[0].replace("\"", "").trim();
                fields.add(new Object[] {run.getStartOffset(), end, name});
            }
            pos = end;
        }
        return fields;
    }

    /** 文档的合并域中数据源没有的字段名。 */
    private static List<String> missing(DocumentCore doc, MergeData merge) {
        List<String> names = merge.getFields() == null ? new ArrayList<String>() : Arrays.asList(merge.getFields());
        List<String> missing = new ArrayList<String>();
        for (Object[] f : fields(doc)) {
            if (!names.contains(f[2]) && !missing.contains(f[2])) {
                missing.add((String) f[2]);
            }
        }
        return missing;
    }

    /** 文档合并记录 record 后的文字：各合并域换成字段的值，空值（非法数据）换成设置的替换文字，没有设时换成空格。 */
    private static String merged(DocumentCore doc, MergeData merge, String[] record) {
        StringBuilder text = new StringBuilder(doc.getText());
        List<Object[]> fields = fields(doc);
        String fill = (String) merge.getSettings().get(0);
        for (int i = fields.size() - 1; i >= 0; i--) {
            Object[] f = fields.get(i);
            int k = Arrays.asList(merge.getFields()).indexOf(f[2]);
            String value = k >= 0 && k < record.length ? record[k] : "";
            text.replace((Integer) f[0], (Integer) f[1], !value.isEmpty() ? value : fill != null ? fill : " ");
        }
        return text.toString();
    }

    /**
     * 合并范围 [记录范围 int[2]（-1 全部，-2 当前记录，否则为从、到的记录号）, 收件人字段, 附件格式] 中选中的记录，
     * 到新文档（120，各条记录的文字分段相接）、打印机（121，每条一页）或电子邮件（122，每条一封，发往收件人字段中的地址，
     * 附件为所选格式的文档）。
     * 设置了合并前检查数据源而文档用了数据源没有的字段时不合并。合并了返回 true。
     */
    private static Boolean merge(DocumentCore doc, MergeData merge, int code, List<?> args) {
        int[] range = (int[]) args.get(0);
        int n = merge.getRecordCount();
        if (n == 0 || Boolean.TRUE.equals(merge.getSettings().get(3)) && !missing(doc, merge).isEmpty()) {
            return Boolean.FALSE;
        }
        int from = range[0] == -1 ? 1 : range[0] == -2 ? merge.getCurrentRecord() : range[0];
        int to = range[0] == -1 ? n : range[0] == -2 ? from : Math.min(range[1], n);
        List<String> pages = new ArrayList<String>();
        List<String[]> records = new ArrayList<String[]>();
        boolean[] selected = merge.getSelection();
        for (int i = from; i <= to; i++) {
            if (i >= 1 && (selected == null || i > selected.length || selected[i - 1])) {
                records.add(merge.getRecords()[i - 1]);
                pages.add(merged(doc, merge, merge.getRecords()[i - 1]));
            }
        }
        if (pages.isEmpty()) {
            return Boolean.FALSE;
        }
        if (code == 120) {
            emo.system.FocusPanel window = AppContext2.getInstance(null).createDocument(1, null);
            DocumentCore out = (DocumentCore) window.document;
            out.insertText(0, String.join("\n", pages));
            if (Boolean.TRUE.equals(merge.getSettings().get(1)) && doc.getSetting("stationery") != null) {
                out.setSetting("stationery", doc.getSetting("stationery"));
            }
            window.refresh();
        } else if (code == 121) {
            app.merge.output.MergePrinter.print(doc.getName(), pages);
        } else {
            int field = (Integer) args.get(1);
            List<String> files = new ArrayList<String>();
            for (String ext : FORMATS[(Integer) args.get(2)]) {
                files.add(doc.getName() + ext);
            }
            for (int i = 0; i < pages.size(); i++) {
                app.merge.output.MailSender.send(records.get(i)[field], doc.getName(), String.join(";", files), pages.get(i));
            }
        }
        return Boolean.TRUE;
    }
}
