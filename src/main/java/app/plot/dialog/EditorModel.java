package app.plot.dialog;

import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import emo.ebeans.EDialog;

import java.awt.Frame;
import java.awt.event.KeyListener;

/**
 * 曲线页面的宿主：给出预览的图形和正在编辑的曲线，页面的输入框按键时、页面改了形式时通知它。
 */
public abstract class EditorModel extends EDialog implements KeyListener {
    protected EditorModel(Frame owner) {
        super(owner, true);
    }

    /** 各页面共用的预览图形。 */
    public abstract Graph getGraph();

    /** 正在编辑的曲线（属于当前页面时），新建时为 null：页面从它读出各栏，并与它比较是否改过。 */
    public abstract CurveParams getInitialParams();

    /** 页面的内容改过了（如换了形式）。 */
    public abstract void setModified(boolean modified);

    public CurveParams getEditCurve() {
        return getInitialParams();
    }

    public CurveParams getFunction() {
        return getInitialParams();
    }

    public CurveParams getOriginalParams() {
        return getInitialParams();
    }

    public CurveParams getCurrentParams() {
        return getInitialParams();
    }

    public CurveParams getOriginalCurve() {
        return getInitialParams();
    }

    public CurveParams getLastFunction() {
        return getInitialParams();
    }
}
