/*
 * Holds the last tablet pen packet for HandWriteRegion: setData copies a packet's six ints in the
 * order x, y, button, orientation, angle, pressure. paint reads x and y to place the pen image,
 * and checkPen reads button to tell pen down, value 1, from pen up.
 */
package emo.gz.actions.write;

/**
 * Tablet数据结构。
 */
class TabletData {
	final HandWriteRegion owner;
	 int x,y,button,orientation,angle,pressure;

	TabletData(HandWriteRegion owner){
		this.owner=owner;
		// -1 means no packet yet, and paint then centres the pen image.
		x=-1;
		y=-1;
	}
	/**
	 * The array must have at least six elements.
	 */
	public void setData(int data[])
	{
		x=data[0];
		y=data[1];
		button=data[2];
		orientation=data[3];
		angle=data[4];
		pressure=data[5];
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getButton() {
		return button;
	}
	public void setButton(int button) {
		this.button = button;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public int getAngle() {
		return angle;
	}
	public void setAngle(int angle) {
		this.angle = angle;
	}
	public int getPressure() {
		return pressure;
	}
	public void setPressure(int pressure) {
		this.pressure = pressure;
	}
	
	/**
	 * Produces text of the form [(x=5),(y=7),(button=1),(orientation=0(angle=0),(pressure=300)].
	 */
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		sb.append("(x=").append(Integer.toString(x)).append(")");
		sb.append(",(y=").append(Integer.toString(y)).append(")");
		sb.append(",(button=").append(Integer.toString(button)).append(")");
		sb.append(",(orientation=").append(Integer.toString(orientation)).append("(angle=").append(Integer.toString(angle)).append(")");
		sb.append(",(pressure=").append(Integer.toString(pressure)).append(")");
		sb.append("]");
		return sb.toString();
	}
}
