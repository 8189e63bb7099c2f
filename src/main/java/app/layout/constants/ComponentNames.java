/*
 * Collects string names for layout components alongside int values for the layout package. The
 * strings and plain int literals are compile-time constants. size1, size14, size15 and
 * SCROLLBAR_WIDTH instead come from UIConstants.DPIAdjust calls, which run once when the interface
 * is initialized.
 */
package app.layout.constants;

import emo.ebeans.UIConstants;

public interface ComponentNames {
	final String lhGroupName = "lhGroup";
	final String tvGroupName = "tvGroup";
	final String rhGroupName = "rhGroup";
	final String bvGroupName = "bvGroup";
	final String topGroupHeadName  =  "topGroupHead";
	final String leftGroupHeadName = "leftGroupHead";
	final String drawCanvasName = "drawCanvas";
	final String tvScrollBarName = "TVScrollBar";
	final String bvScrollBarName = "BVScrollBar";
	final String lhScrollBarName = "LHScrollBar";
	final String rhScrollBarName = "RHScrollBar";
	final String sheetTabName    = "SheetTab";

	/**
	 * Because a method call produces it, this field is not a constant expression and cannot be a
	 * switch case label.
	 */
	final int size1 =  UIConstants.DPIAdjust(4);
	final int size2 	= 1;
	final int size3 	= 0;
	final int size4 	= 1;
	final int size5 	= 2;
	final int size6 	= 3;
	final int size7 	= 4;
	final int size8 	= 8;
	final int size9 	= 12;
	final int size10 	= 0;
	final int size11 	= 1;
	final int size12 	= 2;
	final int size13 	= 3;
	final int size14 =  UIConstants.DPIAdjust(16);
	final int size15 =   UIConstants.DPIAdjust(21);
	final String eTableContainerLayerName = "ETableContainerLayer";

	/** Scroll bar width */
	final int SCROLLBAR_WIDTH = UIConstants.DPIAdjust(17);
}
