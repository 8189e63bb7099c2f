package app.table.dialog;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Names of the rows, columns or fields (fieldMode) of a table range laid out by row or column (orientation 1 for rows), listed by PositionListModel;
 * origin is the range's top left, and with bracketed true rows and columns without a name show as bracketed numbers counted from origin.y (rows) or origin.x (columns).
 * The panel's controls are not in this program, only these states the list reads.
 */
class TableAlignPanel {
   List<String> labels = new ArrayList<String>();
   boolean fieldMode;
   boolean bracketed;
   int orientation;
   Point origin = new Point();
}
