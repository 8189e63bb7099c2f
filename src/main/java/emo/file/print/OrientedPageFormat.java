/*
 * A PageFormat that, when UIConstants.OS is 0, reads its size and imageable bounds straight from
 * its Paper. In portrait (1) it keeps the Paper's axes; in every other orientation it swaps width
 * with height and X with Y. On other OS values those getters defer to PageFormat. getMatrix
 * returns either PageFormat's matrix or an identity matrix, chosen from OS, orientation, paperType
 * and FontOptions.enabled.
 */
package emo.file.print;

import emo.ebeans.UIConstants;

import java.awt.print.PageFormat;

public class OrientedPageFormat extends PageFormat implements Cloneable {
    /**
     * Paper type code read only by getMatrix; when OS is not 0, a value of -1 or anything besides
     * 0, 1 and 3 keeps PageFormat's matrix.
     */
    int paperType;

    // 构造函数，初始化paperType
    OrientedPageFormat(int paperType) {
        this.paperType = -1;
        this.paperType = paperType;
    }

    // 获取宽度
    public double getWidth() {
        if (UIConstants.OS == 0) {
            // For example, a 612 by 792 Paper in landscape (0) reports width 792 and height 612.
            return this.getOrientation() == 1 ? super.getPaper().getWidth() : super.getPaper().getHeight();
        } else {
            return super.getWidth();
        }
    }

    // 获取高度
    public double getHeight() {
        if (UIConstants.OS == 0) {
            return this.getOrientation() == 1 ? super.getPaper().getHeight() : super.getPaper().getWidth();
        } else {
            return super.getHeight();
        }
    }

    // 获取可打印区域的X坐标
    public double getImageableX() {
        if (UIConstants.OS == 0) {
            return this.getOrientation() == 1 ? super.getPaper().getImageableX() : super.getPaper().getImageableY();
        } else {
            return super.getImageableX();
        }
    }

    public double getImageableY() {
        if (UIConstants.OS == 0) {
            return this.getOrientation() == 1 ? super.getPaper().getImageableY() : super.getPaper().getImageableX();
        } else {
            return super.getImageableY();
        }
    }

    public double getImageableWidth() {
        if (UIConstants.OS == 0) {
            return this.getOrientation() == 1 ? super.getPaper().getImageableWidth() : super.getPaper().getImageableHeight();
        } else {
            return super.getImageableWidth();
        }
    }

    public double getImageableHeight() {
        if (UIConstants.OS == 0) {
            return this.getOrientation() == 1 ? super.getPaper().getImageableHeight() : super.getPaper().getImageableWidth();
        } else {
            return super.getImageableHeight();
        }
    }

    public void setOrientation(int orientation) throws IllegalArgumentException {
        super.setOrientation(orientation);
    }

    public int getOrientation() {
        return super.getOrientation();
    }

    public double[] getMatrix() {
        // Identity is returned when OS is 0, or when OS is 1, paperType is 0, 1 or 3, orientation
        // is landscape (0) and FontOptions.enabled is false; every other case uses PageFormat's
        // matrix.
        if (UIConstants.OS != 0 && (this.paperType == -1 || this.paperType != 1 && this.paperType != 0 && this.paperType != 3
                || this.getOrientation() != 0 || UIConstants.OS != 1 || emo.commonkit.font.FontOptions.enabled)) {
            return super.getMatrix();
        } else {
            return new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D};
        }
    }

    // 克隆pageformat
    public Object clone() {
        return super.clone();
    }
}
