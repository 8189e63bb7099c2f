/*
 * Groups public fields with no methods and no initializers, so a new instance starts with zeros,
 * false and nulls. Any code holding it reads and writes the fields directly, and the Vector fields
 * must be assigned before use.
 */
package briletia.office.wp;

import emo.commonkit.link.Hyperlink;

import engine.wp.doc.TableFrame;
import app.model.StyleIndexMap;
import app.attr.DocAttrs;
import engine.kit.field.FieldBounds;

import java.util.Vector;

public class WPState {
    public int area;
    public boolean hasHyper;
    public Hyperlink hyperObject;
    public DocAttrs hyperFieldEndAttr;
    public boolean hasField;
    public Vector fieldPos;
    public StyleIndexMap fieldType;
    public StyleIndexMap fieldId;
    public Vector fieldLock;
    public int fieldBlock;
    public int fieldLevel;
    public FieldBounds docxField;
    public Vector docxFieldV;
    public boolean isLastLeaf;
    public float trueFontSize;
    public float fontSpace;
    public boolean isInDelRev;
    public DocAttrs paraAttr;
    public int lastCombineBrackets;
    public int lastAdjustWidth;
    public int tableLevel;
    public TableFrame tableFrame;
    public boolean isWrap;
    public int sdtLevel;
}
