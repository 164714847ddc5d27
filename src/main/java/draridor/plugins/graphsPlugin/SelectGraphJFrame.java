/*
 * Lists each graph and its steps from a two-level map (graph key, then step key, to a sorted set
 * of nodes) in a tree, and on "Show Graph" passes the chosen step's nodes and the display options
 * to GraphViewer. The constructor stores every option before building the tree, and getJTree fills
 * the graphsJTree field that the button's listener reads later. Pressing "Show Graph" first hands
 * the nodes and edge and label options to showGraphMLFromVers, then calls auxShowGraphInFrame with
 * the tree options. runFrameML is the entry that builds, sizes and shows the frame.
 */
package draridor.plugins.graphsPlugin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * This class generate the JFrame for selecting the step of a graph and showing it
 * 
 *
 */
public class SelectGraphJFrame<K> extends JFrame {
	private static final long serialVersionUID = 1L;
	private JTree graphsJTree;
	/**
	 * Graph key to step key to that step's nodes; the keys become the tree's labels and are used
	 * again to look the nodes up.
	 */
	private HashMap<K, HashMap<K, TreeSet<node>>> graphsVers;
	private boolean isTree;
	/**
	 * These five values are not used by the frame itself; they are passed unchanged to GraphViewer
	 * on each press of "Show Graph".
	 */
	private String nEdgs;
	private String edgesParam;
	private boolean extractNode;
	private boolean twoColorTree;
	private boolean omitNode;

	public SelectGraphJFrame(HashMap<K, HashMap<K, TreeSet<node>>> graphsVers, boolean isTree, String nEdgs, String edgesParam, boolean extractNode, boolean twoColorTree, boolean omitNode){
		this.graphsVers = graphsVers;
		this.isTree = isTree;
		this.nEdgs = nEdgs;
		this.edgesParam = edgesParam;
		this.extractNode = extractNode;
		this.twoColorTree = twoColorTree;
		this.omitNode = omitNode;
		setTitle("Choose the step of a graph");
		getContentPane().setLayout(new BorderLayout(10, 10));
		// getJTree runs here and sets graphsJTree, so the field is filled before either button can
		// fire.
		getContentPane().add(new JScrollPane(getJTree()), BorderLayout.CENTER);
		JPanel bPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bPn.add(getRunButton());
		bPn.add(getCancelButton());
		getContentPane().add(bPn, BorderLayout.SOUTH);
	}
	
	/**
	 * Root "Graphs", then one node per graph, then one leaf per step, in the maps' order
	 */
	private JTree getJTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Graphs");
		for (Map.Entry<K, HashMap<K, TreeSet<node>>> g: graphsVers.entrySet()) {
			DefaultMutableTreeNode graphNode = new DefaultMutableTreeNode(g.getKey());
			for (K step: g.getValue().keySet()) graphNode.add(new DefaultMutableTreeNode(step));
			root.add(graphNode);
		}
		graphsJTree = new JTree(root);
		// getRowCount is read again on each pass, so the loop also reaches rows pushed down by
		// earlier expansions: with graphs g1 and g2, expanding g1 at row 1 moves g2 from row 2 to
		// row 4, and the larger count still lets the loop expand it.
		for (int i = 0; i < graphsJTree.getRowCount(); i++) graphsJTree.expandRow(i);
		return graphsJTree;
	}
	
	/**
	 * Shows the chosen step's graph; with no step chosen it does nothing. The frame stays open.
	 */
	@SuppressWarnings("unchecked")
	private JButton getRunButton() {
		JButton showGraphButton = new JButton("Show Graph");
		showGraphButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				TreePath path = graphsJTree.getSelectionPath();
				// Three path parts means root, graph, step, so selecting the root (one part) or a
				// graph node (two parts) shows nothing.
				if (path == null || path.getPathCount() != 3) return;
				// The user objects are the K keys put in by getJTree, so the unchecked casts hold.
				K graph = (K)((DefaultMutableTreeNode)path.getPathComponent(1)).getUserObject();
				K step = (K)((DefaultMutableTreeNode)path.getPathComponent(2)).getUserObject();
				GraphViewer.showGraphMLFromVers(graphsVers.get(graph).get(step), nEdgs, edgesParam, extractNode, omitNode);
				// A failure while opening the graph window is only printed, and the frame stays
				// open.
				try {
					GraphViewer.auxShowGraphInFrame(isTree, twoColorTree);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return showGraphButton;
	}
	
	private JButton getCancelButton() {
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Disposes just this frame; the viewer windows it opened stay.
				dispose();
			}
		});
		return cancelButton;
	}
	
	/**
	 * Opens the frame listing the graphs and their steps. Closing it keeps the host running.
	 */
	public static <K> void runFrameML(HashMap<K, HashMap<K, TreeSet<node>>> graphsVers, boolean isTree, String nEdgs, String edgesParam, boolean extractNode, boolean twoColorTree, boolean omitNode) {
		SelectGraphJFrame<K> frame = new SelectGraphJFrame<K>(graphsVers, isTree, nEdgs, edgesParam, extractNode, twoColorTree, omitNode);
		// Disposing rather than exiting lets the host keep running after the window closes.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(new Dimension(400, 400));
		// With null the frame is centred on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
