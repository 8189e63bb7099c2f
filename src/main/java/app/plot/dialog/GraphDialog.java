/*
 * Runs the function graph dialog around a working graph. The kind combo box picks a page, and each
 * page edit calls refresh through listen or keyReleased to rebuild the curve for the preview. The
 * tick tab is checked and applied when the user leaves it. OK checks the ticks, then the page,
 * then parses the formulas. Only then does it send a copy of the graph to MainControl as command
 * INSERT, replacing the edited picture when there is one. The static helpers find a graph in the
 * selection and insert one into the text.
 */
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
 * Function graph dialog: the "曲线" tab picks the curve kind and takes formulas and ranges on that kind's page, the preview following the input;
 * the "坐标轴" tab holds the tick settings. On OK the graph is inserted into the text document as a picture (replacing the selection); the document keeps the graph in text attribute GRAPH,
 * and opening the dialog with such a picture selected edits it.
 */
public class GraphDialog extends EditorModel implements ActionListener {
    /** Command number to insert or replace a function graph; data is a Graph, subcommand 0 inserts, 1 replaces the selected graph. */
    public static final int INSERT = 961;

    /** Text attribute name of a graph in the document; the value is a Graph. */
    public static final String GRAPH = "graph";

    /** Curve kinds. */
    static final String[] KINDS = {"一次函数", "正弦函数", "余弦函数", "正切函数", "余切函数", "反正弦函数", "反余弦函数", "反正切函数",
        "反余切函数", "双曲线", "抛物线", "椭圆", "对数函数", "指数函数", "极坐标曲线", "参数方程曲线", "自定义函数曲线"};

    /** Type number of each kind (the first form for kinds with two). */
    private static final int[] TYPES = {0, 4, 5, 8, 9, 6, 7, 10, 11, 15, 12, 14, 18, 17, 20, 21, 19};

    /**
     * Dialog state kept across openings: it is passed to init and replaced by what init returns.
     */
    private static int lastState;

    private final MainControl control;

    /**
     * Working graph the preview shows; for edits it starts as edited.copy().
     */
    private final Graph graph;

    /** The graph being edited, null when new. */
    private final Graph original;

    private final EComboBox kindBox;

    private final EPanel pageHolder;

    private final ETabbedPane tabs;

    private final TickSettingsPanel ticks;

    /**
     * The current kind's page, created by showPage and read by curve and refresh.
     */
    private ConicInputHost page;

    /**
     * Index into KINDS and TYPES of the page shown.
     */
    private int kind;

    /**
     * @param edited the graph to edit (selected in the document), null when new
     * @param unitIndex the measurement unit index (tick interval and height are shown in it)
     */
    public GraphDialog(Frame owner, MainControl control, Graph edited, int unitIndex) {
        super(owner);
        setTitle("函数图像");
        this.control = control;
        original = edited;
        graph = edited == null ? new Graph() : edited.copy();
        // Width and height of each tab's content; the page holder is shorter by the kind row.
        int w = SpacingConstants.contentWidth + 2 * CommonMetrics.hGap, h = UIConstants.DPIAdjust(490);
        tabs = new ETabbedPane();
        EPanel curvePage = new EPanel((String) null, w, h);
        ELabel label = new ELabel("曲线种类(K):", 'k');
        kindBox = new EComboBox(KINDS, UIConstants.DPIAdjust(160));
        // All kinds show in the list without scrolling.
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
        // Fills the tick tab from the working graph's axes before any page is built.
        showTicks(unitIndex);
        // Edits open on the page of their curve's kind; new graphs and graphs without a curve open
        // on the first kind.
        kind = original == null || original.getCurve() == null ? 0 : kindOf(original.getCurve().getType());
        kindBox.setSelectedIndex(kind);
        showPage();
        kindBox.addActionListener(this);
        tabs.addChangeListener(e -> {
            // On leaving the "坐标轴" tab, check and apply the tick settings; go back to it on error
            if (tabs.getSelectedIndex() == 0 && page != null) {
                if (ticks.checkInput()) {
                    applyTicks();
                    refresh();
                } else {
                    // Stays on the tick tab until its input passes the check.
                    tabs.setSelectedIndex(1);
                }
            }
        });
        // Buttons sit one gap below the tabs, right-aligned: Cancel at the right edge, OK one
        // button width and a gap to its left.
        int bw = UIConstants.DPIAdjust(72), by = tabs.getHeight() + CommonMetrics.vGap;
        ok = new EButton("确定", panel, tabs.getWidth() - 2 * bw - CommonMetrics.hGap, by, this);
        cancel = new EButton("取消", panel, tabs.getWidth() - bw, by, this);
        ok.addActionListener(this);
        lastState = init(lastState, tabs.getWidth(), by + UIConstants.DPIAdjust(22));
        show();
    }

    /** The curve kind of type number type. */
    static int kindOf(int type) {
        // Types 0 to 3 are forms of the linear kind, 13 is another parabola form and 16 another
        // hyperbola form; e.g. type 16 gives kind 9.
        if (type <= 3 || type == 13 || type == 16) {
            return type <= 3 ? 0 : type == 13 ? 10 : 9;
        }
        // Other types are looked up in TYPES, e.g. type 20 gives kind 14; a type must appear
        // there.
        int i = 0;
        while (TYPES[i] != type) {
            i++;
        }
        return i;
    }

    /** The function graph selected in the document, or null. */
    public static Graph selectedGraph(DocumentCore doc) {
        int start = doc.getSelectionStart();
        // Only a selection of exactly one character can be a graph; its GRAPH attribute is read at
        // the start.
        Object g = doc.getSelectionEnd() == start + 1 ? doc.getContent().getCharacterElement(start).getAttributes().getAttribute(GRAPH) : null;
        return g instanceof Graph ? (Graph) g : null;
    }

    /**
     * Command INSERT: inserts graph as a picture into the document, replacing the selection; returns the insert position.
     */
    public static Object insert(DocumentCore doc, Graph graph) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // The picture is a one-space string carrying the rendered image as its icon and the Graph
        // itself under GRAPH, which selectedGraph reads back.
        StyleConstants.setIcon(attrs, new ImageIcon(graph.toImage()));
        attrs.addAttribute(GRAPH, graph);
        int start = doc.getSelectionStart();
        try {
            // Removing the selection first makes a selected graph be replaced in place.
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
        // The edited curve is offered only to a page of its own kind, so a page of another kind
        // gets null and starts new.
        return c != null && kindOf(c.getType()) == kind ? c : null;
    }

    /** The page changed form: update the preview. */
    public void setModified(boolean modified) {
        // Only a true flag redraws; false changes nothing.
        if (modified) {
            refresh();
        }
    }

    /** Shows the current kind's page: it reads its fields from the curve being edited (same kind), and the preview uses the current axes. */
    private void showPage() {
        pageHolder.removeAll();
        JComponent p;
        // Trigonometric kinds 1 to 8 share TrigParamPanel, which gets the type number; e.g. kind 3
        // gives type 8.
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
        // Every page class must implement ConicInputHost for this cast.
        page = (ConicInputHost) p;
        p.setBounds(0, 0, pageHolder.getWidth(), pageHolder.getHeight());
        pageHolder.add(p);
        listen(p);
        // page is set above before refresh, which reads the input through it.
        refresh();
        pageHolder.revalidate();
        pageHolder.repaint();
    }

    /** Updates the preview when the page's input fields, check boxes, radio buttons and combo boxes change (after the page's own listeners). */
    private void listen(Container c) {
        for (Component child : c.getComponents()) {
            ActionListener l = e -> javax.swing.SwingUtilities.invokeLater(this::refresh);
            // Text components are checked first, since they are Containers too and would otherwise
            // be searched instead of listened to.
            if (child instanceof JTextComponent) {
                ((JTextComponent) child).getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        l.actionPerformed(null);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        l.actionPerformed(null);
                    }

                    // Attribute changes are ignored; only text insertions and removals redraw.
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
                // Other containers are searched recursively, so fields nested in sub-panels are
                // covered.
                listen((Container) child);
            }
        }
    }

    /**
     * The current page's curve; throws DrawContext on a formula error, failed[0] being the index of the bad formula.
     * Ellipses, hyperbolas (two branches) and parametric equations have two formulas, the others one; polar and parametric curves use variable t.
     */
    private CurveParams curve(int[] failed) throws DrawContext {
        int type = page.getTypeCode();
        // Types 14, 15, 16 and 21 have two formulas; types from 20 up use t as the variable.
        Expression[] e = new Expression[type == 14 || type == 15 || type == 16 || type == 21 ? 2 : 1];
        for (int i = 0; i < e.length; i++) {
            // Set before each parse so that, when a formula throws, failed[0] still holds its
            // index.
            failed[0] = i;
            e[i] = new Expression(page.getFormula(i), type >= 20 ? 't' : 'x');
        }
        // isLocked becomes the π-unit flag and isEditing the special flag, following the parameter
        // order of CurveParams.
        return new CurveParams(type, e, page.getXStart(), page.getXEnd(), page.isYRangeEnabled(), page.getYStart(), page.getYEnd(),
            page.isLocked(), page.isEditing());
    }

    /** Redraws the preview from the page's current input; no curve while the input is incomplete or wrong. */
    private void refresh() {
        if (page == null) {
            return;
        }
        try {
            CurveParams c = curve(new int[1]);
            // A NaN range end also leaves the preview without a curve.
            graph.setCurve(Float.isNaN(c.getStart()) || Float.isNaN(c.getEnd()) ? null : c);
        } catch (DrawContext e) {
            graph.setCurve(null);
        }
        pageHolder.repaint();
    }

    private void showTicks(int unitIndex) {
        ticks.setUnitIndex(unitIndex);
        // Pass 0 fills the x-axis fields and pass 1 the y-axis; the x major-tick flag goes to
        // setXEnabled.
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

    /** Applies the tick settings to the graph (checked by checkInput first). */
    private void applyTicks() {
        Graph.Axis x = graph.getAxis(true), y = graph.getAxis(false);
        x.major = ticks.isXMajorTick();
        x.interval = ticks.getXInterval();
        x.unit = ticks.getXIncrement();
        // The increment's decimal places are also the label's; setXIncrement takes at most 15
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
        // Picking the kind already shown does nothing, so the page's input is kept.
        if (e.getSource() == kindBox && kindBox.getSelectedIndex() != kind) {
            kind = kindBox.getSelectedIndex();
            showPage();
        } else if (e.getSource() == ok) {
            // Ticks are checked first; on error the tick tab is shown.
            if (!ticks.checkInput()) {
                tabs.setSelectedIndex(1);
                return;
            }
            // When the tick tab was showing, selecting the curve tab fires the tab listener, which
            // checks and applies the ticks and refreshes.
            tabs.setSelectedIndex(0);
            if (!page.isInputOk()) {
                return;
            }
            // failed tells which formula threw, so that formula's field can be marked.
            int[] failed = new int[1];
            try {
                graph.setCurve(curve(failed));
            } catch (DrawContext error) {
                // The two formulas of a parametric equation are 2 and 3
                page.applyDefaults(error, (byte) (2 + failed[0]));
                return;
            }
            // Applied again here because the tab listener runs only on a tab change.
            applyTicks();
            close();
            // A copy is sent rather than the dialog's working graph.
            control.execute(graph.copy(), INSERT, original == null ? 0 : 1);
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Redraws the preview on each key release reported to this listener.
        refresh();
    }

    protected void extraAction() {
        ticks.releaseComponents();
    }
}
