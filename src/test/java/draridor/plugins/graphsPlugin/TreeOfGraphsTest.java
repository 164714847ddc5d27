/*
 * Tests the step window reached through graph type 3: it lists graph g1 with steps 1 and 2 and g2
 * with step 1, shows the chosen step's graph, and the chooser's extract and omit options change
 * the vertex labels.
 */
package draridor.plugins.graphsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.swing.JTree;

import org.junit.Test;

public class TreeOfGraphsTest extends PluginTestBase {

	/** Opens the step window from the chooser, shows g1's step 2 and closes the window. */
	static GraphViewer showSecondStep(SelectParamsJFrame chooser) throws Exception {
		show(chooser, 3);
		SelectGraphJFrame<?> steps = newest(SelectGraphJFrame.class);
		JTree tree = all(steps, JTree.class).get(0);
		assertEquals("[Graphs, g1, 1, 2, g2, 1]", rows(tree));
		GraphViewer before = viewer();
		edt(button(steps, "Show Graph")::doClick);
		// With no step selected, "Show Graph" leaves the same viewer in place.
		assertSame(before, viewer());
		edt(() -> {
			// Row 3 is g1's step "2".
			tree.setSelectionRow(3);
			button(steps, "Show Graph").doClick();
			button(steps, "Cancel").doClick();
		});
		assertFalse(steps.isDisplayable());
		return viewer();
	}

	@Test
	public void chosenStepShowsItsVerticesEdgesAndLabels() throws Exception {
		SelectParamsJFrame chooser = start(example(), "graphs");
		GraphViewer v = showSecondStep(chooser);
		assertEquals("[3 red split, 4 green, 5 blue]", vertices(v));
		assertEquals("[3-4, 3-5]", edges(v));

		edt(button(chooser, "Extract node (that is, replace nodes like R{i} for i).")::doClick);
		// With extract ticked the descriptions become R{3}, G{4}, B{5}; omit then shortens them to
		// R, G and B.
		assertEquals("[3 red R{3}, 4 green G{4}, 5 blue B{5}]", vertices(showSecondStep(chooser)));

		edt(button(chooser, "Omit node (if found R{i}, show R).")::doClick);
		assertEquals("[3 red R, 4 green G, 5 blue B]", vertices(showSecondStep(chooser)));
	}
}
