/*
 * Mutable holder of one analysis run's settings, filled by the options dialog. AnovaDialogHelper
 * reads its package-private fields directly in analyze, checkOutput and finish. The helper keeps
 * the same object between analyze and finish, so changing fields in between changes what finish
 * writes.
 */
package app.anova.dialog;

import app.core.model.AuthorInfo;

import emo.doors.CellAddress;

/**
 * Analysis tool dialog settings: analysis type (1 single factor ANOVA, 2 two factor with replication, 3 without, 4 correlation, 5 F-test, 6 regression),
 * input range, output mode (1 output range, 2 new sheet, 3 new book) and options. Kept per mode, restored on next open.
 */
public class AnovaDialogState {
    /**
     * analysisType has no getter and is read directly by the helper. For outputType, the helper
     * checks 1 and 2 and treats any other value as a new book.
     */
    int analysisType, outputType;
    /**
     * inputRange null makes analyze return 1. secondRange is read only by types 5 and 6; it is
     * also checked for overlap with the output. outputRange is read only when outputType is 1.
     */
    CellAddress inputRange, secondRange, outputRange;
    /**
     * The helper reads only newSheetName, trimmed, with null treated as no name.
     */
    String newSheetName, inputText, secondText, outputText;
    /**
     * labels and byRows apply to types 1 and 4; labels also applies to 3, 5 and 6. Type 2 always
     * expects labels. constantZero and the residual and plot flags apply to regression only.
     */
    boolean newWorkbook, labels, byRows, constantZero, residualPlot, residuals, standardResiduals, lineFitPlot, normalPlot;
    AuthorInfo sheet;
    /**
     * rowsPerSample NaN yields status 17, and the default 0 yields 15. alpha must stay strictly
     * between 0 and 1 for every type but correlation.
     */
    double rowsPerSample, alpha = 0.05;

    public void setAnalysisType(int type) { analysisType = type; }
    public void setOutputType(int type) { outputType = type; }
    public CellAddress getInputRange() { return inputRange; }
    public void setInputRange(CellAddress range) { inputRange = range; }
    public CellAddress getSecondRange() { return secondRange; }
    public void setSecondRange(CellAddress range) { secondRange = range; }
    public CellAddress getOutputRange() { return outputRange; }
    public void setOutputRange(CellAddress range) { outputRange = range; }
    public String getNewSheetName() { return newSheetName; }
    public void setNewSheetName(String name) { newSheetName = name; }
    public boolean isNewWorkbook() { return newWorkbook; }
    public void setNewWorkbook(boolean on) { newWorkbook = on; }
    public void setSheet(AuthorInfo sheet) { this.sheet = sheet; }
    public double getRowsPerSample() { return rowsPerSample; }
    public void setRowsPerSample(double rows) { rowsPerSample = rows; }
    public boolean hasLabels() { return labels; }
    public void setLabels(boolean on) { labels = on; }
    public boolean isByRows() { return byRows; }
    public void setByRows(boolean on) { byRows = on; }
    public boolean isConstantZero() { return constantZero; }
    public void setConstantZero(boolean on) { constantZero = on; }
    public boolean isResidualPlot() { return residualPlot; }
    public void setResidualPlot(boolean on) { residualPlot = on; }
    public boolean isResiduals() { return residuals; }
    public void setResiduals(boolean on) { residuals = on; }
    public boolean isStandardResiduals() { return standardResiduals; }
    public void setStandardResiduals(boolean on) { standardResiduals = on; }
    public boolean isLineFitPlot() { return lineFitPlot; }
    public void setLineFitPlot(boolean on) { lineFitPlot = on; }
    public boolean isNormalPlot() { return normalPlot; }
    public void setNormalPlot(boolean on) { normalPlot = on; }
    public double getAlpha() { return alpha; }
    public void setAlpha(double alpha) { this.alpha = alpha; }
    public String getInputText() { return inputText; }
    public void setInputText(String text) { inputText = text; }
    public String getSecondText() { return secondText; }
    public void setSecondText(String text) { secondText = text; }
    public String getOutputText() { return outputText; }
    public void setOutputText(String text) { outputText = text; }
}
