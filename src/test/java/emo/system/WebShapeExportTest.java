/*
 * Tests the shape export of AutoShapeManager. The first test exports a text document's shape
 * through an RMI registry on a free local port, and then moves the shape through changeShape,
 * which takes a map keyed like the exported one. The second test runs the chart wizard on a filled
 * sheet and exports the chart's type list and data ranges. An exported shape is a map whose _ID is
 * the object id plus one and whose _SHOW_RECT holds x, y, width and height.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;

import briletia.interfaces.autoShape.IAutoShapeManager;
import briletia.office.autoShape.AutoShapeManager;

import emo.doors.ResourceLib;
import emo.interfaces.graphics.ISolidObject;

import engine.wp.edit.shape.ShapeMediatorImpl;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Shape export of the web editor (R22): shapes in a text document exported and moved through the remote shape manager, and a chart's data range on a sheet.
 */
public class WebShapeExportTest {
    @Test
    public void exportsAndMovesShapesOverRmi() throws Exception {
        DocumentCore doc = new DocumentCore("t");
        doc.insertText(0, "hello");
        ShapeMediatorImpl mediator = ShapeMediatorImpl.of(doc);
        // The box is created at x 10, y 20 with a width of 100 and a height of 50, which are the
        // numbers expected in _SHOW_RECT.
        ISolidObject box = mediator.create(1, 1, 2, 10, 20, 100, 50);
        int port = Gui.freePort();
        Registry registry = LocateRegistry.createRegistry(port);
        AutoShapeManager manager = new AutoShapeManager(ResourceLib.SHARED, mediator, null, 2, null);
        registry.rebind("shapes", manager);
        // The manager is reached through its registry stub over the loopback address, so the call
        // goes through RMI.
        IAutoShapeManager remote = (IAutoShapeManager) LocateRegistry.getRegistry("127.0.0.1", port).lookup("shapes");
        // The object array also holds a null; only the first exported entry is checked.
        Map shape = (Map) remote.getObjects(new ISolidObject[] {box, null}, new Hashtable(), "u1").get(0);
        assertEquals(box.getObjectID() + 1, shape.get("_ID"));
        assertArrayEquals(new float[] {10, 20, 100, 50}, (float[]) shape.get("_SHOW_RECT"), 0);
        // The new rectangle is sent as doubles under x, y, width and height, and the result is
        // compared as a float array.
        HashMap<String, Object> move = new HashMap<String, Object>(Map.of("_ID", box.getObjectID() + 1,
            "_SHOW_RECT", new HashMap<String, Object>(Map.of("x", 15.0, "y", 25.0, "width", 120.0, "height", 60.0))));
        // changeShape is called on the manager itself, not through the stub, and returns the
        // updated shape map first.
        shape = (Map) ((List) manager.changeShape(new ISolidObject[] {box}, new java.util.ArrayList(List.of(move)), 12, new Hashtable(), "u1")).get(0);
        assertArrayEquals(new float[] {15, 25, 120, 60}, (float[]) shape.get("_SHOW_RECT"), 0);
    }

    @Test
    public void exportsTheDataRangesOfAChart() throws Exception {
        FocusPanel doc = ChartWizardTest.filledBook();
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        Gui.menuAndWait("插入", "图表向导");
        // No mediator is passed here; the chart is taken from the sheet's drawing layer.
        Map chart = (Map) new AutoShapeManager(ResourceLib.SHARED, null, null, 2, null)
            .getObjects(sheet.getDrawingLayer().getCurrentObjects(), new Hashtable(), "u1").get(0);
        assertEquals(List.of("column"), chart.get("chartList"));
        // Values B2:C3, series names B1:C1, categories A2:A3
        assertEquals(List.of(Map.of("sr", 1, "sc", 1, "er", 2, "ec", 2), Map.of("sr", 0, "sc", 1, "er", 0, "ec", 2),
            Map.of("sr", 1, "sc", 0, "er", 2, "ec", 0)), chart.get("ranges"));
    }
}
