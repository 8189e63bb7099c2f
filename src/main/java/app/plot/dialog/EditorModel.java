/*
 * Base for the curve dialog that pages talk to. A subclass supplies the shared preview graph, the
 * curve under edit and the modified hook, and it receives key events as a KeyListener.
 */
package app.plot.dialog;

import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import emo.ebeans.EDialog;

import java.awt.Frame;
import java.awt.event.KeyListener;

/**
 * Host of the curve pages: gives the preview graph and the curve being edited; notified when a page's input field gets a key or a page changes form.
 */
public abstract class EditorModel extends EDialog implements KeyListener {
    protected EditorModel(Frame owner) {
        super(owner, true);
    }

    /** The preview graph shared by all pages. */
    public abstract Graph getGraph();

    /** The curve being edited (when it belongs to the current page), null when new: the page reads its fields from it and compares with it for changes. */
    public abstract CurveParams getInitialParams();

    /** The page's content has changed (e.g. form changed). */
    public abstract void setModified(boolean modified);

    /**
     * This getter and the five below all return getInitialParams, so pages may call any of them
     * for the same curve.
     */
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
