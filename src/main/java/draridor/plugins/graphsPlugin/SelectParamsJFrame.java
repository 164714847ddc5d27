/*
 * Builds a Swing window where the user picks, from trees of configuration parameters, which
 * parameter fills each of five graph roles (vertex count, edge count, edge list, vertex info,
 * vertex attributes), along with a graph type and display options, then passes these choices to
 * GraphViewer. chooseParams groups the config's numeric and text parameters by the name before the
 * first '{' into two Tree<String> hierarchies and hands them to the constructor. The constructor
 * shows the numeric tree in the first three columns and the text tree in the last two. Selecting a
 * node in a column writes into selectedParams, and the combo box swaps the edge-list column
 * between the two trees. Show Graph reads selectedParams, the combo index and the four check boxes
 * at the moment it is clicked.
 */
package draridor.plugins.graphsPlugin;

import obteRix.IDrariDorConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * This class generate the JFrame for selecting params and generate graph
 * 
 *
 */
public class SelectParamsJFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * viewerJTree, partialPanel, viewerJSPane, innerTree, selectedParams and titles are all
	 * indexed 0..4 by column, in the same left-to-right order.
	 */
	private JTree[] viewerJTree = new JTree[5];
	private JPanel mainPanel;
	private JPanel innerPanel;
	private JPanel[] partialPanel = new JPanel[5];
    /**
     * Wraps column 2 so that only that column can be replaced when the graph type changes, while
     * its slot in the grid stays the same.
     */
    private JPanel variablePanel;
	private JScrollPane[] viewerJSPane = new JScrollPane[5];
	
	/**
	 * Source tree for each column; the combo listener reassigns slot 2 and then forces that column
	 * to be rebuilt.
	 */
	private Tree[] innerTree = new Tree[5];
	/**
	 * Numeric and text parameter trees, kept so the edge-list column can be switched back and
	 * forth between them.
	 */
	Tree t; Tree tText;
	
	private String name;
	
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";
	
	private IDrariDorConfig config;
	
	private JButton showGraphButton; 
	private JButton cancelButton; 
	private JCheckBox extractNodeCheck;
	private JCheckBox omitNodeCheck;
	private boolean defaultIsTreeValue = false;
	private boolean defaultIsBicolorTreeValue = true;
	private JCheckBox isTreeCheck;
	private JCheckBox isBicolorTreeCheck;
	private JComboBox graphTypeCombo;
	/**
	 * Current choice per column, starting from these defaults; tree selections overwrite it, the
	 * combo listener resets index 2, and Show Graph reads all five.
	 */
	private String[] selectedParams = {"n","ne","e","versInfo","versAttr"};
	/**
	 * Edge-list defaults for numeric and text graph types; the combo listener compares
	 * selectedParams[2] against these to decide whether column 2 must be swapped.
	 */
	private String defaultEdges = "e";
	private String defaultTextEdges = "ed";
	private String[] titles = new String[5];
	/**
	 * Parallel to graphTypes: the combo shows this text, and Show Graph sends the graphTypes entry
	 * at the same index, e.g. index 2 sends "texedg".
	 */
	private String[] graphTypesText ={
		"Generate numeric graph from vertices number and list of edges",
		"Generate numeric graph from list of edges",
		"Generate text graph from list of edges",
		"Generate tree of graphs"};
	private String[] graphTypes ={
		"numver",
		"numedg",
		"texedg",
		"treeofgraphs"};

	/**
	 * Constructor
	 */
	public SelectParamsJFrame(){
		setTitle("Params");
		// Single-node placeholder trees for the demo main; titles stay unset on this path.
		for(int i=0; i<5; i++) innerTree[i] = new Tree<String>("Void tree");
		t = innerTree[2]; tText = innerTree[3];
		initComponents();
		name = "Tree Testing";
	}
	
	/**
	 * Constructor
	 * @param t: tree with parameter values
	 * @param name: title
	 * @param config: source config
	 */
	public SelectParamsJFrame(Tree<String> t, String name, IDrariDorConfig config, Tree<String> tText, boolean defaultIsTreeValue, boolean defaultIsBicolorTreeValue){
		// Columns 0-2 (vertex count, edge count, edge list) browse numeric parameters, columns 3-4
		// (vertex info, attributes) browse text parameters.
		for(int i=0; i<3; i++) innerTree[i] = t;
		for(int i=3; i<5; i++) innerTree[i] = tText;
		// Titles must be filled before initComponents, because getPartialPanel reads titles[i]
		// when it creates each column's label.
		titles[0] = "<html>Vertices number<p>(default: " + selectedParams[0] +")";
		titles[1] = "<html>Edges number<p>(default: " + selectedParams[1] +")";
		titles[2] = "<html>Edges list<p>(default: " + selectedParams[2] +")";
		titles[3] = "<html>Vertex info<p>(default: " + selectedParams[3] +")";
		titles[4] = "<html>Vertex attributes<p>(default: " + selectedParams[4] +")";
		this.name = name;
		this.config = config;
		this.defaultIsTreeValue = defaultIsTreeValue;
		this.defaultIsBicolorTreeValue = defaultIsBicolorTreeValue;
		// Kept for the combo listener, which swaps column 2 between these trees at event time.
		this.t = t;
		this.tText = tText;
		initComponents();
	}
	
	
	/**
	 * Lays out the content pane around the main panel
	 */

	private void initComponents() {
		// The four empty panels added to the sides only pad the main panel.
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(getMainPanel(), BorderLayout.CENTER);
		JPanel leftPanel = new JPanel();
		getContentPane().add(leftPanel, BorderLayout.WEST);
		JPanel topPanel = new JPanel();
		getContentPane().add(topPanel, BorderLayout.NORTH);
		JPanel bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		JPanel rightPanel = new JPanel();
		getContentPane().add(rightPanel, BorderLayout.EAST);
	}
	
	/**
	 * Generates the main panel
	 * @return de mainPanel 
	 */
	private JPanel getMainPanel() {
		// Built once; later calls return the cached panel.
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout(5, 5));
			mainPanel.add(getInnerPanel(), BorderLayout.CENTER);
			mainPanel.add(getOptionsPanel(), BorderLayout.SOUTH);
		}
		return mainPanel;
	}
	
	
	/**
	 * Generates the panel holding the five tree panels
	 * @return de innerPanel
	 */
	private JPanel getInnerPanel() {
		if (innerPanel == null){
			innerPanel = new JPanel();
			innerPanel.setLayout(new GridLayout(1,5));
			// Columns 0 and 1 go in directly, column 2 inside variablePanel, then columns 3 and 4,
			// so grid order matches index order.
			for(int i=0; i<2; i++) innerPanel.add(getPartialPanel(i,false));
            variablePanel = new JPanel(new GridLayout(1,1));
            variablePanel.add(getPartialPanel(2,false));
            innerPanel.add(variablePanel);
            for(int i=3; i<5; i++) innerPanel.add(getPartialPanel(i,false));
		}
		return innerPanel;
	}
	
	/**
	 * Generates the panel to display the tree 
	 * @param i: number of the panel in the whole viewer
	 * @return an independent partialPanel
	 */
	private JPanel getPartialPanel(int i, boolean forceRecalc) {
		// With forceRecalc true the panel, scroll pane and JTree are all rebuilt from the current
		// titles[i] and innerTree[i]; otherwise the cached panel is returned.
		if (partialPanel[i] == null || forceRecalc){
			partialPanel[i] = new JPanel();
			partialPanel[i].setLayout(new BorderLayout(5, 5));
			partialPanel[i].add(new JLabel(titles[i]), BorderLayout.NORTH);
			partialPanel[i].add(getViewerJSPane(i,forceRecalc), BorderLayout.CENTER);
		}
		return partialPanel[i];
	}
	
	/**
	 * Generates the scrolling pane for the tree
	 * @param i: number of the scrolling pane
	 * @return de jScrollPane
	 */
	private JScrollPane getViewerJSPane(final int i, boolean forceRecalc) {
		if (viewerJSPane[i] == null || forceRecalc){
			viewerJSPane[i] = new JScrollPane();
			viewerJSPane[i].setViewportView(getJTree(i,forceRecalc));
		}
		return viewerJSPane[i];
	}
	
	/**
	 * Generates the general JTree viewer
	 * @param i: number of the tree
	 * @return the treeViewer
	 */
	private JTree getJTree(final int i, boolean forceRecalc) {
		if (viewerJTree[i] == null || forceRecalc){
			viewerJTree[i] = new JTree();
			viewerJTree[i].addTreeExpansionListener(new TreeExpansionListener() {
				public void treeCollapsed(TreeExpansionEvent evt) {
				}
				public void treeExpanded(TreeExpansionEvent evt) {
				}
			});
			viewerJTree[i].addTreeSelectionListener(new TreeSelectionListener(){
			   @Override
			   public void valueChanged(TreeSelectionEvent e) {
					// The listener captures i, so each tree writes only its own slot of
					// selectedParams.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)viewerJTree[i].getLastSelectedPathComponent();
					if (node == null) return;
					Object nodeInfo = node.getUserObject();
					// Only intermediate nodes (parameter group names under the root) change the
					// choice; selecting the root or a leaf entry such as "R{3}: 2" leaves
					// selectedParams[i] as it was.
					if(node.isLeaf() || node.isRoot());
					else selectedParams[i] = nodeInfo.toString();
				}
			});
			// The model is made fresh from innerTree[i] on every build, so a forced rebuild picks
			// up the tree the combo listener just assigned.
			DefaultTreeModel treeModel = generateTree(innerTree[i]); 
			viewerJTree[i].setModel(treeModel);
		}
		return viewerJTree[i];
	}
	
	/**
	 * Method for generating the correct format of a tree for JTree. This
	 * method generates the root and the rest of the children using the method
	 * generateSubtree for that goal.
	 * @param mainTree: my own format of tree 
	 * @return the tree in the required format
	 */
	private DefaultTreeModel generateTree(Tree<String> mainTree) {
		DefaultMutableTreeNode initialNode = generateSubtree(mainTree);
		DefaultTreeModel treeModel = new DefaultTreeModel(initialNode); 
		return treeModel;
	}
	
	/**
	 * Method for generating a subcomponent of a tree (including leaves and intermediate nodes).
	 * @param rootedTree: tree from which to get the new subtree
	 * @return the rooted tree in the required format
	 */
	private DefaultMutableTreeNode generateSubtree(Tree<String> rootedTree){
		// Recursive depth-first copy: each node's value becomes the user object, and children are
		// added in the order getChildren returns them.
		DefaultMutableTreeNode node0 = new DefaultMutableTreeNode(rootedTree.getValue());
		for(Tree<String> t: rootedTree.getChildren()){
			node0.add(generateSubtree(t));
		}
		return node0;
	}
	

	
	/**
	 * Generates the options panel, with the Show Graph and Cancel buttons
	 * @return the panel with options and buttons
	 */
	private JPanel getOptionsPanel() {
		// Not cached, but it is only reached through getMainPanel's null check, so it runs once
		// per frame.
		JPanel pane = new JPanel(new BorderLayout(0,0));
		JPanel options = new JPanel(new GridLayout(3,1));
		
		JPanel typeOptions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		typeOptions.add(getCombo());
		options.add(typeOptions);

		JPanel nodeOptions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Extract must be created before omit, because getOmitNodeCheck reads extractNodeCheck to
		// set its initial enabled state.
		nodeOptions.add(getExtractNodeCheck());
		nodeOptions.add(getOmitNodeCheck());
		options.add(nodeOptions);
		
		JPanel treeOptions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Same ordering rule: getIsBicolorTreeCheck reads isTreeCheck when it is created.
		treeOptions.add(getIsTreeCheck());
		treeOptions.add(getIsBicolorTreeCheck());
		options.add(treeOptions);
		
		pane.add(options, BorderLayout.WEST);
		
		pane.add(new JPanel(), BorderLayout.CENTER);
		
		JPanel bPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bPn.add(getRunButton(this));
		bPn.add(getCancelButton(this));
		pane.add(bPn, BorderLayout.SOUTH);
		
		return pane;
	}
	
	/**
	 * Generates the necessary combo box panel
	 * @return de combo
	 */
	private JComboBox getCombo() {
		if (graphTypeCombo == null) {
			graphTypeCombo = new JComboBox(graphTypesText);
			// The index is set before the listener is attached, so no action event runs during
			// construction.
			graphTypeCombo.setSelectedIndex(0);
			graphTypeCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					boolean changePanel = false;
					// Trace: starting with "e", choosing the text type sets "ed", shows tText and
					// rebuilds column 2. Choosing any other type afterwards restores "e" and t.
					// Any non-default pick in column 2 is also reset to the default of the newly
					// chosen type.
					if(graphTypeCombo.getSelectedIndex()==2) { //text graph
						if(!selectedParams[2].equals(defaultTextEdges)) {
							selectedParams[2]=defaultTextEdges;
							innerTree[2]=tText;
							changePanel = true;
						}
					}
					else if(!selectedParams[2].equals(defaultEdges)) {
						selectedParams[2]=defaultEdges;
						innerTree[2]=t;
						changePanel = true;
					}
					if(changePanel) {
						titles[2] =  "<html>Edges list<p>(default: " + selectedParams[2] +")";
						// The old column panel is removed before the forced rebuild is added, and
						// revalidate then lays out the replacement.
						variablePanel.removeAll();
					    variablePanel.add(getPartialPanel(2,true));
						variablePanel.repaint();
						variablePanel.revalidate();
					}
				}
			});
		}
		return graphTypeCombo;
	}	

	private JCheckBox getExtractNodeCheck() {
		if (extractNodeCheck == null){
			extractNodeCheck = new JCheckBox("Extract node (that is, replace nodes like R{i} for i).");
			extractNodeCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Omit is enabled only while extract is unchecked.
					if(extractNodeCheck.isSelected()) omitNodeCheck.setEnabled(false);
					else omitNodeCheck.setEnabled(true);
				}
			});
			// A programmatic setSelected does not fire action events, so the listener above does
			// not run for this initial state.
			extractNodeCheck.setSelected(true);
		}
		return extractNodeCheck;
	}
	
	private JCheckBox getOmitNodeCheck() {
		if (omitNodeCheck == null){
			omitNodeCheck = new JCheckBox("Omit node (if found R{i}, show R).");
			omitNodeCheck.setSelected(false);
			// Applies the extract rule by hand for the initial state, since the listener has not
			// run yet.
			if(extractNodeCheck.isSelected()) omitNodeCheck.setEnabled(false);
			else omitNodeCheck.setEnabled(true);
		}
		return omitNodeCheck;
	}
	
	private JCheckBox getIsTreeCheck() {
		if (isTreeCheck == null){
			isTreeCheck = new JCheckBox("Is the graph a tree?");
			isTreeCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Bicolor is enabled only while the graph is marked as a tree.
					if(isTreeCheck.isSelected()) isBicolorTreeCheck.setEnabled(true);
					else isBicolorTreeCheck.setEnabled(false);
				}
			});
			isTreeCheck.setSelected(defaultIsTreeValue);
		}
		return isTreeCheck;
	}
	
	private JCheckBox getIsBicolorTreeCheck() {
		if (isBicolorTreeCheck == null){
			isBicolorTreeCheck = new JCheckBox("Bicolor tree?");
			isBicolorTreeCheck.setSelected(defaultIsBicolorTreeValue);
			// Initial enabled state set by hand, for the same reason as for the omit box.
			if(isTreeCheck.isSelected()) isBicolorTreeCheck.setEnabled(true);
			else isBicolorTreeCheck.setEnabled(false);
		}
		return isBicolorTreeCheck;
	}
	
	/**
	 * Generates the Show Graph button
	 * @return the showGraphButton
	 */
	private JButton getRunButton(final SelectParamsJFrame frame) {
		if (showGraphButton == null){
			showGraphButton = new JButton("Show Graph");
			showGraphButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Drops always-on-top so that windows opened afterwards are not kept beneath
					// this one; the frame stays open for further graphs.
					frame.setAlwaysOnTop(false);
					// Values are read when clicked; a disabled check box still passes its selected
					// state.
					GraphViewer.runGraphFunction(graphTypes[graphTypeCombo.getSelectedIndex()],
						selectedParams[0],selectedParams[1],selectedParams[2],selectedParams[3],selectedParams[4],
						extractNodeCheck.isSelected(),isTreeCheck.isSelected(),isBicolorTreeCheck.isSelected(),omitNodeCheck.isSelected());
					
				}
			});
		}
		return showGraphButton;
	}
	
	/**
	 * Generates the Cancel button 
	 * @param frame
	 * @return the cancelButton
	 */
	private JButton getCancelButton(final SelectParamsJFrame frame) {
		if (cancelButton == null){
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Cancel only closes this frame; the other frames and the application keep
					// running.
					frame.setAlwaysOnTop(false);
					frame.dispose();
				}
			});
		}
		return cancelButton;
	}
	
	/**
	 * Makes the variable visible, sets its size, title and operations. Fires the treeViewer
	 */
	public void visualizeTree(String[]args){
		// args is not used; the frame is sized, centred on screen and shown above other windows.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(name);
		getContentPane().setPreferredSize(new Dimension(800, 400));
		setSize(new Dimension(800, 400));
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		setVisible(true);
	}
	
	/**
	 * If the call fails, the message is printed to stderr and the window still opens.
	 */
	private static void installLnF() {
		 try {
			 JFrame.setDefaultLookAndFeelDecorated(true);
		 } catch (Exception e) {
			 System.err.println("Cannot install "
					 + PREFERRED_LOOK_AND_FEEL
					 + " on this platform:"+e.getMessage());
		 }
	 }
	
	/**
	 * Main method to display this JFrame
	 */
	public static void main(String[] args){
		 // The demo frame is built on the event dispatch thread and uses the placeholder trees.
		 SwingUtilities.invokeLater(new Runnable() {

	        public void run() {
	        	installLnF();
	    		SelectParamsJFrame frame = new SelectParamsJFrame();
	    		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    		frame.setTitle("SwingTest");
	    		frame.setSize(new Dimension(800, 400));
	    		frame.getContentPane().setPreferredSize(frame.getSize());
	    		frame.pack();
	    		frame.setAlwaysOnTop(true);
				frame.setLocationRelativeTo(null);
	    		frame.setVisible(true);
	        }
		 });
	}	
	
	
	public static void chooseParams(IDrariDorConfig config, boolean defaultIsTreeValue, boolean defaultIsBicolorTreeValue) {
		// A null config does nothing and opens no window.
		if (config != null) {
			SelectParamsJFrame tv = null;
			Map<String,Number> pars = config.getParameters();
			TreeMap<String, TreeSet<String>> params = new TreeMap<String, TreeSet<String>>();
			for (Map.Entry<String,Number> e: pars.entrySet()) {
				String key = e.getKey();
				// For example, key "R{3}" with value 2 gives group "R" and leaf "R{3}: 2"; a key
				// without a brace is its own group.
				String parName = key.split("\\{")[0];
				String desc = key+": "+e.getValue();
				// TreeMap and TreeSet keep groups and entries sorted by string, so "R{10}: 1" is
				// listed before "R{2}: 1".
				if (params.containsKey(parName)) params.get(parName).add(desc);
				else {
					TreeSet<String> nt = new TreeSet<String>();
					nt.add(desc);
					params.put(parName, nt);
				}
			}
			String title="Params"; Tree<String> t = new Tree<String>(title);
			Set<String> keys = params.keySet();
			for(String k: keys) {
				Tree<String> tP = new Tree<String>(k);
				TreeSet<String> tC = params.get(k);
				for(String child: tC) {
					tP.addChild(new Tree<String>(child));
				}
				t.addChild(tP);
			}
			// Same grouping as above, applied to the text parameters to build the second tree.
			Map<String, String> textPars = config.getTextParameters();
			TreeMap<String, TreeSet<String>> textParams = new TreeMap<String, TreeSet<String>>();
			for (Map.Entry<String,String> e: textPars.entrySet()) {
				String key = e.getKey();
				String parName = key.split("\\{")[0];
				String desc = key+": "+e.getValue();
				if (textParams.containsKey(parName)) textParams.get(parName).add(desc);
				else {	
					TreeSet<String> nt = new TreeSet<String>();
					nt.add(desc);
					textParams.put(parName, nt);
				}
			}
			title="Text params"; Tree<String> tText = new Tree<String>(title);
			Set<String> keysText = textParams.keySet();
			for(String k: keysText) {
				Tree<String> tP = new Tree<String>(k);
				TreeSet<String> tC = textParams.get(k);
				for(String child: tC) {
					tP.addChild(new Tree<String>(child));
				}
				tText.addChild(tP);
			}
			title="Choose parameters for generating graph";
			// The numeric tree feeds columns 0-2 and the text tree feeds columns 3-4.
			tv = new SelectParamsJFrame(t,title, config, tText, defaultIsTreeValue, defaultIsBicolorTreeValue);
			tv.visualizeTree(null);
		}
	}
	
	
}
