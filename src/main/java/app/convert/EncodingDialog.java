package app.convert;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.system.ErrorLogger;
import emo.system.AppContext2;

import app.editor.props.DocPropertyReader;
import app.res.strings.convert.EncodingLabels;
import app.text.model.StyleAttrs;
import app.document.model.core.DocumentCore;

import app.ui.layout.EditorModel;

import app.ui.CommonMetrics;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import javax.swing.JScrollPane;

public class EncodingDialog extends EDialog implements ActionListener, EButtonGroupListener, KeyListener, MouseListener {
    private static final long serialVersionUID = -2141745787298731486L;
    private static final String UNICODE_BIG_UNMARKED = "UnicodeBigUnmarked";
    private static final String UTF16_NAME = "UTF-16";
    private static final String UTF8_NAME = "UTF8";
    private AppContext2 app;
    private byte[] headBytes;
    private long headLength = 0;
    private InputStream input;
    private boolean confirmed;
    private FileChannel channel;
    private EButtonGroup encodingGroup;

    // 来自操作系统的默认编码方式
    private static final String systemEncoding = System.getProperties().getProperty("file.encoding");
    private static String[] encodingNames = new String[]{"Cp1257", "Cp775", "MacCentralEurope", "KOI8_R", "Cp1251",
            "ISO8859_2", "Cp1250", "Cp1253", "Cp875", "Cp1255", "ISO8859_15", "GB18030", "GBK", "EUC_CN", "MS936",
            "Big5", "EUC_TW", "MS950", "Cp950", "SJIS", "ISO2022JP", "EUC_JP", "JISAutoDetect", "EUC_KR", "ISO2022KR",
            "MS949", "x-Johab", "KOI8_U", "Cp866", "MS874", "Cp874", "MacThai", "UnicodeLittleUnmarked",
            "UnicodeBigUnmarked", "UTF8", "UTF-16", "CP1258", "ISO8859_1", "Cp1252", "Cp850", "ISO8859_6", "Cp420",
            "MacArabic", systemEncoding};

    private EPanel optionsPanel;

    private EList encodingList;
    private PreviewControl previewView;
    private JScrollPane previewScroll;
    private StringBuffer decodedText = new StringBuffer();
    private String resultText;
    private String filePath;
    private byte[] sourceBytes;
    private EButtonGroup targetGroup;
    private String currentEncoding;
    private ERadioButton defaultRadio;
    private ELabel errorLabel;
    private ELabel previewLabel;

    static private boolean progressEnabled = true;
    static private int progressPercent = 0;
    static private int progressDivisor = 0;
    static private int initResult = 0;
    private int targetIndex;
    private boolean restricted;
    private int panelHeight;
    private int panelWidth;
    private int minWidth;
    private int minHeight;

    public EncodingDialog(AppContext2 app, Frame owner, String filePath, String title, boolean withText) {
        this(app, owner, filePath, title, withText, false);
    }

    /**
     * Creates a EncodingDialog object.
     */
    public EncodingDialog(AppContext2 app, Frame owner, String filePath, String title, boolean withText, boolean restricted) {
        super(owner, withText);
        try {
            this.filePath = filePath;
            this.input = new FileInputStream(this.filePath);
            channel = ((FileInputStream) this.input).getChannel();
            headLength = channel.size();
            if (headLength > 4096) {
                headLength = 4096;
            }
            headBytes = new byte[(int) headLength];
            this.input.read(headBytes, 0, (int) headLength);
            this.input.close();
        } catch (Exception e) {
            ErrorLogger.report("WP235033", e);
            if (headBytes == null) {
                headBytes = new byte[0];
            }
        }

        initialize(app, title, withText, restricted);
    }

    /**
     * Creates a EncodingDialog object.
     */
    public EncodingDialog(AppContext2 app, Frame owner, byte[] data, String title, boolean withText, boolean restricted) {
        super(owner, withText);
        sourceBytes = data;
        this.input = new ByteArrayInputStream(data);

        headLength = data.length;
        if (headLength > 4096) {
            headLength = 4096;
        }
        headBytes = new byte[(int) headLength];
        ((ByteArrayInputStream) this.input).read(headBytes, 0, (int) headLength);

        initialize(app, title, withText, restricted);
    }

    private void initialize(AppContext2 app, String title, boolean withText, boolean restricted) {
        this.app = app;
        this.restricted = restricted;
        setTitle("文件转换: " + title);
        buildControls();
        initResult = init(initResult, dialogWidth, dialogHeight);

        setResizable(true);
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

        String encoding = detectEncoding(headBytes);
        int encodingIndex = indexOfEncoding(encoding);
        encodingList.setSelectedIndex(encodingIndex);
        encodingList.ensureIndexIsVisible(encodingIndex);
        if (encoding.equals(systemEncoding)) {
            encodingList.setEnabled(false);
        } else {
            encodingList.setEnabled(true);
            encodingGroup.setSelectIndex(1);
        }

        showPreview(encoding);

        panelWidth = panel.getWidth();
        panelHeight = panel.getHeight();
        minWidth = getWidth();
        minHeight = getHeight() - UIConstants.DPIAdjust(50);
    }

    // UTF-16 的 byte order mark 字节就是开头的两个字节(0xFE,0xFF or 0xFF,0xFE)
    // UTF-8 的 byte order mark 就是0xEF,0xBB,0xBF
    public static String detectEncoding(byte[] bytes) {
        if (bytes.length >= 2) {
            if (bytes[0] == -1 && bytes[1] == -2) {
                return UTF16_NAME;
            }
            if (bytes[0] == -2 && bytes[1] == -1) {
                return UNICODE_BIG_UNMARKED;
            }
        }
        if ((bytes.length >= 3) && (bytes[0] == -17) && (bytes[1] == -69) && (bytes[2] == -65)) {
            return UTF8_NAME;
        }
        return emo.commonkit.text.charset.EncodingDetector.detectEncoding(bytes);
    }

    private static String detectEncodingOf(Object source) {
        byte[] bytes = null;
        if (source instanceof String) {
            FileInputStream fis = null;
            try {
                File file = new File((String) source);
                fis = new FileInputStream(file);
                FileChannel channel1 = fis.getChannel();
                long length = channel1.size();
                if (length > 4096) {
                    length = 4096;
                }
                bytes = new byte[(int) length];
                fis.read(bytes, 0, (int) length);
            } catch (Exception e) {
                ErrorLogger.report("WP235033", e);
                return System.getProperties().getProperty("file.encoding");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else if (source instanceof byte[]) {
            bytes = (byte[]) source;
        }
        return detectEncoding(bytes);
    }


    private static boolean isCjkEncoding(String encoding) {
        int index = indexOfEncoding(encoding);
        if ((index > 10) && (index < 27)) {
            return true;
        }
        return false;
    }


    private EPanel buildOptionsPanel() {
        EPanel optionsPanel = new EPanel();

        ERadioButton typeWordButton = new ERadioButton("文字处理(W)", true, 'W');
        ERadioButton typeExcelButton = new ERadioButton("电子表格(S)", false, 'S');
        ERadioButton typeReportButton = new ERadioButton("简报制作(P)", false, 'P');

        optionsPanel.setLayout(null);
        int xOffset = EditorModel.LABEL_X;
        int yOffset = 0;

        ELabel hintLabel = new ELabel("请选择使文档可读的编码。");
        hintLabel.added(optionsPanel, xOffset, yOffset);
        ELabel encodingLabel = new ELabel("文本编码:");
        yOffset += CommonMetrics.ITEM_SPACING;
        encodingLabel.added(optionsPanel, xOffset, yOffset);
        defaultRadio = new ERadioButton("系统默认(D)", true, 'D');
        ERadioButton customEncodingRadio = new ERadioButton("其它编码(O):", false, 'O');
        encodingGroup = new EButtonGroup(new ERadioButton[]{defaultRadio, customEncodingRadio}, this, this);
        encodingGroup.addEButtonGroupListener(this);
        yOffset += CommonMetrics.ITEM_SPACING;
        defaultRadio.added(optionsPanel, 0, yOffset);
        customEncodingRadio.added(optionsPanel, defaultRadio.getWidth() + CommonMetrics.THIN_BORDER, yOffset);

        yOffset += CommonMetrics.ROW_SPACING_A;
        ELabel openToLabel = new ELabel("打开到:");
        openToLabel.added(optionsPanel, xOffset, yOffset);
        yOffset += CommonMetrics.ITEM_SPACING;

        targetGroup = new EButtonGroup(new ERadioButton[]{typeWordButton, typeExcelButton, typeReportButton}, this, this);
        targetGroup.addEButtonGroupListener(this);
        typeWordButton.added(optionsPanel, 0, yOffset);
        typeExcelButton.added(optionsPanel, typeWordButton.getWidth() + CommonMetrics.THIN_BORDER, yOffset);
        typeReportButton.added(optionsPanel, typeExcelButton.getWidth() + CommonMetrics.THIN_BORDER * 2 + typeWordButton.getWidth(), yOffset);

        yOffset += CommonMetrics.ROW_SPACING_A;
        optionsPanel.setSize(typeExcelButton.getWidth() + CommonMetrics.THIN_BORDER * 2 + typeWordButton.getWidth() + typeReportButton.getWidth() + CommonMetrics.THIN_BORDER, yOffset);
        // PRN 文件不提供打开方式的选择
        if (filePath != null) {
            boolean visible = (restricted || AppContext2.appMode >= 0 || filePath.endsWith(".prn")) ? false : true;
            openToLabel.setVisible(visible);
            typeWordButton.setVisible(visible);
            typeExcelButton.setVisible(visible);
            typeReportButton.setVisible(visible);
        } else {
            openToLabel.setVisible(true);
            typeWordButton.setVisible(true);
            typeExcelButton.setVisible(true);
            typeReportButton.setVisible(true);
        }
        return optionsPanel;
    }

    private int dialogWidth;
    private int dialogHeight;

    private void buildControls() {
        optionsPanel = buildOptionsPanel();
        dialogWidth = optionsPanel.getWidth() + EditorModel.LIST_WIDTH + CommonMetrics.GROUP_SPACING;
        optionsPanel.added(panel, 0, 0);
        encodingList = new EList(new EncodingListModel(EncodingLabels.NAMES), EditorModel.LIST_WIDTH, EditorModel.LIST_HEIGHT, true);
        encodingList.setCellRenderer(new EncodingCellRenderer());
        encodingList.added(panel, optionsPanel.getWidth(), CommonMetrics.ITEM_SPACING * 2);
        encodingList.addKeyListener(this);
        encodingList.addMouseListener(this);

        previewLabel = new ELabel("预览:");
        errorLabel = new ELabel("无法用所选编码正确打开");
        previewLabel.added(panel, EditorModel.LABEL_X, CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT);
        errorLabel.added(panel, optionsPanel.getWidth(), CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT);
        errorLabel.setVisible(false);
        int previewWidth = optionsPanel.getWidth() + EditorModel.LIST_WIDTH - EditorModel.PREVIEW_X;

        previewView = new PreviewControl(previewWidth, EditorModel.PREVIEW_HEIGHT, true);

        previewScroll = EBeanUtilities.getPane(previewView, 16);
        previewScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        previewScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        EBeanUtilities.added(previewScroll, panel, EditorModel.PREVIEW_X, CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT + CommonMetrics.ITEM_SPACING, dialogWidth - 2 * CommonMetrics.TAB_GAP, EditorModel.PREVIEW_HEIGHT);
        dialogHeight = CommonMetrics.ITEM_SPACING * 3 + EditorModel.LIST_HEIGHT + EditorModel.PREVIEW_HEIGHT + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP + CommonMetrics.GROUP_SPACING;
        ok = new EButton("确定", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);

        cancel.getWidth();
        ok.addActionListener(this);
        cancel.addActionListener(this);
        ok.requestFocus();
    }

    private boolean isDisabled(String encoding) {
        EncodingListModel model = (EncodingListModel) encodingList.getModel();
        int modelIndex = indexOfEncoding(encoding);
        return model.isDisabled(modelIndex);
    }


    private void markUnsupported(String encoding) {
        int index = indexOfEncoding(encoding);
        ((EncodingListModel) encodingList.getModel()).disable(index);
    }


    // 对话框始终可调整大小
    @Override
    public void setResizable(boolean resizable) {
        super.setResizable(true);
    }


    private static int indexOfEncoding(String encoding) {
        for (int i = 0; i < encodingNames.length; i++) {
            if (encoding.endsWith(encodingNames[i])) {
                return i;
            }
        }
        return 0;
    }

    public void selected(EButtonGroup group, int index) {
        if (group.equals(targetGroup)) {
            targetIndex = index;
        } else if (group.equals(encodingGroup)) {
            if (index == 0) {
                final int sysIndex = indexOfEncoding(systemEncoding);
                encodingList.setSelectedIndex(sysIndex);
                encodingList.ensureIndexIsVisible(sysIndex);
                encodingList.repaint();
                encodingList.setEnabled(false);
                showPreview(systemEncoding);
                defaultRadio.requestFocus(true);
            } else {
                encodingList.setEnabled(true);
                encodingList.requestFocus();
            }
        }
    }


    private static void updateProgress(AppContext2 app, StringBuffer textBuf) {
        if ((progressEnabled) && (progressDivisor != 0)) {
            if (progressPercent >= 100) {
                return;
            }
            int percent = (int) ((textBuf.length() + charsDone) / progressDivisor);
            if (percent > progressPercent) {
                progressPercent = percent;
                if ((app != null) && (app.progress != null)) {
                    app.progress.setValue(progressPercent);
                }
            }
        }
    }


    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        if (source.equals(ok)) {
            try {
                if (this.input != null) {
                    this.input.close();
                }
            } catch (Exception e) {
            }
            if (!restricted) {
            }
            confirmed = true;
            close();
        } else if (source.equals(cancel)) {
            this.resultText = null;
            try {
                if (this.input != null) {
                    this.input.close();
                }
            } catch (Exception e) {
            }
            close();
            confirmed = false;
        }
    }


    private void showPreview(String encoding) {
        if (((this.currentEncoding != null) && (this.currentEncoding.equals(encoding)))) {
            return;
        }
        currentEncoding = encoding;
        if (fillPreview(currentEncoding)) {
            previewView.deleteText(0, previewView.getDocument().getEndOffset(0));
            previewView.insertText(decodedText.toString(), 0);

            if (isCjkEncoding(currentEncoding)) {
                DocumentCore doc = previewView.getDocument();
                DocPropertyReader docPropertyReader = doc.getPropertyReader();
                String defaultFontName = docPropertyReader.getFontName(doc.getAttributes(0));
                if (defaultFontName != null) {
                    StyleAttrs attrs = new StyleAttrs();
                    docPropertyReader.setFontName(attrs, defaultFontName);
                    doc.setAttributes(0, doc.getEndOffset(0), attrs);
                }
            }

            previewView.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            if (errorLabel.isVisible()) {
                errorLabel.setVisible(false);
                ok.setEnabled(true);
            }
        } else {
            if (errorLabel.isVisible() == false) {
                errorLabel.setVisible(true);
                ok.setEnabled(false);
                encodingList.repaint();
            }
        }
    }


    public String getEncoding() {
        return currentEncoding;
    }


    public String decodeText(boolean needProgress) {
        progressEnabled = needProgress;
        resultText = decodeCurrentText();
        progressEnabled = true;
        return resultText;
    }


    public int getTargetType() {
        switch (AppContext2.appMode) {
            case 0:
                return 1;
            case 1:
                return 0;
            case 2:
                return 2;
        }
        if ((filePath != null) && (filePath.endsWith(".prn"))) {
            return 1;
        }

        return targetIndex;
    }

    public void setTargetIndex(int index, boolean flag) {
        if (index < 3) {
            targetIndex = index;
            if (targetGroup != null) {
                targetGroup.setSelectIndex(index);
                targetGroup.setEnabled(flag);
            }
        }
    }

    public int getResultCode() {
        return (confirmed ? 0 : 1);
    }


    public static String readDecodedText(AppContext2 app, Object source) {
        return decodeToString(app, source, detectEncodingOf(source));
    }


    public String decodeCurrentText() {
        if (sourceBytes != null) {
            return decodeToString(app, sourceBytes, currentEncoding);
        }
        return decodeToString(app, filePath, currentEncoding);
    }


    private static String decodeToString(AppContext2 app, Object source, String encoding) {
        InputStreamReader reader = null;
        long fileSize = 0L;
        progressPercent = 0;
        charsDone = 0L;
        try {
            if (!(source instanceof String)) {
                if (source instanceof byte[]) {
                    ByteArrayInputStream input = new ByteArrayInputStream((byte[]) source);
                    reader = new InputStreamReader(input, encoding);
                    fileSize = ((byte[]) source).length;
                }
            } else {
                File file = new File((String) source);
                FileInputStream stream = new FileInputStream(file);
                reader = new InputStreamReader(stream, encoding);
                fileSize = file.length();

            }
        } catch (Exception ex) {
            ErrorLogger.report("WP235033", ex);
            return " ";
        }
        progressDivisor = (int) fileSize / 117;
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer();
        try {
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(replaceControlChars(line.toCharArray()));
                updateProgress(app, buffer);
                buffer.append('\n');
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
        } catch (Exception exp) {
            return " ";
        }
        return buffer.toString();
    }

    public void loadIntoDocument(DocumentCore doc) {
        if (filePath != null) {
            loadDocument(app, filePath, doc, currentEncoding);
        } else if (sourceBytes != null) {
            loadDocument(app, sourceBytes, doc, currentEncoding);
        }
    }

    private static long charsDone = 0;

    public static void loadDocument(AppContext2 app, Object source, DocumentCore doc, String encoding) {
        InputStreamReader reader = null;
        long fileSize = 0;
        progressPercent = 0;
        charsDone = 0;
        try {
            if (encoding == null) {
                encoding = detectEncodingOf(source);
            }
            if (!(source instanceof String)) {
                if (source instanceof byte[]) {
                    fileSize = ((byte[]) source).length;
                    ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) source);
                    reader = new InputStreamReader(stream, encoding);
                }
            } else {
                File file = new File((String) source);
                fileSize = file.length();
                FileInputStream stream = new FileInputStream(file);
                reader = new InputStreamReader(stream, encoding);
            }
        } catch (Exception ex) {
            ErrorLogger.report("WP235033", ex);
            return;
        }
        progressDivisor = (int) (fileSize / 117);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer;
        if (fileSize > 10000) {
            buffer = new StringBuffer(10000);
        } else {
            buffer = new StringBuffer(1000);
        }

        long insertPos = 0;
        int count = 1;
        try {
            doc.prepare();
            String line = bufferedReader.readLine();
            while (line != null) {
                // 每 1000 行写入一次文档
                if (count % 1000 == 0) {
                    char[] text = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), text, 0);
                    char[] chars = replaceControlChars(text);
                    doc.insertText(insertPos, chars, null);
                    insertPos += buffer.length();
                    charsDone += buffer.length();
                    buffer.setLength(0);
                }
                buffer.append(line);
                updateProgress(app, buffer);
                line = bufferedReader.readLine();
                if (line != null) {
                    buffer.append('\n');
                }
                count++;
            }
            bufferedReader.close();
        } catch (Exception exp) {
        }
        char[] text = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), text, 0);
        // 去掉开头的 BOM
        if ((text.length > 0) && (text[0] == 65279)) {
            char[] cleaned = new char[text.length - 1];
            System.arraycopy(text, 1, cleaned, 0, text.length - 1);
            text = cleaned;
            cleaned = null;
        }
        doc.insertText(insertPos, replaceControlChars(text), null);
        text = null;
        buffer = null;

        if (isCjkEncoding(encoding)) {
            DocPropertyReader docPropertyReader = doc.getPropertyReader();
            String defaultFontName = docPropertyReader.getFontName(doc.getAttributes(0));
            if (defaultFontName != null) {
                StyleAttrs attrs = new StyleAttrs();
                docPropertyReader.setFontName(attrs, defaultFontName);
                doc.setAttributes(0, doc.getEndOffset(0), attrs);
            }
        }
    }


    private boolean fillPreview(String encoding) {
        if (isDisabled(encoding)) {
            return false;
        }
        if (Charset.isSupported(encoding)) {
            Charset charSet = Charset.forName(encoding);
            synchronized (headBytes) {
                ByteBuffer byteBuf = ByteBuffer.wrap(headBytes, 0, headBytes.length);
                CharBuffer charBuf = CharBuffer.allocate(headBytes.length + 1);
                try {
                    // Reports an error if bytes don't fit the chosen encoding; a character cut off at the end of the head part is not an error
                    if (charSet.newDecoder().decode(byteBuf, charBuf, false).isError()) {
                        markUnsupported(encoding);
                        return false;
                    }
                    charBuf.flip();
                } catch (Exception ex) {
                    markUnsupported(encoding);
                    return false;
                }
                byteBuf = null;
                decodedText.setLength(0);
                int charCount = charBuf.limit();
                char[] chars = charBuf.array();
                int pos = charBuf.position();
                while (pos < charCount) {
                    char c = chars[pos];
                    if ((c == '\r') || (c == '\n')) {
                        decodedText.append(c);
                        boolean isCR = false;
                        if (c == '\r') {
                            isCR = true;
                        }
                        // 紧随其后的字符原样保留，"\r\n" 只保留一次换行
                        if (++pos < charCount) {
                            c = chars[pos];
                            if (!isCR || c != '\n') {
                                decodedText.append(c);
                            }
                        }
                        pos++;
                        continue;
                    }
                    if (c == '\f') {
                        decodedText.append((char) 15);
                        pos++;
                        continue;
                    }
                    if (c == '\u0005') {
                        decodedText.append((char) 7);
                        pos++;
                        continue;
                    }
                    if ((c == '\u000f') || (c == (char) 7)) {
                        decodedText.append(' ');
                        pos++;
                        continue;
                    }
                    // 跳过无法解码的字符和开头的 BOM
                    if ((c >= 65533) || ((pos == 0) && (c == '\ufeff'))) {
                        pos++;
                        continue;
                    }
                    decodedText.append(c);
                    pos++;
                }

            }
        } else {
            markUnsupported(encoding);
            return false;
        }
        return true;
    }


    private static char[] replaceControlChars(char[] text) {
        for (int i = 0; i < text.length; i++) {
            switch (text[i]) {
                case '\f':
                    text[i] = (char) 15;
                    break;
                case '\u000f':
                    text[i] = ' ';
                    break;
                case '\u0005':
                    text[i] = (char) 7;
                    break;
            }

        }

        return text;
    }


    private static char[] replaceControlCharsAlt(char[] text) {
        for (int i = 0; i < text.length; i++) {
            switch (text[i]) {
                case '\f':
                    text[i] = (char) 15;
                    break;
                case '\u000f':
                    text[i] = ' ';
                    break;
                case '\u0005':
                    text[i] = (char) 7;
                    break;
            }
        }
        return text;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        int dialogWidth = getWidth();
        int dialogHeight = getHeight();
        this.dialogWidth = dialogWidth;
        this.dialogHeight = dialogHeight;
        Dimension dim = fitDialogSize(dialogWidth, dialogHeight);
        Insets insets = getInsets();
        dialogWidth = dim.width - insets.left - insets.right;
        dialogHeight = dim.height - insets.top - insets.bottom;
        panel.setPreferredSize(new Dimension(dialogWidth, dialogHeight));
        EBeanUtilities.setBounds(optionsPanel, panel, 0, 0, optionsPanel.getWidth(), optionsPanel.getHeight());
        EBeanUtilities.setBounds(previewLabel, panel, EditorModel.LABEL_X, CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT, previewLabel.getWidth(), previewLabel.getHeight());
        EBeanUtilities.setBounds(errorLabel, panel, optionsPanel.getWidth(), CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT, errorLabel.getWidth(), errorLabel.getHeight());

        Container c = encodingList.getParent();
        while (!(c instanceof JScrollPane)) {
            c = c.getParent();
        }
        c.setBounds(optionsPanel.getWidth(), CommonMetrics.ITEM_SPACING * 2, dialogWidth - optionsPanel.getWidth() - 2 * CommonMetrics.LINE_OFFSET - CommonMetrics.GROUP_SPACING, EditorModel.LIST_HEIGHT);
        ((JScrollPane) c).revalidate();
        encodingList.setBounds(encodingList.getX(), encodingList.getY(), dialogWidth - optionsPanel.getWidth() - 2 * CommonMetrics.LINE_OFFSET - CommonMetrics.GROUP_SPACING, EditorModel.LIST_HEIGHT);

        int listLeft = (CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.TAB_GAP);
        EBeanUtilities.setBounds(ok, panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 3 * CommonMetrics.LINE_OFFSET - CommonMetrics.GROUP_SPACING, dialogHeight - listLeft - CommonMetrics.GROUP_SPACING, ok.getWidth(), ok.getHeight());
        EBeanUtilities.setBounds(cancel, panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * CommonMetrics.LINE_OFFSET - CommonMetrics.GROUP_SPACING, dialogHeight - listLeft - CommonMetrics.GROUP_SPACING, cancel.getWidth(), cancel.getHeight());

        int previewTop = (CommonMetrics.ITEM_SPACING * 2 + EditorModel.LIST_HEIGHT + CommonMetrics.ITEM_SPACING);
        int previewBottom = (dialogHeight - listLeft - previewTop - CommonMetrics.HALF_BORDER - CommonMetrics.GROUP_SPACING);
        previewScroll.setBounds(EditorModel.PREVIEW_X, previewTop, dialogWidth - 2 * CommonMetrics.TAB_GAP - insets.right - CommonMetrics.HALF_BORDER, previewBottom);
        previewView.setSize(new Dimension(dialogWidth - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER, dialogHeight - listLeft - previewTop - CommonMetrics.HALF_BORDER - CommonMetrics.GROUP_SPACING));
        ok.requestFocus();
    }

    private Dimension fitDialogSize(int width, int height) {
        boolean changed = false;
        if (width < minWidth) {
            width = minWidth;
            changed = true;
        }
        if (height < minHeight) {
            height = minHeight;
            changed = true;
        }
        if (width > minWidth || height > minHeight) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            if (width > screenSize.width) {
                width = screenSize.width;
                changed = true;
            }
            if (height > screenSize.height) {
                height = screenSize.height;
                changed = true;
            }
        }
        if (changed) {
            setSize(width, height);
            super.doLayout();
        }
        return new Dimension(width, height);
    }

    public void keyReleased(KeyEvent e) {
        if (e.getSource() == encodingList) {
            int index = encodingList.getSelectedIndex();
            int count = encodingList.getModel().getSize();
            if (index == count - 1) {
                selected(encodingGroup, 0);
                encodingGroup.setSelectIndex(0);
            } else {
                String encoding = encodingNames[index];
                showPreview(encoding);
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == encodingList) {
            int index = encodingList.getSelectedIndex();
            int count = encodingList.getModel().getSize();
            if (index == count - 1) {
                selected(encodingGroup, 0);
                encodingGroup.setSelectIndex(0);
            } else {
                String encoding = encodingNames[index];
                showPreview(encoding);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void extraAction() {
        ok.removeActionListener(this);
        cancel.removeActionListener(this);
        if (this.encodingGroup != null) {
            this.defaultRadio = null;
            this.encodingGroup.removeEButtonGroupListener(this);
            this.encodingGroup = null;
        }
        if (this.encodingList != null) {
            this.encodingList.removeKeyListener(this);
            this.encodingList.removeMouseListener(this);
        }
        if (this.targetGroup != null) {
            this.targetGroup.removeEButtonGroupListener(this);
            this.targetGroup = null;
        }
        this.previewView = null;
        if (this.channel != null) {
            this.channel = null;
        }
    }
}
