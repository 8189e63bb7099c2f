package app.plot.dialog;

import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;
import app.plot.draw.DrawContext;
import app.plot.graph.CurveParams;
import app.plot.graph.Expression;
import app.plot.graph.Graph;
import app.ui.CommonMetrics;
import app.layout.spacing.SpacingConstants;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 函数图像对话框：“曲线”页选曲线种类并在该种类的页面上给出公式和范围，预览随输入变化；
 * “坐标轴”页是刻度设置。确定后图形作为图片插入文字文档（替换选定内容），文档在文字属性 GRAPH 中保留图形，
 * 选定这样的图片再打开对话框就编辑它。
 */
public class GraphDialog extends EditorModel implements ActionListener {
    /** 插入或替换函数图像的命令号，数据为 Graph，子命令 0 插入、1 替换选定的图像。 */
    public static final int INSERT = 961;

    /** 文档中图像的文字属性名，值为 Graph。 */
    public static final String GRAPH = "graph";

    /** 曲线种类。 */
    static final String[] KINDS = {"一次函数", "正弦函数", "余弦函数", "正切函数", "余切函数", "反正弦函数", "反余弦函数", "反正切函数",
        "反余切函数", "双曲线", "抛物线", "椭圆", "对数函数", "指数函数", "极坐标曲线", "参数方程曲线", "自定义函数曲线"};

    /** 各种类的类型号（有两种形式的取第一种）。 */
    private static final int[] TYPES = {0, 4, 5, 8, 9, 6, 7, 10, 11, 15, 12, 14, 18, 17, 20, 21, 19};

    private static int lastState;

    private final MainControl control;

    private final Graph graph;

    /** 正在编辑的图像，新建时为 null。 */
    private final Graph original;

    private final EComboBox kindBox;

    private final EPanel pageHolder;

    private final ETabbedPane tabs;

    private final TickSettingsPanel ticks;

    private ConicInputHost page;

    private int kind;

    /**
     * @param edited 要编辑的图像（文档中选定的），新建时为 null
     * @param unitIndex 度量单位序号（刻度间隔和高度以它显示）
     */
    public GraphDialog(Frame owner, MainControl control, Graph edited, int unitIndex) {
        super(owner);
        setTitle("函数图像");
        this.control = control;
        original = edited;
        graph = edited == null ? new Graph() : edited.copy();
        int w = SpacingConstants.contentWidth + 2 * CommonMetrics.hGap, h = UIConstants.DPIAdjust(490);
        tabs = new ETabbedPane();
        EPanel curvePage = new EPanel((String) null, w, h);
        ELabel label = new ELabel("曲线种类(K):", 'k');
        kindBox = new EComboBox(KINDS, UIConstants.DPIAdjust(160));
        kindBox.setMaximumRowCount(KINDS.length);
        kindBox.added(curvePage, SpacingConstants.leftMargin, CommonMetrics.vGap, label, label.getPreferredSize().width + CommonMetrics.hGap, this);
        pageHolder = new EPanel((String) null, w, h - CommonMetrics.titleHeight - 2 * CommonMetrics.vGap);
        pageHolder.added(curvePage, 0, CommonMetrics.titleHeight + 2 * CommonMetrics.vGap);
        ticks = new TickSettingsPanel(this);
        ticks.setSize(w, h);
        tabs.addTab("曲线", curvePage);
        tabs.addTab("坐标轴", ticks);
        tabs.setBounds(0, 0, w + UIConstants.DPIAdjust(8), h + UIConstants.DPIAdjust(30));
        panel.add(tabs);
        showTicks(unitIndex);
        kind = original == null || original.getCurve() == null ? 0 : kindOf(original.getCurve().getType());
        kindBox.setSelectedIndex(kind);
        showPage();
        kindBox.addActionListener(this);
        tabs.addChangeListener(e -> {
            // 离开“坐标轴”页时检查并用上刻度设置，有错时回到该页
            if (tabs.getSelectedIndex() == 0 && page != null) {
                if (ticks.checkInput()) {
                    applyTicks();
                    refresh();
                } else {
                    tabs.setSelectedIndex(1);
                }
            }
        });
        int bw = UIConstants.DPIAdjust(72), by = tabs.getHeight() + CommonMetrics.vGap;
        ok = new EButton("确定", panel, tabs.getWidth() - 2 * bw - CommonMetrics.hGap, by, this);
        cancel = new EButton("取消", panel, tabs.getWidth() - bw, by, this);
        ok.addActionListener(this);
        lastState = init(lastState, tabs.getWidth(), by + UIConstants.DPIAdjust(22));
        show();
    }

    /** 类型号 type 的曲线种类。 */
    static int kindOf(int type) {
        if (type <= 3 || type == 13 || type == 16) {
            return type <= 3 ? 0 : type == 13 ? 10 : 9;
        }
        int i = 0;
        while (TYPES[i] != type) {
            i++;
        }
        return i;
    }

    /** 文档选定的是一个函数图像时为它，否则为 null。 */
    public static Graph selectedGraph(DocumentCore doc) {
        int start = doc.getSelectionStart();
        Object g = doc.getSelectionEnd() == start + 1 ? doc.getContent().getCharacterElement(start).getAttributes().getAttribute(GRAPH) : null;
        return g instanceof Graph ? (Graph) g : null;
    }

    /**
     * 命令 INSERT：把图像 graph 作为图片插入文档，替换选定的内容；返回插入的位置。
     */
    public static Object insert(DocumentCore doc, Graph graph) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setIcon(attrs, new ImageIcon(graph.toImage()));
        attrs.addAttribute(GRAPH, graph);
        int start = doc.getSelectionStart();
        try {
            doc.getContent().remove(start, doc.getSelectionEnd() - start);
            doc.getContent().insertString(start, " ", attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        return start;
    }

    public Graph getGraph() {
        return graph;
    }

    public CurveParams getInitialParams() {
        CurveParams c = original == null ? null : original.getCurve();
        return c != null && kindOf(c.getType()) == kind ? c : null;
    }

    /** 页面换了形式：更新预览。 */
    public void setModified(boolean modified) {
        if (modified) {
            refresh();
        }
    }

    /** 换上当前种类的页面：它从正在编辑的曲线（同种类时）读出各栏，预览用当前的坐标轴。 */
    private void showPage() {
        pageHolder.removeAll();
        JComponent p;
        int type = TYPES[kind];
        switch (kind) {
            case 0: p = new LinearFormulaPanel(this); break;
            case 9: p = new ConicInputPanel(this); break;
            case 10: p = new ParabolaPanel(this); break;
            case 11: p = new ConicPanel(this); break;
            case 12: p = new FunctionParamPanel(this, false); break;
            case 13: p = new FunctionParamPanel(this, true); break;
            case 14: p = new ExpressionPanel(this); break;
            case 15: p = new ParametricPanel(this); break;
            case 16: p = new FunctionPanel(this); break;
            default: p = new TrigParamPanel(this, type);
        }
        page = (ConicInputHost) p;
        p.setBounds(0, 0, pageHolder.getWidth(), pageHolder.getHeight());
        pageHolder.add(p);
        listen(p);
        refresh();
        pageHolder.revalidate();
        pageHolder.repaint();
    }

    /** 页面上的输入框、勾选框、单选钮和下拉框改变时更新预览（在页面自己的监听之后）。 */
    private void listen(Container c) {
        for (Component child : c.getComponents()) {
            ActionListener l = e -> javax.swing.SwingUtilities.invokeLater(this::refresh);
            if (child instanceof JTextComponent) {
                ((JTextComponent) child).getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        l.actionPerformed(null);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        l.actionPerformed(null);
                    }

                    public void changedUpdate(DocumentEvent e) {
                    }
                });
            } else if (child instanceof AbstractButton || child instanceof JComboBox) {
                if (child instanceof AbstractButton) {
                    ((AbstractButton) child).addActionListener(l);
                } else {
                    ((JComboBox<?>) child).addActionListener(l);
                }
            } else if (child instanceof Container) {
                listen((Container) child);
            }
        }
    }

    /**
     * 当前页面的曲线；公式有错时抛出 DrawContext，failed[0] 为出错的公式序号。
     * 椭圆、双曲线（两支）和参数方程有两个公式，其余一个；极坐标和参数方程的自变量是 t。
     */
    private CurveParams curve(int[] failed) throws DrawContext {
        int type = page.getTypeCode();
        Expression[] e = new Expression[type == 14 || type == 15 || type == 16 || type == 21 ? 2 : 1];
        for (int i = 0; i < e.length; i++) {
            failed[0] = i;
            e[i] = new Expression(page.getFormula(i), type >= 20 ? 't' : 'x');
        }
        return new CurveParams(type, e, page.getXStart(), page.getXEnd(), page.isYRangeEnabled(), page.getYStart(), page.getYEnd(),
            page.isLocked(), page.isEditing());
    }

    /** 按页面当前的输入重画预览；输入还不完整或有错时预览中没有曲线。 */
    private void refresh() {
        if (page == null) {
            return;
        }
        try {
            CurveParams c = curve(new int[1]);
            graph.setCurve(Float.isNaN(c.getStart()) || Float.isNaN(c.getEnd()) ? null : c);
        } catch (DrawContext e) {
            graph.setCurve(null);
        }
        pageHolder.repaint();
    }

    private void showTicks(int unitIndex) {
        ticks.setUnitIndex(unitIndex);
        for (int i = 0; i < 2; i++) {
            Graph.Axis a = graph.getAxis(i == 0);
            if (i == 0) {
                ticks.setXInterval(a.interval);
                ticks.setXIncrement(a.unit, a.decimals);
                ticks.setXGrid(a.grid);
                ticks.setXCount(a.count);
                ticks.setXMinorTick(a.minor);
                ticks.setXEnabled(a.major);
                ticks.setXLabel(a.label);
                ticks.setXLabelPosition(a.labelPosition);
            } else {
                ticks.setYInterval(a.interval);
                ticks.setYIncrement(a.unit, a.decimals);
                ticks.setYGrid(a.grid);
                ticks.setYCount(a.count);
                ticks.setYMinorTick(a.minor);
                ticks.setYMajorTick(a.major);
                ticks.setYLabel(a.label);
                ticks.setYLabelPosition(a.labelPosition);
            }
        }
        ticks.setMajorTickHeight(graph.getTickHeight());
        ticks.setRotation(graph.getRotation());
    }

    /** 把刻度设置用到图形上（先经 checkInput 检查）。 */
    private void applyTicks() {
        Graph.Axis x = graph.getAxis(true), y = graph.getAxis(false);
        x.major = ticks.isXMajorTick();
        x.interval = ticks.getXInterval();
        x.unit = ticks.getXIncrement();
        // 增量的小数位数也是标注的位数，setXIncrement 最多接受 15 位
        x.decimals = (byte) Math.min(15, ticks.getDecimalPlaces(true));
        x.grid = ticks.isXGrid();
        x.minor = ticks.isXMinorTick();
        x.count = ticks.getXCount();
        x.label = ticks.isXLabel();
        x.labelPosition = ticks.getXLabelPosition();
        y.major = ticks.isYMajorTick();
        y.interval = ticks.getYInterval();
        y.unit = ticks.getYIncrement();
        y.decimals = (byte) Math.min(15, ticks.getDecimalPlaces(false));
        y.grid = ticks.isYGrid();
        y.minor = ticks.isYMinorTick();
        y.count = ticks.getYCount();
        y.label = ticks.isYLabel();
        y.labelPosition = ticks.getYLabelPosition();
        graph.setTickHeight(ticks.getMajorTickHeight());
        graph.setRotation(ticks.getRotation());
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == kindBox && kindBox.getSelectedIndex() != kind) {
            kind = kindBox.getSelectedIndex();
            showPage();
        } else if (e.getSource() == ok) {
            if (!ticks.checkInput()) {
                tabs.setSelectedIndex(1);
                return;
            }
            tabs.setSelectedIndex(0);
            if (!page.isInputOk()) {
                return;
            }
            int[] failed = new int[1];
            try {
                graph.setCurve(curve(failed));
            } catch (DrawContext error) {
                // 参数方程的两个公式分别为 2、3
                page.applyDefaults(error, (byte) (2 + failed[0]));
                return;
            }
            applyTicks();
            close();
            control.execute(graph.copy(), INSERT, original == null ? 0 : 1);
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        refresh();
    }

    protected void extraAction() {
        ticks.releaseComponents();
    }
}
