/*
 * Shared helpers for the plug-in tests: they build configs from properties text or the example
 * files, call the entry point on the event thread, find windows and components by walking the
 * component tree, capture and close warning dialogs, and turn the viewer's graph into sorted
 * strings for comparison. After each test every window is disposed, so the newest-window lookups
 * never see one from an earlier test.
 */
package draridor.plugins.graphsPlugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import obteRix.DrariDorHost;
import obteRix.IDrariDorConfig;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Starts the plug-in through the host stand-in's config and reads what its windows show.
 */
abstract class PluginTestBase {

	@BeforeClass
	public static void makeUserFiles() {
		// Creates the userfiles directory, as the host's main does, before any test starts the
		// plug-in.
		new File("userfiles").mkdirs();
	}

	@After
	public void closeWindows() throws Exception {
		// Leftover windows would otherwise be found by newest and viewer in the next test.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static IDrariDorConfig config(String numeric, String text) throws Exception {
		Properties n = new Properties(), t = new Properties();
		// Each "key=value" line becomes a property; DrariDorHost then stores whole numbers as
		// Integer and others as Double.
		n.load(new StringReader(numeric));
		t.load(new StringReader(text));
		return new DrariDorHost(n, t);
	}

	static IDrariDorConfig example() throws Exception {
		return new DrariDorHost(DrariDorHost.read("example/numeric.properties"), DrariDorHost.read("example/text.properties"));
	}

	static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until the task ends, so the windows it opens exist when the test
		// goes on.
		SwingUtilities.invokeAndWait(r);
	}

	/** Calls the entry point as the host does and returns the chooser it opens. */
	static SelectParamsJFrame start(IDrariDorConfig config, String... args) throws Exception {
		edt(() -> GraphViewer.entryPoint(args, config));
		return newest(SelectParamsJFrame.class);
	}

	/** Picks a graph type in the chooser and presses its "Show Graph". */
	static void show(SelectParamsJFrame chooser, int type) throws Exception {
		edt(() -> {
			all(chooser, JComboBox.class).get(0).setSelectedIndex(type);
			button(chooser, "Show Graph").doClick();
		});
	}

	/** Runs r on the event thread and returns the message of the warning it shows, closing it. */
	static String warningOf(Runnable r) throws Exception {
		// invokeLater is used because a modal dialog blocks the task that opens it, so waiting for
		// it would hang; the loop polls up to 100 times, 100 ms apart, and returns null if no
		// dialog shows.
		SwingUtilities.invokeLater(r);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// The message of the first option pane inside the dialog is the warning text.
					Object message = all((JDialog) w, JOptionPane.class).get(0).getMessage();
					edt(w::dispose);
					return message.toString();
				}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Keeps the last displayable match in the order Window.getWindows returns, or null if none.
	 */
	static <T extends Window> T newest(Class<T> type) {
		T found = null;
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isDisplayable()) found = type.cast(w);
		return found;
	}

	/** The viewer of the newest graph window. */
	static GraphViewer viewer() {
		GraphViewer found = null;
		for (Window w : Window.getWindows())
			if (w.isDisplayable() && !all(w, GraphViewer.class).isEmpty()) found = all(w, GraphViewer.class).get(0);
		return found;
	}

	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// The walk is depth first, and a matching container is both added and searched, so
			// nested matches follow it.
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		return null;
	}

	static String rows(JTree tree) {
		List<String> rows = new ArrayList<String>();
		// Only visible rows are listed, so collapsed nodes' children are left out.
		for (int i = 0; i < tree.getRowCount(); i++) rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		return rows.toString();
	}

	/** The viewer's vertices as "value color [description]", sorted. */
	static String vertices(GraphViewer v) {
		TreeSet<String> found = new TreeSet<String>();
		for (node n : v.graph.getVertices())
			found.add(n.getValue() + " " + n.getColor() + (n.getDesc().equals("null") ? "" : " " + n.getDesc()));
		return found.toString();
	}

	/** The viewer's edges as "end-end", sorted. */
	static String edges(GraphViewer v) {
		TreeSet<String> found = new TreeSet<String>();
		for (edge e : v.graph.getEdges()) {
			TreeSet<String> ends = new TreeSet<String>();
			for (node n : v.graph.getIncidentVertices(e)) ends.add(n.getValue());
			// The ends are sorted, so each edge prints the same whichever way it was stored: ends
			// b and a give "a-b".
			found.add(ends.first() + "-" + ends.last());
		}
		return found.toString();
	}
}
