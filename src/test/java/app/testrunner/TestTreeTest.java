/*
 * Builds a throw-away program folder on disk, points user.dir at it, and checks what TestLoader
 * and the test-tree dialog build from it. folder writes the files. The tests then open the dialog
 * through the GUI helper, record a case against the feature config, or expect a missing config to
 * be reported. restore puts user.dir back after every test, because each test reads its folder
 * through that property.
 */
package app.testrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.testrunner.core.TestCaseInfo;
import app.testrunner.core.XmlNode;
import app.testrunner.ui.tree.ConfigTreeNode;
import app.testrunner.ui.tree.TestNode;

import emo.system.Gui;

import java.awt.Dialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * Test tree: the config file, feature config and test sources in a program folder load as three trees.
 */
public class TestTreeTest {
    /**
     * Captured when the test instance is created, before any test changes the property.
     */
    private final String userDir = System.getProperty("user.dir");

    @After
    public void restore() {
        System.setProperty("user.dir", userDir);
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A program folder: one package calc, feature category A (features 1, 2), test class TSum and source file Sum. */
    private static Path folder() throws Exception {
        Path dir = Files.createTempDirectory("tests");
        // The top config names the jar, package calc with its source path and feature file, and a
        // user-name section that getUserNameConfig later needs.
        write(dir.resolve("config.xml"), "<config><jar value='tests.jar'/><package value='calc'><path value='src//unittest/calc.java'/>"
            + "<file value='calc.xml'/></package><UserName><user value='张三'/></UserName></config>");
        write(dir.resolve("unittest/testtool/xml/config.xml"), "<config><package value='calc'><path value='src//unittest/calc.java'/>"
            + "<file value='calc.xml'/></package></config>");
        // Group A with points 1 and 2 becomes one category node with two leaf children.
        write(dir.resolve("unittest/testtool/xml/calc.xml"), "<calc><group value='A'><point value='1'/><point value='2'/></group></calc>");
        // Test classes sit under the path given in config, and product sources sit under emo/calc;
        // these give the two source trees checked later.
        write(dir.resolve("unittest/calc.java/TSum.java"), "class TSum {}");
        write(dir.resolve("emo/calc/Sum.java"), "class Sum {}");
        return dir;
    }

    @Test
    public void testTreeOpensFromTheMenu() throws Exception {
        Gui.start();
        // user.dir must point at the folder before the menu opens the dialog that reads it.
        System.setProperty("user.dir", folder().toString());
        Gui.menu("工具", "测试树");
        Dialog d = Gui.dialog("测试树");
        JTree config = Gui.find(d, JTree.class, t -> t.isShowing());
        TreeNode root = (TreeNode) config.getModel().getRoot();
        assertEquals(1, root.getChildCount());
        ConfigTreeNode calc = (ConfigTreeNode) root.getChildAt(0);
        assertEquals("A", calc.getXmlNode().getChildren()[0].getValue());
        assertEquals(2, calc.getChildAt(0).getChildCount());
        assertTrue(calc.getChildAt(0).getChildAt(0).isLeaf());
        PageViewer viewer = (PageViewer) d;
        TestNode tests = viewer.getLoader().getUnitTestRoot();
        // The class node sits three levels down: root, then two levels, then TSum.
        assertEquals("TSum", ((TestNode) tests.getChildAt(0).getChildAt(0).getChildAt(0)).getUserObject());
        TestNode emo = viewer.getLoader().getEmoRoot();
        // The product tree reports the dotted path emo.calc.Sum for Sum.java.
        assertEquals("emo.calc.Sum", ((TestNode) emo.getChildAt(0).getChildAt(0).getChildAt(0)).getPackagePath());
        // The page is switched on the event thread, after which page 1's tree must be the one
        // showing.
        Gui.onEdt(() -> viewer.showPage(1));
        assertTrue(viewer.getTree(1).isShowing());
        Gui.onEdt(d::dispose);
    }

    @Test
    public void casesWithFunctionPointsAttachToTheConfig() throws Exception {
        System.setProperty("user.dir", folder().toString());
        TestLoader loader = new TestLoader();
        TestCaseInfo info = new TestCaseInfo("testAdd");
        info.className = "j.calc.TSum";
        // The group character sits in the high 32 bits and the point in the low bits: 'A' is 65,
        // giving 65 << 32 | 2 for group A, point 2.
        info.ids = new long[] {((long) 'A' << 32) | 2};
        info.statId = 7;
        loader.recordCase(info);
        XmlNode group = ((ConfigTreeNode) loader.getRootNode().getChildAt(0)).getXmlNode().getChildren()[0];
        // The case is listed on group A and on point 2, but not on point 1.
        assertTrue(group.getCases().contains(info));
        assertTrue(group.getChildren()[1].getCases().contains(info));
        assertTrue(group.getChildren()[0].getCases().isEmpty());
        assertEquals(1, loader.getCoverageStats().size());
        // After reload, the tree still has its single package node.
        loader.reload();
        assertEquals(1, loader.getRootNode().getChildCount());
        assertNotNull(loader.getUserNameConfig());
    }

    @Test
    public void missingConfigIsReported() throws Exception {
        // The folder has no config.xml, so construction must throw an IllegalArgumentException
        // that names the file; reaching the next line fails the test.
        System.setProperty("user.dir", Files.createTempDirectory("empty").toString());
        try {
            new TestLoader();
            throw new AssertionError("loaded");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("config.xml"));
        }
    }
}
