/*
 * Mutable holder pairing an int id with a Hashtable of values that getValue reads.
 */
package briletia.office;

import java.util.Hashtable;

import briletia.interfaces.IClipItem;

/**
 * Clip item of the spreadsheet and word processing components: id of the matching item in the program clipboard and attached values.
 */
public class SClipItem implements IClipItem {

	private int id;

	/**
	 * reinit empties this table but keeps id; a missing key reads as null.
	 */
	private final Hashtable values = new Hashtable();

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public void reinit() {
		values.clear();
	}

	public Object getValue(String key) {
		return values.get(key);
	}
}
