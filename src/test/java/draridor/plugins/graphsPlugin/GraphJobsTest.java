/*
 * Tests what the viewer draws for graph types 0, 1 and 2 (numeric from vertices, numeric from
 * edges, text from edges), the tree view and its colouring, and the viewer's zoom and layout
 * controls. Each case builds a config from properties text, opens the chooser, presses "Show
 * Graph" and reads the newest viewer back as sorted strings.
 */
package draridor.plugins.graphsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import obteRix.IDrariDorConfig;

import org.junit.Test;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.LayoutDecorator;
import edu.uci.ics.jung.algorithms.layout.TreeLayout;
import edu.uci.ics.jung.graph.Tree;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

public class GraphJobsTest extends PluginTestBase {

	static final String NO_GRAPH = "There is no graph defined for this application.";

	@Test
	public void numericFromVerticesSkipsEdgesOutsideAndWarnsWithoutEdgesNumber() throws Exception {
		// With n=3 the third edge, 3-4, names vertex 4, beyond the three vertices, so only 1-2 and
		// 2-3 are drawn.
		show(start(config("n=3\nne=3\ne{1,1}=1\ne{1,2}=2\ne{2,1}=2\ne{2,2}=3\ne{3,1}=3\ne{3,2}=4", ""), "graphs"), 0);
		assertEquals("[1 magenta, 2 magenta, 3 magenta]", vertices(viewer()));
		assertEquals("[1-2, 2-3]", edges(viewer()));

		// Without ne the edges cannot be counted, and pressing "Show Graph" is expected to warn
		// NO_GRAPH.
		SelectParamsJFrame chooser = start(config("n=3", ""), "graphs");
		assertEquals(NO_GRAPH, warningOf(() -> button(chooser, "Show Graph").doClick()));
	}

	@Test
	public void numericFromEdgesMakesOneVertexPerEndpoint() throws Exception {
		// No n is given; the vertices come from the edge ends, so 7 appears even though 3 to 6 do
		// not.
		show(start(config("ne=2\ne{1,1}=1\ne{1,2}=2\ne{2,1}=2\ne{2,2}=7", ""), "graphs"), 1);
		assertEquals("[1 magenta, 2 magenta, 7 magenta]", vertices(viewer()));
		assertEquals("[1-2, 2-7]", edges(viewer()));
	}

	@Test
	public void textFromEdgesKeepsVertexNamedNAndWarnsOnMissingEnd() throws Exception {
		// A vertex whose value is the text "n" is kept as an ordinary vertex.
		show(start(config("ne=2", "ed{1,1}=a\ned{1,2}=n\ned{2,1}=n\ned{2,2}=b"), "graphs"), 2);
		assertEquals("[a magenta, b magenta, n magenta]", vertices(viewer()));
		assertEquals("[a-n, b-n]", edges(viewer()));

		// ed{2,2} is missing, so the second edge has only one end and an error warning is
		// expected.
		IDrariDorConfig broken = config("ne=2", "ed{1,1}=a\ned{1,2}=b\ned{2,1}=b");
		SelectParamsJFrame chooser = start(broken, "graphs");
		String warning = warningOf(() -> {
			// Both actions sit inside warningOf's task so they run on the event thread, where the
			// modal warning appears.
			all(chooser, JComboBox.class).get(0).setSelectedIndex(2);
			button(chooser, "Show Graph").doClick();
		});
		assertTrue(warning.endsWith("or its definition presents errors."));
	}

	@Test
	public void treeViewColoursLevelsOnlyWhenBicolor() throws Exception {
		show(start(example(), "graphs", "tree"), 0);
		assertTrue(viewer().layout instanceof TreeLayout);
		// Without "onecolor" the colours alternate by level, red at even depths and green at odd
		// ones.
		assertEquals("[1 red, 2 green, 3 green, 4 red, 5 red]", vertices(viewer()));

		show(start(example(), "graphs", "tree", "onecolor"), 0);
		assertTrue(viewer().layout instanceof TreeLayout);
		assertEquals("[1 magenta, 2 magenta, 3 magenta, 4 magenta, 5 magenta]", vertices(viewer()));

		// In a triangle each vertex ends an edge, and the walk reaches placed vertices again
		show(start(config("n=3\nne=3\ne{1,1}=1\ne{1,2}=2\ne{2,1}=2\ne{2,2}=3\ne{3,1}=3\ne{3,2}=1", ""), "graphs", "tree"), 0);
		// The triangle still yields a tree of all three vertices, and each is coloured by its
		// depth parity.
		Tree<node, edge> tree = (Tree<node, edge>) viewer().layout.getGraph();
		assertEquals(3, tree.getVertexCount());
		for (node n : tree.getVertices())
			assertEquals(tree.getDepth(n) % 2 == 0 ? "red" : "green", n.getColor());
	}

	@Test
	public void viewerControlsZoomAndRelayout() throws Exception {
		show(start(example(), "graphs"), 0);
		GraphViewer viewer = viewer();
		VisualizationViewer<node, edge> vv = viewer.vv;
		edt(button(viewer, "+")::doClick);
		// One "+" press is expected to zoom by 1.1 and one "-" press to return to 1.0.
		assertEquals(1.1, scale(vv), 1e-3);
		edt(button(viewer, "-")::doClick);
		assertEquals(1.0, scale(vv), 1e-3);

		JComboBox modeBox = all(viewer, JComboBox.class).get(0);
		assertEquals(ModalGraphMouse.Mode.PICKING, modeBox.getSelectedItem());
		JComboBox layoutBox = all(viewer, JComboBox.class).get(1);
		edt(() -> layoutBox.setSelectedItem(CircleLayout.class));
		// The new layout is applied outside this thread, so the check polls for up to about ten
		// seconds.
		for (int i = 0; i < 100 && !(shown(vv) instanceof CircleLayout); i++) Thread.sleep(100);
		assertTrue(shown(vv) instanceof CircleLayout);
		// The layout swap keeps the viewer's own graph object.
		assertSame(viewer.graph, shown(vv).getGraph());
	}

	/** The layout the viewer shows, without the viewer's caching wrapper. */
	static Layout<node, edge> shown(VisualizationViewer<node, edge> vv) {
		// The viewer wraps its layout in a decorator; getDelegate returns the layout it wraps.
		return ((LayoutDecorator<node, edge>) vv.getGraphLayout()).getDelegate();
	}

	static double scale(VisualizationViewer<node, edge> vv) {
		// The overall zoom is the product of the layout and view scales, so it is right whichever
		// layer the buttons change.
		return vv.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getScale()
			* vv.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).getScale();
	}
}
