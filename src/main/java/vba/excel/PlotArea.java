/*
 * Presents a chart's plot area to scripts through public accessors that pass through invoke to
 * matching Impl methods. Each Impl method logs its own name and then returns a fixed value: null
 * for the border, fill and interior objects and for clearFormats and select, 0 for every position
 * and size, and an empty string for the name. The setters for height, left, top and width log the
 * requested value without storing it, so a later getter still returns 0.
 */
package vba.excel;

import engine.model.chart.ChartArea;

import vba.office.OfficeBaseImpl;

public class PlotArea extends OfficeBaseImpl {
	private static final short clsid = 2156;
	private ChartArea mChartArea;
	private Border border	;
	private ChartFillFormat chartFillFormat;
	private Interior interior;
	
	/**
	 * Takes the application as a plain Object, whereas PictureFormat takes an Application.
	 */
	public PlotArea(Object application, Object parent, ChartArea chartArea) {
		super(application, parent);
		mChartArea = chartArea;
	}
	
	/**
	 * Callers get null here because getBorderImpl returns null, so any chained call on the result
	 * needs a null check first.
	 */
	public Border getBorder() {
		return (Border) invoke(this, "getBorderImpl", null, null);
	}
	
	public Border getBorderImpl() {
		writeLog("PlotArea::getBorder");
		return null;
	}
	
	public ChartFillFormat getFill() {
		return (ChartFillFormat) invoke(this, "getFillImpl", null, null);
	}
	
	public ChartFillFormat getFillImpl() {
		writeLog("PlotArea::getFill");
		return null;
	}
	
	public double getHeight() {
		return (double) invoke(this, "getHeightImpl", null, null);
	}
	
	/**
	 * Reports 0 whatever setHeight was given earlier, because setHeightImpl keeps nothing.
	 */
	public double getHeightImpl() {
		writeLog("PlotArea::getHeight");
		return 0;
	}
	
	public void setHeight(double height) {
		invoke(this, "setHeightImpl", new Class[] {double.class}, new Object[] {height});
	}
	
	public void setHeightImpl(double height) {
		writeLog("PlotArea::setHeight(" + height + ")");
	}
	
	public double getInsideHeight() {
		return (double) invoke(this, "getInsideHeightImpl", null, null);
	}
	
	/**
	 * The inside dimensions have no setters, and each of their Impl methods reports 0.
	 */
	public double getInsideHeightImpl() {
		writeLog("PlotArea::getInsideHeight");
		return 0;
	}
	
	public double getInsideLeft() {
		return (double) invoke(this, "getInsideLeftImpl", null, null);
	}
	
	public double getInsideLeftImpl() {
		writeLog("PlotArea::getInsideLeft");
		return 0;
	}
	
	public double getInsideTop() {
		return (double) invoke(this, "getInsideTopImpl", null, null);
	}
	
	public double getInsideTopImpl() {
		writeLog("PlotArea::getInsideTop");
		return 0;
	}
	
	public double getInsideWidth() {
		return (double) invoke(this, "getInsideWidthImpl", null, null);
	}
	
	public double getInsideWidthImpl() {
		writeLog("PlotArea::getInsideWidth");
		return 0;
	}
	
	public Interior getInterior() {
		return (Interior) invoke(this, "getInteriorImpl", null, null);
	}
	
	public Interior getInteriorImpl() {
		writeLog("PlotArea::getInterior");
		return null;
	}
	
	public double getLeft() {
		return (double) invoke(this, "getLeftImpl", null, null);
	}
	
	public double getLeftImpl() {
		writeLog("PlotArea::getLeft");
		return 0;
	}
	
	public void setLeft(double left) {
		invoke(this, "setLeftImpl", new Class[] {double.class}, new Object[] {left});
	}
	
	public void setLeftImpl(double left) {
		writeLog("PlotArea::setLeft(" + left + ")");
	}
	
	public String getName() {
		return (String) invoke(this,"getNameImpl", null, null);
	}
	
	public String getNameImpl() {
		writeLog("PlotArea::getName");
		// Returns an empty string rather than null, so callers can use the name without a null
		// check.
		return "";
	}
	
	public double getTop() {
		return (double) invoke(this, "getTopImpl", null, null);
	}
	
	public double getTopImpl() {
		writeLog("PlotArea::getTop");
		return 0;
	}
	
	public void setTop(double top) {
		invoke(this,"setTopImpl", new Class[] {double.class}, new Object[] {top});
	}
	
	public void setTopImpl(double top) {
		writeLog("PlotArea::setTop(" + top + ")");
	}
	
	public double getWidth() {
		return (double) invoke(this, "getWidthImpl",null,null);
	}
	
	public double getWidthImpl() {
		writeLog("PlotArea::getWidth");
		return 0;
	}
	
	public void setWidth(double width) {
		invoke(this,"setWidthImpl", new Class[] {double.class}, new Object[] {width});
	}
	
	public void setWidthImpl(double width) {
		writeLog("PlotArea::setWidth(" + width + ")");
	}
	
	/**
	 * Passes back whatever invoke returns; clearFormatsImpl itself returns null.
	 */
	public Object clearFormats() {
		return invoke(this, "clearFormatsImpl", null, null);
	}
	
	public Object clearFormatsImpl() {
		writeLog("PlotArea::clearFormats");
		return null;
	}
	
	public Object select() {
		return invoke(this, "selectImpl", null, null);
	}
	
	public Object selectImpl() {
		// Only logs; no state in the plot area changes.
		writeLog("PlotArea::select");
		return null;
	}
}
