/*
 * Exposes a worksheet's scenario collection as a scripting object that counts, adds, looks up,
 * summarizes and merges scenarios. Each public method passes the name of its Impl counterpart,
 * with argument types and values, to the inherited invoke, and the Impl method does the work.
 * Every Scenario it returns shares this object's parent and collection, so those wrappers act on
 * the same models.
 */
package vba.excel;

import emo.interfaces.ss.ma.ScenarioCollection;
import emo.interfaces.ss.ma.ScenarioModel;

import application.workbooks.Workbook;
import application.workbooks.workbook.worksheets.Worksheet;

import vba.office.OfficeBaseImpl;

public class Scenarios extends OfficeBaseImpl {
	private static final short clsid = 2171;
	ScenarioCollection scenarios;

	public Scenarios(Object application, Object parent, ScenarioCollection scenarios) {
		super(application, parent);
		this.scenarios = scenarios;
	}

	public int getCount() {
		return (Integer) invoke(this, "getCountImpl", null, null);
	}

	public int getCountImpl() {
		writeLog("Scenarios::getCount");
		return scenarios.getCount();
	}

	public Scenario add(String scenarioName, Object changingCells,
			Object values, Object comment, Object locked, Object hide) {
		return (Scenario) invoke(this, "addImpl", new Class[] { String.class,
				Object.class, Object.class, Object.class, Object.class,
				Object.class }, new Object[] { scenarioName, changingCells,
				values, comment, locked, hide });
	}

	public Scenario addImpl(String scenarioName, Object changingCells,
			Object values, Object comment, Object locked, Object hide) {
		writeLog("Scenarios::add(" + scenarioName + "," + changingCells + ","
				+ values + "," + comment + "," + locked + "," + hide + ")");
		ScenarioModel scenario = null;
		// A scenario is created only when the changing cells come as a Range; for any other type
		// nothing is added and null is returned.
		if (changingCells instanceof Range) {
			Range range = (Range) changingCells;
			String caddress = range.getAddress(null, null, Integer.MAX_VALUE, null,
					null);
			// A comment of any type is stored as its toString text; a null comment stays null.
			scenario = scenarios.add(scenarioName, caddress, comment == null ? null : comment.toString());
			// Values, locked and hidden are applied after creation, and only when they have the
			// expected type.
			if (values instanceof String[])
				scenario.setValues((String[]) values);
			if (locked instanceof Boolean)
				scenario.setLocked((Boolean) locked);
			if (hide instanceof Boolean)
				scenario.setHidden((Boolean) hide);
		} else
			return null;
		return new Scenario(getApplication(), getParent(), scenarios, scenario);
	}

	public Object createSummary(int b, Object range) {
		return invoke(this, "createSummaryImpl", new Class[] { int.class,
				Object.class }, new Object[] { b, range });
	}

	public Object createSummaryImpl(int b, Object range) {
		writeLog("Scenarios::createSummary(" + b + "," + range + ")");
		// Acts only when b is 1 and the range is a Range; in every case the method reports true.
		if (b == 1 && range instanceof Range) {
			Range rs = (Range) range;
			String address = rs.getAddress(null, null, Integer.MAX_VALUE, null, null);
			scenarios.createSummary(address);
		}
		return true;
	}

	public Scenario item(Object index) {
		return (Scenario) invoke(this, "itemImpl", new Class[] { Object.class },
				new Object[] { index });
	}

	public Scenario itemImpl(Object index) {
		writeLog("Scenarios::item(" + index + ")");
		Scenario scenario = null;
		// A String index looks the scenario up by name.
		if (index instanceof String) {
			String key = (String) index;
			scenario = new Scenario(getApplication(), getParent(), scenarios,
					scenarios.getByName(key));
		} else if (index instanceof Integer) {
			int key = (Integer) index;
			// An Integer index is one-based, so item(1) reads position 0 of the collection; an
			// index of any other type returns null.
			key--;
			scenario = new Scenario(getApplication(), getParent(), scenarios,
					scenarios.getAt(key));
		}
		return scenario;
	}

	public Object merge(Object sheet) {
		return invoke(this, "mergeImpl", new Class[] { Object.class },
				new Object[] { sheet });
	}

	public Object mergeImpl(Object sheet) {
		writeLog("Scenarios::merge(" + sheet + ")");
		if (sheet instanceof Worksheet) {
			Worksheet ws = (Worksheet) sheet;
			// The worksheet's parent must be a Workbook; its full name and the sheet name identify
			// the source passed to merge.
			Workbook workbook = (Workbook) ws.getParent();
			scenarios.merge(workbook.getFullName(), ws.getName());
		}
		// Reports true even when the argument was not a Worksheet and nothing was merged.
		return true;
	}
}
