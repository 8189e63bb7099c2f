/*
 * Wraps one scenario model as a scripting object, with the scenario collection it belongs to. Each
 * public method passes the name of its matching Impl method, plus argument types and values, to
 * the inherited invoke, and the Impl method does the work. Every Impl method first writes a log
 * entry and then reads or changes the model. The collection is used only for the index and for
 * removal, both found by the scenario's name.
 */
package vba.excel;

import emo.interfaces.ss.ma.ScenarioCollection;
import emo.interfaces.ss.ma.ScenarioModel;

import application.workbooks.workbook.worksheets.Worksheet;

import vba.office.OfficeBaseImpl;

public class Scenario extends OfficeBaseImpl {
	private static final short clsid = 2170;
	/**
	 * Model whose cells, values, comment, flags and name every accessor reads or writes.
	 */
	ScenarioModel scenario;
	/**
	 * Collection that holds the model; index and delete look the scenario up here by its current
	 * name.
	 */
	ScenarioCollection scenarios;

	public Scenario(Object application, Object parent, ScenarioCollection scenarios, ScenarioModel scenario) {
		super(application, parent);
		this.scenario = scenario;
		this.scenarios = scenarios;
	}

	public Range getChangingCells() {
		return (Range) invoke(this, "getChangingCellsImpl", null, null);
	}

	public Range getChangingCellsImpl() {
		writeLog("Scenario::getChangingCells");
		// The parent passed to the constructor must be a Worksheet, or this cast throws; the
		// stored address is resolved against that sheet.
		Worksheet ws = (Worksheet) getParent();
		return ws.getRange(scenario.getChangingCellsAddress(), null);
	}

	public String getComment() {
		return (String) invoke(this, "getCommentImpl", null, null);
	}

	public String getCommentImpl() {
		writeLog("Scenario::getComment");
		return scenario.getComment();
	}

	public boolean isHidden() {
		return (Boolean) invoke(this, "isHiddenImpl", null, null);
	}

	public boolean isHiddenImpl() {
		writeLog("Scenario::isHidden");
		return scenario.isHidden();
	}

	public int getIndex() {
		return (Integer) invoke(this, "getIndexImpl", null, null);
	}

	public int getIndexImpl() {
		writeLog("Scenario::getIndex");
		// Converts the collection's zero-based position to a one-based index, so the first
		// scenario (position 0) reports 1.
		return scenarios.indexOf(getName()) + 1;
	}

	public boolean isLocked() {
		return (Boolean) invoke(this, "isLockedImpl", null, null);
	}

	public boolean isLockedImpl() {
		writeLog("Scenario::isLocked");
		return scenario.isLocked();
	}

	public String getName() {
		return (String) invoke(this, "getNameImpl", null, null);
	}

	public String getNameImpl() {
		writeLog("Scenario::getName");
		return scenario.getName();
	}

	public Object getValues(Object index) {
		return invoke(this, "getValuesImpl", new Class[] { Object.class },
				new Object[] { index });
	}

	public Object getValuesImpl(Object index) {
		writeLog("Scenario::getValues(" + index + ")");
		// With no index, the whole values array is returned.
		if (index == null)
			return scenario.getValues();
		else if (index instanceof Integer) {
			// The index is one-based, so index 1 reads element 0; 0, a negative index or one past
			// the end throws ArrayIndexOutOfBoundsException.
			return scenario.getValues()[((Integer) index).intValue() - 1];
		}
		// Any index type other than Integer gives null.
		return null;
	}

	public void setComment(String comment) {
		invoke(this, "setCommentImpl", new Class[] { String.class },
				new Object[] { comment });
	}

	public void setCommentImpl(String comment) {
		writeLog("Scenario::setComment(" + comment + ")");
		scenario.setComment(comment);
	}

	public void setHidden(boolean hidden) {
		invoke(this, "setHiddenImpl", new Class[] { boolean.class },
				new Object[] { hidden });
	}

	public void setHiddenImpl(boolean hidden) {
		writeLog("Scenario::setHidden(" + hidden + ")");
		scenario.setHidden(hidden);
	}

	public void setLocked(boolean locked) {
		invoke(this, "setLockedImpl", new Class[] { boolean.class },
				new Object[] { locked });
	}

	public void setLockedImpl(boolean locked) {
		writeLog("Scenario::setLocked(" + locked + ")");
		scenario.setLocked(locked);
	}

	public void setName(String name) {
		invoke(this, "setNameImpl", new Class[] { String.class },
				new Object[] { name });
	}

	public void setNameImpl(String name) {
		writeLog("Scenario::setName(" + name + ")");
		scenario.setName(name);
	}

	public Object changeScenario(Object changingCells, Object values) {
		return invoke(this, "changeScenarioImpl", new Class[] { Object.class,
				Object.class }, new Object[] { changingCells, values });
	}

	public Object changeScenarioImpl(Object changingCells, Object values) {
		writeLog("Scenario::changeScenario(" + changingCells + "," + values
				+ ")");
		// Nothing changes unless the cells come as a Range; values are replaced only when they
		// arrive as a String array, otherwise the old values stay.
		if (changingCells instanceof Range) {
			Range range = (Range) changingCells;
			// Uses the same getAddress arguments as Scenarios.addImpl, so the stored address keeps
			// one form.
			scenario.setChangingCellsAddress(range.getAddress(null, null, Integer.MAX_VALUE, null, null));
			if (values instanceof String[])
				scenario.setValues((String[]) values);
		}
		return null;
	}

	public Object delete() {
		return invoke(this, "deleteImpl", null, null);
	}

	public Object deleteImpl() {
		writeLog("Scenario::delete");
		// Removal is by name, so a rename made through setName is seen here.
		ScenarioModel sc = scenarios.remove(getName());
		// Reports false when the collection returned no model for that name, and true when one was
		// removed.
		if (sc == null)
			return false;
		return true;
	}

	public Object show() {
		return invoke(this, "showImpl", null, null);
	}

	public Object showImpl() {
		writeLog("Scenario::show");
		scenario.show();
		// Always reports true.
		return true;
	}
}
