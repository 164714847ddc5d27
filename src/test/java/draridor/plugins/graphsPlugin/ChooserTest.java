/*
 * Tests the parameter chooser that GraphViewer.entryPoint opens: its trees and default labels, the
 * warning when no mode is given, how a selected group feeds the graph, how the combo box swaps
 * trees and how checkboxes enable each other, and the chooser's own main. Each test opens it
 * through the base class's start and acts on the event thread.
 */
package draridor.plugins.graphsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.Test;

public class ChooserTest extends PluginTestBase {

	@Test
	public void startShowsParameterGroupsDefaultsAndTreeOptions() throws Exception {
		SelectParamsJFrame chooser = start(example(), "graphs", "tree", "onecolor");
		List<JTree> trees = all(chooser, JTree.class);
		// Five trees are expected; the first lists the numeric vertex parameters and the fifth the
		// text ones, each under its root row.
		assertEquals(5, trees.size());
		assertEquals("[Params, e, n, ne]", rows(trees.get(0)));
		assertEquals("[Text params, ed, versAttr, versInfo]", rows(trees.get(4)));
		String titles = "";
		for (JLabel l : all(chooser, JLabel.class)) titles += l.getText();
		for (String def : new String[] {"n", "ne", "e", "versInfo", "versAttr"})
			assertTrue(def, titles.contains("(default: " + def + ")"));
		// The "tree" argument ticks this box, while "onecolor" keeps the bicolor box unticked.
		assertTrue(button(chooser, "Is the graph a tree?").isSelected());
		assertFalse(button(chooser, "Bicolor tree?").isSelected());
	}

	@Test
	public void startWithoutModeWarns() throws Exception {
		// An empty argument array and a single empty string are both expected to count as no mode.
		for (String[] args : new String[][] {{}, {""}})
			assertTrue(warningOf(() -> GraphViewer.entryPoint(args, null)).startsWith("There is no graph mode defined"));
	}

	@Test
	public void groupNodeBecomesThePanelsChoice() throws Exception {
		SelectParamsJFrame chooser = start(example(), "graphs");
		JTree vertices = all(chooser, JTree.class).get(0);
		edt(() -> {
			vertices.setSelectionRow(3); // group "ne", 4 vertices
			vertices.setSelectionRow(0); // the root is ignored
		});
		// The viewer then shows the four vertices and three edges of group "ne", so the later root
		// selection did not replace the group choice.
		show(chooser, 0);
		assertEquals("[1 magenta, 2 magenta, 3 magenta, 4 magenta]", vertices(viewer()));
		assertEquals("[1-2, 1-3, 3-4]", edges(viewer()));
	}

	@Test
	public void comboSwapsEdgesListAndOptionsExcludeEachOther() throws Exception {
		SelectParamsJFrame chooser = start(example(), "graphs");
		JComboBox combo = all(chooser, JComboBox.class).get(0);
		// Choosing item 2 puts the text parameters tree in the third place; item 1 puts the
		// numeric one back.
		edt(() -> combo.setSelectedIndex(2));
		assertEquals("Text params", all(chooser, JTree.class).get(2).getModel().getRoot().toString());
		edt(() -> combo.setSelectedIndex(1));
		assertEquals("Params", all(chooser, JTree.class).get(2).getModel().getRoot().toString());

		AbstractButton extract = button(chooser, "Extract node (that is, replace nodes like R{i} for i).");
		AbstractButton omit = button(chooser, "Omit node (if found R{i}, show R).");
		// Omit stays disabled until extract is ticked, and bicolor until the tree box is ticked,
		// since this chooser was started without "tree".
		assertFalse(omit.isEnabled());
		edt(extract::doClick);
		assertTrue(omit.isEnabled());
		AbstractButton bicolor = button(chooser, "Bicolor tree?");
		assertFalse(bicolor.isEnabled());
		edt(button(chooser, "Is the graph a tree?")::doClick);
		assertTrue(bicolor.isEnabled());

		edt(button(chooser, "Cancel")::doClick);
		// Cancel disposes the chooser, so it is no longer displayable.
		assertFalse(chooser.isDisplayable());
	}

	@Test
	public void ownMainOpensVoidTreesAtUsableSize() throws Exception {
		edt(() -> SelectParamsJFrame.main(new String[0]));
		// An empty task on the event thread lets any events queued by main run before the frame is
		// looked up.
		edt(() -> {});
		SelectParamsJFrame frame = newest(SelectParamsJFrame.class);
		assertTrue(frame.getContentPane().getWidth() >= 800 && frame.getContentPane().getHeight() >= 400);
		JComboBox combo = all(frame, JComboBox.class).get(0);
		edt(() -> combo.setSelectedIndex(2));
		// After switching the combo box away and back, every one of the five trees still holds
		// only its "Void tree" row.
		edt(() -> combo.setSelectedIndex(0));
		List<JTree> trees = all(frame, JTree.class);
		assertEquals(5, trees.size());
		for (JTree t : trees) assertEquals("[Void tree]", rows(t));
	}
}
