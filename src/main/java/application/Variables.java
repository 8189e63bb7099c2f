/*
 * Keeps a list of Variable objects in step with a name-to-value ObjectTable held in a document's
 * settings. The constructor loads that table, creating and attaching an empty one when the
 * settings hold none, and wraps each entry. After that, add and delete change the table and the
 * list together, while lookups go through the list by position or by name.
 */
package application;

import application.workbooks.workbook.documents.Document;

import emo.doors.ObjectTable;

import app.text.model.StyleAttrs;
import core.settings.doc.DocSettings;
import core.model.document.MDocument;

import java.util.Iterator;
import java.util.Vector;

import vba.office.OfficeBaseImpl;

//Variables class represents a collection of document variables.
public class Variables extends OfficeBaseImpl {
    private Vector vars; // holds Variable objects
    private ObjectTable table; // name to value table stored in the document

    public Variables(IApplication app, Object obj) {
        super(app, obj);
        vars = new Vector();

        if (obj instanceof Document) {
            init((Document) obj);
        }
    }
    
    private void init(Document doc) {
        // The saved flag is read before a table may be created and written back at the end, so
        // attaching a new table does not leave the workbook looking unsaved.
        boolean saved = doc.getWorkbook().isSaved();
        MDocument document = doc.getMDocument();

        Object obj = document.getSettings().getAttributeHandler().getVariableTable((DocSettings)document.getSettings());
        if (obj instanceof ObjectTable) {
            table = (ObjectTable) obj;
        } else if (table == null) {
            table = new ObjectTable(10);
            StyleAttrs styleAttrs = new StyleAttrs();
            document.getSettings().getAttributeHandler().setVariableTable(styleAttrs, table);
            document.getSettings().applyAttributes(styleAttrs);
        }

        if (table.size() != 0) {
            // The list order follows the table's key iteration order.
            Iterator iter = table.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Variable var = new Variable(getApplication(), getParent(), key.toString(), table.get(key));
                vars.add(var);
            }
        }
        doc.getWorkbook().setSaved(saved);
    }

    public int getCount() {
        writeDebugLog("Variables::getCount");
        return vars.size();
    }

    //a null or empty name returns null
    public Variable add(String name, Object value) {
        writeDebugLog("Variables::add(" + name + "," + value + ")");
        if (name == null || name.length() == 0) {
            return null;
        }

        // A null value is stored as the string "NULL", so add("x", null) puts "NULL" into both the
        // table and the Variable.
        Object obj = value == null ? "NULL" : value;
        table.put(name, obj);
        mustSave();
        //an existing variable of that name gets the new value
        for (int i = 0; i < vars.size(); i++) {
            Variable variable = (Variable) vars.get(i);
            if (variable.getName().equals(name)) {
                variable.setValue(obj);
                return variable;
            }
        }
        Variable var = new Variable(getApplication(), getParent(), name, obj);
        vars.add(var);
        return var;
    }

    //name | index
    public Variable item(Object obj) {
        writeDebugLog("Variables::item(" + obj + ")");
        if (obj instanceof Integer) {
            int index = ((Integer) obj).intValue();
            // Integer positions are zero-based: with three variables, item(2) returns the third
            // and item(3) or item(-1) returns null. An argument of any other type also returns
            // null.
            if (index < 0 || index > vars.size() - 1) {
                return null;
            }
            return (Variable) vars.get(index);
        } else if (obj instanceof String) {
            for (int i = 0; i < vars.size(); i++) {
                Variable var = (Variable) vars.get(i);
                if (var != null) {
                    String name = var.getName();
                    if (name != null && name.equals(obj)) {
                        return var;
                    }
                }
            }
        }
        return null;
    }

    protected void delete(Variable var) {
        if (var != null) {
            table.remove(var.getName());
        }
        vars.remove(var);
    }

    protected int getIndex(Variable var) {
        // Returns -1 when the variable is not in this collection.
        return vars.indexOf(var);
    }
    
    //when var modified, mark modified
    private void mustSave(){
    	// Only a Document parent is marked modified, through that document's own parent; with any
    	// other parent, add changes the table without setting a flag.
    	Object parent = getParent();
    	if (parent instanceof Document) {
    		Document doc = (Document)parent;
    		doc.getParent().setModifiedFlag(true);
    	}
    }
}
