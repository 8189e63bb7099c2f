/*
 * Wraps a PicFormat model object so scripts can read and change a picture's brightness, contrast,
 * colour type, cropping and transparency. Each public accessor passes through invoke with the name
 * of its Impl counterpart, its parameter types and its arguments, and each Impl method logs the
 * call before reading or writing mPicFormat. Brightness and contrast are exposed as fractions from
 * 0 to 1 while the model holds them on a 0 to 100 scale, so getters divide by 100 and setters
 * clamp and multiply by 100. Setters replace a Float.MAX_VALUE or Integer.MAX_VALUE argument with
 * a fixed default before applying it. A transparency colour is stored only once the transparent
 * background has been turned on.
 */
package vba.excel;

import engine.model.picture.PicFormat;

import java.awt.Color;

import vba.office.OfficeBaseImpl;
import vba.office.Utilities;
import vba.word.Application;
import vba.word.constants.YwColor;

public class PictureFormat extends OfficeBaseImpl{
	private static final short clsid = 2142;
	/**
	 * The picture model that every Impl method reads from and writes to; the constructor sets it
	 * and nothing reassigns it.
	 */
	private PicFormat mPicFormat;
	
	public PictureFormat(Application application, Object parent, PicFormat picFormat) {
		super(application, parent);
		mPicFormat = picFormat;
	}
	
	/**
	 * brightness
	 * @return brightness level divided by 100
	 */
	public double getBrightness() {
		return (double) invoke(this, "getBrightnessImpl", null, null);
	}
	
	public double getBrightnessImpl() {
		writeLog("PictureFormat::getBrightness");
		// Divides in float, so a stored level of 75 comes back as 0.75, widened to double on
		// return.
		return (float) mPicFormat.getBrightnessLevel()/100f;
	}
	
	public void setBrightness(double value) {
		invoke(this, "setBrightnessImpl", new Class[] {double.class}, new Object[] {value});
	}
	
	public void setBrightnessImpl(double value) {
		writeLog("PictureFormat::setBrightness(" + value + ")");
		
		// An argument equal to Float.MAX_VALUE is replaced by the midpoint 0.5, which stores a
		// level of 50.
		if(value == Float.MAX_VALUE) {
			value = .5;
		}
		
		//normalize value
		if(value < 0)
			value = 0;
		// Clamping keeps the fraction within 0 to 1, so 1.4 stores 100 and -0.2 stores 0.
		if(value > 1)
			value = 1;
		
		mPicFormat.setBrightnessLevel(value*100);
	}
	
	public int getColorType() {
		return (int) invoke(this,"getColorTypeImpl",null,null);
	}
	
	public int getColorTypeImpl() {
		writeLog("PictureFormat::getColorType");
		
		// maps the picture's colour mode (0-3) to the VBA colour type (1-4)
		int vColorType = 1;
		
		// Any mode outside 0 to 3 falls to default and keeps the initial type 1.
		switch (mPicFormat.getColorMode()) {
		case 0:
			vColorType = 1;
			break;
		case 1:
			vColorType = 2;
			break;
		case 2:
			vColorType = 3;
			break;
		case 3:
			vColorType = 4;
			break;
		default:
			break;
		}
		
		return vColorType;
	}
	
	public void setColorType(int type) {
		invoke(this,"setColorTypeImpl",new Class[] {int.class},new Object[] {type});
	}
	
	public void setColorTypeImpl(int type) {
		writeLog("PictureFormat::setColorType(" + type + ")");
		
		// Integer.MAX_VALUE is replaced by type 1, which maps to mode 0.
		if(type == Integer.MAX_VALUE)
			type = 1;
		
		// maps the VBA colour type (1-4) to the picture's colour mode (0-3)
		int colorMode = 0;
		
		// Types outside 1 to 4 leave colorMode at 0, so type 7 stores the same mode as type 1.
		switch (type) {
		case 1:
			colorMode = 0;
			break;
		case 2:
			colorMode = 1;
			break;
		case 3:
			colorMode = 2;
			break;
		case 4:
			colorMode = 3;
			break;
		default:
			break;
		}
		mPicFormat.setColorMode(colorMode);
	}
	
	public double getContrast() {
		return (double) invoke(this, "getContrastImpl", null, null);
	}
	
	public double getContrastImpl() {
		writeLog("PictureFormat::getContrast");
		// Divides in double, unlike getBrightnessImpl; a stored level of 40 returns 0.4.
		return (double)mPicFormat.getContrastLevel()/100;
	}
	
	public void setContrast(double value) {
		invoke(this, "setContrastImpl", new Class[] {double.class}, new Object[] {value});
	}

	public void setContrastImpl(double value) {
		writeLog("PictureFormat::setContrast(" + value + ")");
		
		// Same default and clamping as setBrightnessImpl: Float.MAX_VALUE stores 50, and 2.0
		// stores 100.
		if(value == Float.MAX_VALUE)
			value = .5;
		
		//normalize value
		if(value < 0)
			value = 0;
		if(value > 1)
			value = 1;
		
		mPicFormat.setContrastLevel(value*100);
	}
	
	public double getCropBottom() {
		return (double) invoke(this,"getCropBottomImpl",null,null);
	}
	
	public double getCropBottomImpl() {
		writeLog("PictureFormat::getCropBottom");
		// Returns the model's crop value as it is, with no scaling.
		return mPicFormat.getCropBottomValue();
	}

	public void setCropBottom(double cropBottom) {
		invoke(this,"setCropBottomImpl",new Class[] {double.class},new Object[] {cropBottom});
	}
	
	public void setCropBottomImpl(double cropBottom) {
		writeLog("PictureFormat::setCropBottom(" + cropBottom + ")");
		// Float.MAX_VALUE resets the crop to 0; any other value is narrowed to float with no range
		// check.
		if(cropBottom == Float.MAX_VALUE)
			cropBottom = 0;
		mPicFormat.setCropBottomValue((float)cropBottom);
	}
	
	public double getCropLeft() {
		return (double) invoke(this,"getCropLeftImpl",null,null);
	}
	
	public double getCropLeftImpl() {
		writeLog("PictureFormat::getCropLeft");
		return mPicFormat.getCropLeftValue();
	}
	
	public void setCropLeft(double cropLeft) {
		invoke(this,"setCropLeftImpl", new Class[] {double.class}, new Object[] {cropLeft});
	}
	
	public void setCropLeftImpl(double cropLeft) {
		writeLog("PictureFormat::setCropLeft(" + cropLeft + ")");
		// Same default of 0 and float narrowing as setCropBottomImpl.
		if(cropLeft == Float.MAX_VALUE)
			cropLeft = 0;
		mPicFormat.setCropLeftValue((float)cropLeft);
	}
	
	public double getCropRight() {
		return (double) invoke(this,"getCropRightImpl",null,null);
	}
	
	public double getCropRightImpl() {
		writeLog("PictureFormat::getCropRight");
		return (double) mPicFormat.getCropRightValue();
	}
	
	public void setCropRight(double cropRight) {
		invoke(this,"setCropRightImpl",new Class[] {double.class}, new Object[] {cropRight});
	}
	
	public void setCropRightImpl(double cropRight) {
		writeLog("PictureFormat::setCropRight(" + cropRight + ")");
		// Same default of 0 and float narrowing as setCropBottomImpl.
		if(cropRight == Float.MAX_VALUE)
			cropRight = 0;
		mPicFormat.setCropRightValue((float)cropRight);
	}
	
	public double getCropTop() {
		return (double) invoke(this,"getCropTopImpl",null,null);
	}

	public double getCropTopImpl() {
		writeLog("PictureFormat::getCropTop");
		return mPicFormat.getCropTopValue();
	}
	
	public void setCropTop(double cropTop) {
		invoke(this,"setCropTopImpl", new Class[] {double.class}, new Object[] {cropTop});
	}
	
	public void setCropTopImpl(double cropTop) {
		writeLog("PictureFormat::setCropTop(" + cropTop + ")");
		// Same default of 0 and float narrowing as setCropBottomImpl.
		if(cropTop == Float.MAX_VALUE)
			cropTop = 0;
		mPicFormat.setCropTopValue((float)cropTop);
	}
	
	public int getTransparencyColor() {
		return (int) invoke(this,"getTransparencyColorImpl",null,null);
	}
	
	public int getTransparencyColorImpl() {
		writeLog("PictureFormat::getTransparencyColor");
		Color c = mPicFormat.getTransparencyColorValue();
		// When the model has no colour, ywColorAutomatic is returned instead of null; otherwise
		// the Java RGB value is translated to the VBA colour form.
		if(c == null)
			return YwColor.ywColorAutomatic;
		else
			return Utilities.translateToVBColor(c.getRGB());
	}
	
	public void setTransparencyColor(int color) {
		invoke(this,"setTransparencyColorImpl",new Class[] {int.class},new Object[] {color});
	}
	
	public void setTransparencyColorImpl(int color) {
		writeLog("PictureFormat::setTransparencyColor(" + color + ")");
		// Integer.MAX_VALUE is replaced by ywColorWhite.
		if(color == Integer.MAX_VALUE)
			color = YwColor.ywColorWhite;
		// The colour is stored only while the background is transparent; otherwise the call just
		// logs, so setTransparentBackground(-1) has to come first.
		if(mPicFormat.isTransparentBackground())
			mPicFormat.setTransparencyColorValue(new Color(Utilities.translateToJavaColor(color)));
	}
	
	/**
	 * @return <code> 0 | -1 </code>
	 */
	public int getTransparentBackground() {
		return (int) invoke(this,"getTransparentBackgroundImpl",null,null);
	}
	
	public int getTransparentBackgroundImpl() {
		writeLog("PictureFormat::getTransparentBackground");
		// Uses the VBA boolean convention: -1 for true, 0 for false.
		return mPicFormat.isTransparentBackground() ? -1 : 0;
	}
	
	/**
	 * @param transparent -1 makes the background transparent, any other value does not
	 */
	public void setTransparentBackground(int transparent) {
		invoke(this, "setTransparentBackgroundImpl", new Class[] {int.class}, new Object[] {transparent});
	}
	
	public void setTransparentBackgroundImpl(int transparent) {
		writeLog("PictureFormat::setTransparentBackground(" + transparent + ")");
		if(transparent == Integer.MAX_VALUE)
			transparent = 0;
		// Only -1 turns transparency on; 1, 0 and Integer.MAX_VALUE, which becomes 0, all turn it
		// off.
		mPicFormat.setTransparentBackground(transparent == -1);
	}
	
	/**
	 * @param increment - The amount of brightness as a fraction of the full range
	 */
	public void incrementBrightness(float increment) {
		invoke(this, "incrementBrightnessImpl", new Class[] {float.class}, new Object[] {increment});
	}
	
	public void incrementBrightnessImpl(float increment) {
		writeLog("PictureFormat::incrementBrightness(" + increment + ")");
		
		// Float.MAX_VALUE becomes 0, which leaves the level at its current value after rounding.
		if(increment == Float.MAX_VALUE)
			increment = 0;
		// Scales the fractional increment to the 0 to 100 level and rounds; level 90 with
		// increment 0.25 gives 115, clamped to 100, and level 10 with -0.3 gives -20, clamped to
		// 0.
		double bLevel = Math.round(mPicFormat.getBrightnessLevel()+(increment*100));
		// The upper bound is checked only for positive increments and the lower bound only for
		// zero or negative ones.
		if(increment > 0 && bLevel > 100)
			bLevel = 100;
		if(increment <= 0 && bLevel <0)
			bLevel = 0;
		
		// Writes an int through updateBrightnessLevel rather than the setBrightnessLevel call used
		// by setBrightnessImpl.
		mPicFormat.updateBrightnessLevel((int)bLevel);
	}
	
	/**
	 * @param increment - The amount of contrast as a fraction of the full range
	 */
	public void incrementContrast(float increment) {
		invoke(this, "incrementContrastImpl", new Class[] {float.class}, new Object[] {increment});
	}
	
	public void incrementContrastImpl(float increment) {
		writeLog("PictureFormat::incrementContrast(" + increment + ")");
		
		if(increment == Float.MAX_VALUE)
			increment = 0;
		// Same scaling, rounding and clamping as incrementBrightnessImpl; level 50 with increment
		// 0.2 stores 70.
		double cLevel = Math.round(mPicFormat.getContrastLevel()+(increment*100));
		
		if(increment > 0 && cLevel > 100)
			cLevel = 100;
		
		if(increment <= 0 && cLevel < 0)
			cLevel = 0;
		
		mPicFormat.updateContrastLevel((int)cLevel);
	}
}
