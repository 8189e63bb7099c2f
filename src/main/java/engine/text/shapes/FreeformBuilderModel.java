/*
 * Builds a freeform shape one node at a time on a Path2D that starts at the constructor's point.
 * addNode and addNodes append line or curve segments, and finish must come last. finish closes the
 * path, wraps it in an icon sized to its bounds and inserts one space carrying that icon and this
 * shape at the anchor start.
 */
package engine.text.shapes;

import engine.text.objects.TextRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Freeform drawn point by point: adds line or curve segments from the start point; finish closes it and inserts it as a shape in the text at the anchor.
 */
public class FreeformBuilderModel extends ShapeModel {
    /** Segment type: curve (others are lines). */
    public static final int CURVE = 1;

    /** Node editing type: corner (the first two points are control points; otherwise auto, using only the first point). */
    public static final int CORNER = 1;

    private final Path2D.Double path = new Path2D.Double();

    /**
     * editingType is not used here; the path just starts at (x, y).
     */
    public FreeformBuilderModel(TextRange anchor, int editingType, double x, double y) {
        super(anchor);
        path.moveTo(x, y);
    }

    public Path2D getPath() {
        return path;
    }

    /** Adds a line segment to (x, y). */
    public void addNode(double x, double y) {
        path.lineTo(x, y);
    }

    /**
     * Adds a segment: a line to (x1, y1); a curve, in corner mode, to (x3, y3) with control points (x1, y1), (x2, y2), in auto mode smoothly to (x1, y1).
     */
    public void addNodes(int segmentType, int editingType, double x1, double y1, double x2, double y2, double x3, double y3) {
        // The current point is non-null because the constructor already moved to the start; auto
        // curves use it as their bend.
        Point2D at = path.getCurrentPoint();
        if (segmentType != CURVE) {
            path.lineTo(x1, y1);
        } else if (editingType == CORNER) {
            path.curveTo(x1, y1, x2, y2, x3, y3);
        } else {
            // An auto curve is a quadratic segment whose control point lies straight below or
            // above the current point, at the target's height. For example, from (0, 0) to (10,
            // 10) the control point is (0, 10), so the curve leaves vertically and arrives
            // horizontally.
            path.quadTo(at.getX(), y1, x1, y1);
        }
    }

    /** Closes the shape and draws it in the text at the anchor. */
    public void finish() {
        // Closing adds a line back to the start point, and the bounds taken next include that
        // line.
        path.closePath();
        Rectangle r = path.getBounds();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(SHAPE, this);
        StyleConstants.setIcon(attrs, new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create();
                // Shifts the path so its bounding box starts one pixel inside the icon origin; for
                // example, bounds at x = 50 drawn at x = 100 shift by 51. Together with the two
                // extra pixels in width and height, this keeps the 1.5-pixel stroke from being
                // clipped.
                g2.translate(x - r.x + 1, y - r.y + 1);
                g2.setColor(new Color(0x4472c4));
                g2.setStroke(new BasicStroke(1.5f));
                g2.draw(path);
                g2.dispose();
            }

            public int getIconWidth() {
                return r.width + 2;
            }

            public int getIconHeight() {
                return r.height + 2;
            }
        });
        try {
            // The single space carries StyleConstants' icon attribute, which Swing's styled text
            // views paint as the icon in place of the character. The SHAPE attribute ties that
            // character back to this shape.
            getAnchor().getDocument().getContent().insertString((int) getAnchor().getStartPosition(), " ", attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
