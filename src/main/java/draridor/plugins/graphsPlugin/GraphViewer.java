/*
 * Builds undirected JUNG graphs from numeric or text parameters supplied by the host
 * configuration, writes them to the GraphML file userfiles/test.graphml, and shows them in a Swing
 * frame whose viewer reads that same file back. entryPoint checks the mode arguments and hands off
 * to SelectParamsJFrame, and runGraphFunction dispatches on a mode string to one of the show
 * methods. The numeric and text modes save the graph and then open the frame, while the
 * treeofgraphs mode groups vertices by graph and step and passes them to SelectGraphJFrame. The
 * GraphML file is the only channel between building and viewing, so a save must precede each
 * display. Optionally the graph is turned into a depth-first tree with alternating colors, and a
 * combo box animates changes to layouts created by reflection.
 */
package draridor.plugins.graphsPlugin;

import obteRix.IDrariDorConfig;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.algorithms.layout.DAGLayout;
import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.FRLayout2;
import edu.uci.ics.jung.algorithms.layout.ISOMLayout;
import edu.uci.ics.jung.algorithms.layout.KKLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.SpringLayout;
import edu.uci.ics.jung.algorithms.layout.SpringLayout2;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.algorithms.layout.TreeLayout;
import edu.uci.ics.jung.graph.DelegateTree;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Hypergraph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.util.TestGraphs;
import edu.uci.ics.jung.io.GraphMLMetadata;
import edu.uci.ics.jung.io.GraphMLReader;
import edu.uci.ics.jung.io.GraphMLWriter;
import edu.uci.ics.jung.visualization.DefaultVisualizationModel;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationModel;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.layout.LayoutTransition;
import edu.uci.ics.jung.visualization.renderers.BasicVertexRenderer;
import edu.uci.ics.jung.visualization.renderers.DefaultVertexLabelRenderer;
import edu.uci.ics.jung.visualization.renderers.Renderer;
import edu.uci.ics.jung.visualization.renderers.VertexLabelAsShapeRenderer;
import edu.uci.ics.jung.visualization.util.Animator;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.ChainedTransformer;
import org.apache.commons.collections15.functors.ConstantTransformer;
import org.xml.sax.SAXException;

@SuppressWarnings("serial")
public class GraphViewer extends JApplet {
	private static final long serialVersionUID = 1017336668368978842L;
	/**
	 * Filled by getGraphML in the constructor; it is the graph the viewer and every later layout
	 * draw, or the tree built from it in tree mode.
	 */
	Graph<node, edge> graph;
	/**
	 * Maps each vertex ID to its GraphML id string. getGraphML writes into it, so it must be
	 * created before that call, as the constructor does.
	 */
	LinkedHashMap<Number,String> equiv;
	VisualizationViewer<node,edge> vv;
	Layout<node, edge> layout;
	/**
	 * Static, so every viewer and every static show method share the configuration last passed to
	 * entryPoint. The show methods that test it fall back to a built-in test graph when it is
	 * null.
	 */
	private static IDrariDorConfig draridorConfig = null;
	
	/**
	 * Only the presence of a non-empty mode in args[0] is checked here. args[1] equal to "tree"
	 * selects tree layout, and args[2] equal to "onecolor" then turns off alternating colors. For
	 * example, {"numver","tree","onecolor"} gives isTree true and twoColorTree false, while
	 * {"numver"} gives false and true.
	 */
	public static void entryPoint(String[] args, IDrariDorConfig config)
	{
		String message = "There is no graph mode defined for this application.\nPlease check the plugins-properties file";
		String title = "Unable to run";
		draridorConfig = config;
		if (args != null && args.length > 0)
		{
			String mode = args[0];
			if (mode != null && !mode.equals(""))
			{	
				boolean isTree =  false;
				// The default of true has effect only when tree mode is on, because only the tree
				// conversion reads it.
				boolean twoColorTree =  true;
				if (args.length > 1 && args[1].equals("tree"))
				{
					isTree = true;		
					if (args.length > 2 && args[2].equals("onecolor"))
					{
						twoColorTree = false;
					}
					else
					{
						twoColorTree = true;
					}
				}
				SelectParamsJFrame.chooseParams (config, isTree, twoColorTree);
			}
			else
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);				
		}
		else
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);		
	}
	
	/**
	 * Maps each mode to its builder. "numver" makes vertices 1..n from a count and then adds
	 * edges, "numedg" and "texedg" make vertices only from edge endpoints (numbers or text
	 * labels), and "treeofgraphs" groups vertices by graph and step. Any other mode shows a
	 * warning and builds nothing.
	 */
	public static void runGraphFunction (String mode, String n, String ne, String e, String vInfo, String vAttr, boolean extractNode, boolean isTree, boolean twoColorTree, boolean omitNode)
	{
		if (mode.equals("numver"))
			showGraphFromVertices (draridorConfig, n, ne, e, isTree, twoColorTree);
		else if (mode.equals("numedg"))
			showGraphFromEdges (draridorConfig, ne, e, isTree, twoColorTree);
		else if (mode.equals("texedg"))
			showGraphFromTextEdges (draridorConfig, ne, e, isTree, twoColorTree);
		else if (mode.equals("treeofgraphs"))
			showTreeOfGraphs (draridorConfig, ne, e, vInfo, vAttr, extractNode, isTree, twoColorTree, omitNode);
		else
		{
			String message = "The selected type of graph is invalid";
			String title = "Unable to run";
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
		}
	}
	
    /**
     * Leaves every field null and builds no interface.
     */
    public GraphViewer() 
    { }
    
    /**
     * Constructor to run the viewer for a specific dimension.
     */
    public GraphViewer(final java.awt.Dimension dimension, boolean isTree, boolean twoColorTree) throws ParserConfigurationException, SAXException{
    	
    	// Load the graph from the GraphML file
    	equiv = new LinkedHashMap<Number,String>();
        // When loading fails or the file holds no vertices, the constructor returns before
        // building any controls, so the panel stays empty and vv and layout stay null.
        try {
            graph = getGraphML();
            if (graph == null || graph.getVertices() == null || graph.getVertices().size() == 0)
            	return;
        } catch (IOException e1) {
        	e1.printStackTrace();
        	return;
        }
               	
        // The force-directed layout gets 90% of the viewer's size so vertices keep a margin. For
        // the 450x360 viewer used by auxShowGraphInFrame, this is 405x324. TreeLayout takes no
        // size here.
        Dimension layoutSize = new Dimension((int) (dimension.getWidth() * 0.9), (int) (dimension.getHeight() * 0.9));
        
		if (isTree)
		{
			// TreeLayout needs a tree rather than a general graph, so the graph is converted
			// first. Any colors set on the nodes during conversion are stored on the node objects
			// themselves.
			DelegateTree<node, edge> tree = getTreeFromGraph (graph, twoColorTree);
	        layout = new TreeLayout<node, edge>(tree);
		}
		else
	        layout = new FRLayout<node, edge>(graph, layoutSize);
		
        VisualizationModel<node,edge> visualizationModel = new
        		
                DefaultVisualizationModel<node,edge>(layout, dimension);

        vv = new VisualizationViewer<node,edge>(visualizationModel, dimension);
		// One instance serves as both the vertex shape transformer and the label renderer set
		// below, so each vertex is drawn as a shape sized to fit its label.
		VertexLabelAsShapeRenderer<node,edge> vlasr = new VertexLabelAsShapeRenderer<node,edge>(vv.getRenderContext());
		// Labels are HTML: the node's string form, followed by its description as a second
		// paragraph. A description equal to the text "null" is hidden, because saveGraphML writes
		// a missing description with String.valueOf and getGraphML reads that text back.
		vv.getRenderContext().setVertexLabelTransformer(new ChainedTransformer<node, String>(new Transformer[]{
            new Transformer<node,String>() {
				public String transform(node v) {
					return "<html><center>" + v + (v.getDesc() != null && !v.getDesc().equals("null") ? "<p>" + v.getDesc() : "") ;
                }
            }
		}));

		vv.getRenderContext().setVertexShapeTransformer(vlasr);
		vv.getRenderContext().setVertexLabelRenderer(new DefaultVertexLabelRenderer(Color.yellow));
		vv.getRenderContext().setEdgeStrokeTransformer(new ConstantTransformer(new BasicStroke(1.75f)));
		vv.getRenderContext().setVertexFontTransformer(new ConstantTransformer(new Font("Helvetica", Font.BOLD, 12)));
		vv.getRenderContext().setVertexDrawPaintTransformer(new ConstantTransformer(Color.blue));
		vv.getRenderContext().setVertexFillPaintTransformer (new vertexPainter());
		
    	vv.getRenderer().setVertexRenderer(new BasicVertexRenderer<node,edge>());
    	vv.getRenderer().setVertexLabelRenderer(vlasr);
    	// Centers each label inside its own shape. Without this, the label would not line up with
    	// the shape computed from it.
    	vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
        
        // Set the viewer colors
        vv.setBackground(Color.white);
        vv.setForeground(Color.white);

        // Set the vertex tooltips and create a graph mouse.
        vv.setVertexToolTipTransformer(new ToStringLabeller());
        // The mouse starts in PICKING mode, set below after the mode box is wired, so a drag moves
        // vertices rather than panning the view.
        final DefaultModalGraphMouse<String, Number> graphMouse = new DefaultModalGraphMouse<String, Number>();

        vv.setGraphMouse(graphMouse);
        // Lets the keyboard switch the mouse between its modes as well as the combo box.
        vv.addKeyListener(graphMouse.getModeKeyListener());

        // Add all the components
        Container content = getContentPane();
		// Wraps the viewer with scrollbars that follow zooming and panning, and is added to the
		// content pane in place of the bare viewer.
		GraphZoomScrollPane gzsp = new GraphZoomScrollPane(vv);
        content.add(gzsp);
        JComboBox modeBox = graphMouse.getModeComboBox();
        // Keeps the graph mouse mode in step with the combo box selection.
        modeBox.addItemListener(graphMouse.getModeListener());
        graphMouse.setMode(ModalGraphMouse.Mode.PICKING);
 
        final ScalingControl scaler = new CrossoverScalingControl();
 
        JButton plus = new JButton("+");
        plus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click scales about the view center by 1.1. The minus button scales by
                // 1/1.1, about 0.909, so one plus followed by one minus returns to the starting
                // scale.
                scaler.scale(vv, 1.1f, vv.getCenter());
            }
        });
        JButton minus = new JButton("-");
        minus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scaler.scale(vv, 1/1.1f, vv.getCenter());
            }
        });
 
        JPanel controls = new JPanel();
        JPanel zoomControls = new JPanel(new GridLayout(2,1));
        zoomControls.setBorder(BorderFactory.createTitledBorder("Zoom"));
        zoomControls.add(plus);
        zoomControls.add(minus);
        controls.add(zoomControls);        
        controls.add(modeBox);
        // The layout box holds layout classes, shown by their simple names.
        JComboBox layoutBox = new JComboBox(getLayouts());
        layoutBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The items are Class objects, so the cast holds only while getLayouts supplies
                // the combo box contents.
                return super.getListCellRendererComponent(list, ((Class<?>) value).getSimpleName(), index, isSelected, cellHasFocus);
            }
        });
        // On each selection, LayoutChooser replaces the viewer's layout with an instance of the
        // chosen class.
        layoutBox.addActionListener(new LayoutChooser(layoutBox, vv));
        controls.add(layoutBox);
        content.add(controls, BorderLayout.SOUTH);
    }
    
    
	/**
	 * The root is the first vertex that never appears as the second endpoint of an edge, or the
	 * first vertex when each one does. For an undirected graph this depends on the endpoint order in
	 * which edges were added.
	 */
	private <V,E> DelegateTree<V, E> getTreeFromGraph (Graph<V, E> graph, boolean twoColorTree)
	{
		DelegateTree<V, E> tree = new DelegateTree<V, E>();

		V root = null;
    	int i = 0;
        // The root is the first vertex that is not the second endpoint of any edge
        for(V v : graph.getVertices())
        {
            // Acts as a flag rather than a count: the inner loop stops at the first edge whose
            // second endpoint is v. Each vertex therefore scans the edges once at most, O(V*E) in
            // all.
            int nEdges = 0;
        	for(E e : graph.getEdges())
            {
        		if(graph.getEndpoints(e).getSecond().equals(v))
            	{
        			nEdges++;
            		break;
            	}
            	
            }
        	if (nEdges == 0)
        	{
        		root = v;
        		break;
        	}
        }
        // Covers the case where every vertex is the second endpoint of some edge, as in a cycle.
        // For example, with edges 1-2, 2-3 and 3-1 stored in that endpoint order, vertex 1 becomes
        // the root.
        if (root == null)
        	root = graph.getVertices().iterator().next();
        tree.addVertex(root);
        // Coloring applies only to node vertices. The root turns red and the levels below
        // alternate green, red and so on. In one-color mode, the colors read from the file are
        // kept.
        if (root instanceof node)
        {
	        if (twoColorTree)
	        {
		        ((node)root).setColor("red");
		        appendChildren(tree, root, graph, "green");
	        }
	        else
	        {
	        	appendChildren(tree, root, graph);
	        }
        }
        else
        {
			appendChildren(tree, root, graph);
        }
		return tree;
	}

	/**
	 * Depth-first: each neighbor not yet in the tree becomes a child and is expanded before the
	 * next sibling. Vertices already in the tree are skipped, so the result spans only the root's
	 * connected component.
	 */
	private<V,E> void appendChildren(DelegateTree<V,E> tree, V parent, Graph<V,E> graph)
	{
		// Tree edges are new objects from a fresh factory, not the graph's own edges. The cast
		// below requires E to be the edge type.
		EdgeFactory ef = new EdgeFactory();
        for(V child : graph.getNeighbors(parent))
        {
        	if (!tree.containsVertex(child))
        	{
        		E ed = (E)ef.create();
        		tree.addChild(ed, parent,child);
				appendChildren(tree, child, graph);
        	}
        }
	}

	/**
	 * Same traversal as above, but each newly attached child gets the given color and passes the
	 * other color to its own children. For example, a red root has green children and red
	 * grandchildren. V must be the node type for the cast.
	 */
	private<V,E> void appendChildren(DelegateTree<V,E> tree, V parent, Graph<V,E> graph, String color)
	{
		EdgeFactory ef = new EdgeFactory();
        for(V child : graph.getNeighbors(parent))
        {
        	if (!tree.containsVertex(child))
        	{
        		((node)child).setColor(color);
        		E ed = (E)ef.create();
        		tree.addChild(ed, parent,child);
				appendChildren(tree, child, graph, (color.equals("green") ? "red" : "green"));
        	}
        }
	}

    /**
     * Shows the graph stored in the GraphML file in a new frame.
     */
    public static void auxShowGraphInFrame(boolean isTree, boolean twoColorTree) throws ParserConfigurationException, SAXException{
        // The 600x600 frame holds a 450x360 viewer in the center, with empty panels and gaps of 5
        // pixels as margins on all four sides.
        JFrame f = new JFrame("Graph");
        f.setSize(600, 600);
        // Disposing rather than exiting lets the host application keep running after the graph
        // window closes.
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Create main panel with empty margins
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(new JPanel(), BorderLayout.NORTH);
        mainPanel.add(new JPanel(), BorderLayout.SOUTH);
        mainPanel.add(new JPanel(), BorderLayout.EAST);
        mainPanel.add(new JPanel(), BorderLayout.WEST);

        // Add graph panel to main panel
        mainPanel.add(new GraphViewer(new Dimension(450, 360), isTree, twoColorTree), BorderLayout.CENTER);

        // Add panels to frame
        f.getContentPane().add(mainPanel);

        // Display frame
        f.setLocationRelativeTo(null);
        // Keeps the graph window above the host's own windows.
        f.setAlwaysOnTop(true); 
        f.setVisible(true);
    }


	/**
	 * Reads the fixed file written by saveGraphML into a new undirected graph. The result is
	 * stored in the graph field and also returned. The vertex keys d0, d1 and d2 must exist in the
	 * file, as saveGraphML writes them, for the color, weight and description lookups below.
	 */
	public Graph getGraphML() throws IOException, ParserConfigurationException, SAXException{
		String filename = "userfiles/test.graphml";
		GraphMLReader<Graph<node, edge>, node, edge> gmlr = new GraphMLReader<Graph<node, edge>, node, edge>(new VertexFactory(), new EdgeFactory());
        graph =	new UndirectedSparseGraph<node,edge>();	

		gmlr.load(filename, graph);

		BidiMap<node, String> vertex_ids = gmlr.getVertexIDs();
		BidiMap<edge, String> edges_ids = gmlr.getEdgeIDs();
		Map<String, GraphMLMetadata<node>> vertex_meta = gmlr.getVertexMetadata();

		Pattern p_nId = Pattern.compile("n[0-9]+");
		Matcher m_nId;
		
		for(Iterator<node> it = graph.getVertices().iterator(); it.hasNext(); ){
	       node n = it.next();
	       String id = vertex_ids.get(n);
	       // An id of the form n followed by digits sets the numeric ID, so "n12" gives 12. Other
	       // ids leave the ID as the factory set it, but the id text is always kept as the value.
	       m_nId = p_nId.matcher(id);
	       if (m_nId.matches())
	          n.setID(Integer.parseInt(id.substring(1)));
	       n.setValue(id);
	       // Color, weight and description come back as the strings written by saveGraphML, with
	       // defaults of magenta, 1.0 and desc when a vertex lacks them.
	       n.setColor(vertex_meta.get("d0").transformer.transform(n));
	       n.setWeight(vertex_meta.get("d1").transformer.transform(n));
	       n.setDesc(vertex_meta.get("d2").transformer.transform(n));

	       System.out.println("ID: " + n.getID() + ", Value: " + n.getValue() + ", Color: " + n.getColor() + ", Weight: " + n.getWeight() + ", Desc: " + n.getDesc());
		}

		Pattern p_eId = Pattern.compile("e[0-9]*");
		Matcher m_eId;
		
		for(Iterator<edge> ite = graph.getEdges().iterator(); ite.hasNext(); ){
		       edge e = ite.next();
		       String id = edges_ids.get(e);
		       // An id such as "e7" sets ID 7. The numeric and text modes save edges under plain
		       // numbers such as "3", which do not match, so those edges keep the ID their factory
		       // gave them.
		       m_eId = p_eId.matcher(id);
		       if (m_eId.matches())
		    	   e.setID(Integer.parseInt(id.substring(1)));
		       e.setValue(id);
			   System.out.println("Edge ID: " + e.getID() + ", Value: " + e.getValue());
		}
		
		// Filled last, once every ID is final. Two vertices with the same ID leave only the later
		// value in the map.
		for(node var: graph.getVertices()){
	        equiv.put(var.getID(),var.getValue());
		}
		return graph;
	}
    
	/**
	 * The vertex count comes from the parameter named by nVers, and vertices are valued "1" to
	 * "n". The edge count comes from nEdgs, and edge i reads its endpoints from edgesParam{i,1}
	 * and edgesParam{i,2}. For example, with edgesParam "E", edge 2 joins the vertices numbered by
	 * E{2,1} and E{2,2}. With no configuration, a test graph is created but nothing is saved or
	 * shown.
	 */
	public static void showGraphFromVertices (IDrariDorConfig draridorConfig, String nVers, String nEdgs, String edgesParam, boolean isTree, boolean twoColorTree)
	{
		Graph g = null;
    	if (draridorConfig == null) 
    	{
    		g = TestGraphs.createTestGraph(false);
  	    }
  	    else
  	    {
  	    	Map<String, Number> pars = draridorConfig.getParameters();
    		g = new UndirectedSparseGraph<node, edge>();
    		try
    		{
    			LinkedHashMap<Integer, node> rels = new LinkedHashMap<Integer, node>();
    			// Used only to decide whether anything was built before saving and showing.
    			TreeSet<node> vertices = new TreeSet<node>();
    	    	Number neN = pars.get(nEdgs);
    	    	if (neN != null)
    	    	{
	    	    	Number nN = pars.get(nVers);
	    	    	if (nN != null)
	    	    	{
	        	    	// The count is parsed from its printed form, so it must print as a plain
	        	    	// integer. Any parse error is printed by the catch at the end.
	        	    	Integer n = Integer.parseInt(nN.toString());
	        			node nod;
	        			for (int i = 0; i < n; i++)
	        			{
	       	    		  	VertexFactory vf = new VertexFactory();
	        			    nod = vf.create();
	         				nod.setValue("" + (i+1));
	        				rels.put(i + 1, nod);
	                		g.addVertex(nod);
	                		vertices.add(rels.get(i+1));
	        			}
	    	    	}
	    	    	Integer ne = Integer.parseInt(neN.toString());
	    			for (int i = 1; i <= ne; i++)
	    			{
	                	if (pars.get(edgesParam + "{" + i +",1}") == null || pars.get(edgesParam + "{" + i +",2}") == null)
	                		continue;
	                	// intValue truncates, so an endpoint of 2.7 refers to vertex 2. Endpoints
	                	// outside 1..n are skipped by the check below.
	                	Integer n1 = pars.get(edgesParam + "{" + i +",1}").intValue();
	                	Integer n2 = pars.get(edgesParam + "{" + i +",2}").intValue();
	                	if (rels.get(n1) != null && rels.get(n2) != null)
	                	{
		          	    	EdgeFactory ef = new EdgeFactory();
		        		  	edge ed = ef.create();
	        				ed.setValue(""+i);
		            		g.addEdge(ed, rels.get(n1), rels.get(n2));
	        				vertices.add(rels.get(n1));
	        				vertices.add(rels.get(n2));
	                	}
	    			}    
		        	// True whenever n is above zero, even if no edge was added. The graph is saved
		        	// before the frame opens because the viewer loads it from the file.
		        	if(vertices != null && vertices.size() > 0)
		        	{ 
		        		saveGraphML(g);
		        		auxShowGraphInFrame(isTree, twoColorTree); 
		        	}
		        	else
		            {
		        		String message = "There is no graph defined for this application.";
		        		String title = "Unable to run";
		        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
		            }
    	    	}
    	    	else
    	    	{
	        		String message = "There is no graph defined for this application.";
	        		String title = "Unable to run";
	        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    	    	}
            }
    		catch (Exception ex)
            {
    	    	ex.printStackTrace();
            }
       	}
	}

	/**
	 * Vertices exist only as edge endpoints. Each distinct endpoint number maps through rels to
	 * one shared node whose value is that number as text. Edge i is valued "i".
	 */
	public static void showGraphFromEdges (IDrariDorConfig draridorConfig, String nEdgs, String edgesParam, boolean isTree, boolean twoColorTree)
	{
		Graph g = null;
    	if (draridorConfig == null) 
    	{
    		g = TestGraphs.createTestGraph(false);
  	    }
  	    else
  	    {
  	    	Map<String, Number> pars = draridorConfig.getParameters();
    		g = new UndirectedSparseGraph<node, edge>();
    		try
    		{
    			LinkedHashMap<Number, node> rels = new LinkedHashMap<Number, node>();
    			TreeSet<node> vertices = new TreeSet<node>();
    			node node1 = null;
    			node node2 = null;
    			EdgeFactory ef = new EdgeFactory();
    			VertexFactory vf = new VertexFactory();
    	    	Number neN = pars.get(nEdgs);
    	    	if (neN != null)
    	    	{
	    	    	Integer ne = Integer.parseInt(neN.toString());
	    	    	edge ed;
	    	    	Number n1, n2;
	    			for (int i = 1; i <= ne; i++)
	    			{
	       	    		// Each edge is created before its endpoints are checked. When an endpoint
	       	    		// is missing, the edge is dropped and the loop moves to the next index.
	       	    		ed = ef.create();
	        			ed.setValue(""+i);
	                	n1 = pars.get(edgesParam + "{" + i +",1}");
	                	if (n1 == null)
	                		continue;
	                	node1 = rels.get(n1);
	                	if (node1 == null)
	                	{
	         	    		node1 = vf.create();
	         				node1.setValue(""+n1);
	        				rels.put(n1, node1);	                	
	                	}
	                	n2 = pars.get(edgesParam + "{" + i +",2}");
	                	// By this point the first endpoint may already be in rels. It reaches the
	                	// graph only if a later complete edge uses it.
	                	if (n2 == null)
	                		continue;
	                	node2 = rels.get(n2);
	                	if (node2 == null)
	                	{
	         	    		node2 = vf.create();
	         				node2.setValue(""+n2);
	        				rels.put(n2, node2);	                	
	                	}
	            		g.addEdge(ed, node1, node2);
        				vertices.add(node1);
        				vertices.add(node2);
	    			}    
		        	// Saving comes first because the viewer reads the graph back from the GraphML
		        	// file.
		        	if(vertices != null && vertices.size() > 0)
		        	{ 
		        		saveGraphML(g);
		        		auxShowGraphInFrame(isTree, twoColorTree); 
		        	}
		        	else
		            {
		        		String message = "There is no graph defined for this application.";
		        		String title = "Unable to run";
		        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
		            }
    	    	}
    	    	else
    	    	{
	        		String message = "There is no graph defined for this application.";
	        		String title = "Unable to run";
	        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    	    	}
            }
    		catch (Exception ex)
            {
    	    	ex.printStackTrace();
            }
       	}		
	}

	/**
	 * Like showGraphFromEdges, but endpoints are text labels read from the text parameters, and
	 * equal labels share one node.
	 */
	public static void showGraphFromTextEdges (IDrariDorConfig draridorConfig, String nEdgs, String edgesParam, boolean isTree, boolean twoColorTree)
	{
		Graph g = null;
    	if (draridorConfig == null) 
    	{
    		g = TestGraphs.createTestGraph(false);
  	    }
  	    else
  	    {
  	    	Map<String, Number> pars = draridorConfig.getParameters();
  	    	Map<String, String> textPars = draridorConfig.getTextParameters();
    		node node1 = null;
    		node node2 = null;
			EdgeFactory ef = new EdgeFactory();
			VertexFactory vf = new VertexFactory();
    		g = new UndirectedSparseGraph<node, edge>();
    		try
    		{
    			LinkedHashMap<String, node> rels = new LinkedHashMap<String, node>();
    			TreeSet<node> vertices = new TreeSet<node>();
    			boolean errGraph = false;
    	    	Number neN = pars.get(nEdgs);
    	    	if (neN != null)
    	    	{
	    	    	Integer ne = Integer.parseInt(neN.toString());
	    	    	edge ed;
	    	    	String n1, n2;
	    			for (int i = 1; i <= ne; i++)
	    			{
	       	    		ed = ef.create();
	        			ed.setValue(""+i);
	                	n1 = textPars.get(edgesParam + "{" + i +",1}");
	                	if (n1 == null)
	                	{
	                		// Unlike the numeric mode, a missing endpoint stops the whole loop.
	                		// errGraph then forces the warning below, even when earlier edges were
	                		// built.
	                		errGraph = true;
	                		break;
	                	}
	                	node1 = rels.get(n1);
	                	if (node1 == null)
	                	{
	         	    		node1 = vf.create();
	         				node1.setValue(""+n1);
	        				rels.put(n1, node1);	                	
	                	}
	                	n2 = textPars.get(edgesParam + "{" + i +",2}");
	                	if (n2 == null)
	                	{
	                		errGraph = true;
	                		break;
	                	}
	                	node2 = rels.get(n2);
	                	if (node2 == null)
	                	{
	         	    		node2 = vf.create();
	         				node2.setValue(""+n2);
	        				rels.put(n2, node2);	                	
	                	}
	            		g.addEdge(ed, node1, node2);
        				vertices.add(node1);
        				vertices.add(node2);
	    			}    
		        	// Saves and shows only when at least one edge was built and every endpoint up
		        	// to the count was present.
		        	if(vertices != null && vertices.size() > 0 && !errGraph)
		        	{ 
		        		saveGraphML(g);
		        		auxShowGraphInFrame(isTree, twoColorTree); 
		        	}
		        	else
		            {
		        		String message = "The selected graph has not been defined for this application, or its definition presents errors.";
		        		String title = "Unable to run";
		        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
		            }
    	    	}
    	    	else
    	    	{
	        		String message = "There is no graph defined for this application.";
	        		String title = "Unable to run";
	        		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    	    	}
            }
    		catch (Exception ex)
            {
    	    	ex.printStackTrace();
            }
       	}			
	}

	/**
	 * Scans the text parameters for keys vInfo{k,2}. The value of such a key names the graph,
	 * vInfo{k,1} names the step, and vInfo{k,3} is the vertex value. The result is a map from
	 * graph to step to the set of vertices, which SelectGraphJFrame.runFrameML receives together
	 * with the edge parameter names.
	 */
	public static void showTreeOfGraphs (IDrariDorConfig draridorConfig, String nEdgs, String edgesParam, String vInfo, String vAttr, boolean extractNode, boolean isTree, boolean twoColorTree, boolean omitNode)
	{
		boolean enableIntegerMode = false; // Integer mode is disabled; graph and step keys are handled as strings
		if (enableIntegerMode)
		{
			VertexFactory  vf = new VertexFactory();
			Graph g = null;
	    	if (draridorConfig == null) 
	    	{
	    		g = TestGraphs.createTestGraph(false);
	  	    }
	  	    else
	  	    {
	  	    	Map<String, String> textPars = draridorConfig.getTextParameters();
	    		g = new UndirectedSparseGraph<node, edge>();
	    		try
	    		{
	    			TreeSet<node> vertices = new TreeSet<node>();
	    			// Same grouping as the active branch below, but graph and step keys are parsed
	    			// as integers.
	    			HashMap<Integer, HashMap<Integer,TreeSet<node>>> graphsVers = new LinkedHashMap<Integer, HashMap<Integer, TreeSet<node>>>();
	    			Pattern p_vs = Pattern.compile(vInfo + "\\{[0-9]*,2\\}");
	    			Matcher m_vs;
	    			for (Entry<String, String> e: textPars.entrySet())
	    			{
	    				m_vs = p_vs.matcher(e.getKey());
	    				if(m_vs.matches())
	    				{
	    					Integer memb = Integer.parseInt(e.getValue());
	    					if (graphsVers.get(memb) == null)
	    						graphsVers.put(memb, new LinkedHashMap<Integer, TreeSet<node>>());
	    					int nver = Integer.parseInt(e.getKey().substring((e.getKey().indexOf("{")+1), e.getKey().indexOf(",")));
	    					Integer step = Integer.parseInt(textPars.get(vInfo + "{" + nver + ",1}"));
	    					if (graphsVers.get(memb).get(step) == null)
	    						graphsVers.get(memb).put(step, new TreeSet<node>());
	    					node node1 = vf.create();
	    					node1.setValue(textPars.get(vInfo + "{" + nver + ",3}"));
	    					graphsVers.get(memb).get(step).add(node1);
	    				}
	    			}
	    			SelectGraphJFrame.runFrameML(graphsVers, isTree, nEdgs, edgesParam, extractNode, twoColorTree, omitNode);
	    		}
	    		catch (Exception ex)
	            {
	    	    	ex.printStackTrace();
	            }
	       	}
		}
		else
		{
			VertexFactory  vf = new VertexFactory();
			Graph g = null;
	    	if (draridorConfig == null) 
	    	{
	    		g = TestGraphs.createTestGraph(false);
	  	    }
	  	    else
	  	    {
	  	    	Map<String, String> textPars = draridorConfig.getTextParameters();
	    		g = new UndirectedSparseGraph<node, edge>();
	    		try
	    		{
	    			// Linked maps keep graphs and steps in the order they are first met in the
	    			// text parameter map.
	    			HashMap<String, HashMap<String, TreeSet<node>>> graphsVers = new LinkedHashMap<String, HashMap<String, TreeSet<node>>>();
	    			Pattern p_vs = Pattern.compile(vInfo + "\\{[0-9]*,2\\}");
	    			Matcher m_vs;
	    			for (Entry<String, String> e: textPars.entrySet())
	    			{
	    				m_vs = p_vs.matcher(e.getKey());
	    				if(m_vs.matches())
	    				{
	    					String memb = e.getValue();
	    					if (graphsVers.get(memb) == null)
	    						graphsVers.put(memb, new LinkedHashMap<String, TreeSet<node>>());
	    					// Takes k from between the brace and the comma. For example, the key
	    					// "V{4,2}" with value "g1", V{4,1} = "s2" and V{4,3} = "R_x" puts a
	    					// node valued "R_x" under graph "g1", step "s2".
	    					int nver = Integer.parseInt(e.getKey().substring((e.getKey().indexOf("{")+1), e.getKey().indexOf(",")));
	    					String step = textPars.get(vInfo + "{" + nver + ",1}");
	    					if (graphsVers.get(memb).get(step) == null)
	    						graphsVers.get(memb).put(step, new TreeSet<node>());
       						// Set up nodes content
	    					node n = vf.create();
	    					n.setValue(textPars.get(vInfo + "{" + nver + ",3}"));
	    					graphsVers.get(memb).get(step).add(n);
		    				// Collect the attributes defined for the node in vAttr
	    					int iAttr = 1;
	    					// Attributes are read as vAttr{k,1}, vAttr{k,2} and so on, stopping at
	    					// the first missing index. Each holds name=value, and only desc is
	    					// used, so "desc=start" sets the description "start".
	    					String attr = textPars.get(vAttr + "{" + nver + ","  + iAttr++ +"}");
	    					while (attr != null)
	    					{
	    						// Process each of the attributes defined for the node
	    						String attrName = attr.substring(0, attr.indexOf("="));
	    						String attrValue = attr.substring(attr.indexOf("=")+1);
	    						if (attrName.equals("desc"))
	    						{
	    							n.setDesc(attrValue);
	    						}
	    						attr = textPars.get(vAttr + "{" + nver + ","  + iAttr++ + "}");
	    					}
	    				}
	    			}
	    			SelectGraphJFrame.runFrameML(graphsVers, isTree, nEdgs, edgesParam, extractNode, twoColorTree, omitNode);
	    		}
	    		catch (Exception ex)
	            {
	    	    	ex.printStackTrace();
	            }
	       	}
		}
	}
	    
	/**
	 * Copies each node, sets its color from the value prefix, and then strips the prefix. For
	 * example, "R_12" becomes value "12", colored red, with description "R_12", or just "R" when
	 * omitNode is set. extractNode keeps the copied description instead. "A_" and "T_" prefixes
	 * are stripped but stay magenta. The graph is only saved here, not shown, and the shared
	 * configuration must already be set.
	 */
	public static void showGraphMLFromVers (TreeSet<node> vers, String nEdgs, String edgesParam, boolean extractNode, boolean omitNode)
	{
	   	// Set up a simple graph
        Graph<node, edge> g = new UndirectedSparseGraph<node, edge>();
        HashMap<String, node> values = new HashMap<String, node>();
		VertexFactory vf = new VertexFactory();		
        for (node n: vers)
        {
    		node n1 = vf.create();
    		n1.setColor(GraphViewer.getColor (n.getValue()));
    		n1.setValue(n.getValue());
    		n1.setWeight(n.getWeight());	   	        		    			
    		n1.setDesc(n.getDesc());
    		if (n1.getValue().startsWith("R_") || n1.getValue().startsWith("R{") ||
   				n1.getValue().startsWith("G_") || n1.getValue().startsWith("G{") ||
       			n1.getValue().startsWith("B_") || n1.getValue().startsWith("B{") ||
       			n1.getValue().startsWith("A_") || n1.getValue().startsWith("A{") ||
       			n1.getValue().startsWith("T_") || n1.getValue().startsWith("T{"))
    		{
    			// Change description only for values with one of the known prefixes
   				if (!extractNode)
   				{
       				if (!omitNode)
       				{
       					//Whole node description
       					n1.setDesc(n1.getValue());
       				}
       				else
       				{
       					//Only the prefix name
       					n1.setDesc(n1.getValue().substring(0, 1));
       				}
   				}
           		// A value of exactly two characters, such as "R_", keeps its prefix, because
           		// stripping it would leave an empty value.
           		if (n1.getValue() != null && n1.getValue().length() > 2)
           			// Remove the two-character prefix
           			n1.setValue(n1.getValue().substring(2));
       			// Braced forms lose their closing brace, so "B{7}" ends up as "7".
       			if (n1.getValue().indexOf("}") != -1)
       				n1.setValue(n1.getValue().replace("}", "")); // Remove closing brackets
    		}
    		// Vertices are keyed by the stripped value, so "R_5" and "G_5" collapse into one
    		// vertex, and the later one wins.
    		values.put(n1.getValue(), n1);
        }
        // Insert all the vertices
        for (Entry<String,node> e: values.entrySet())
        	g.addVertex(e.getValue());

        // Insert the edges
        Map<String, Number> pars = draridorConfig.getParameters();
  	    EdgeFactory ef = new EdgeFactory();
  	    if (pars.get(nEdgs) != null)
    	{
    		try
    		{	
		    	Integer ne = Integer.parseInt(pars.get(nEdgs).toString());
		    	node ns, nt;
		    	String source, target;
		    	edge e;
		    	for (int i = 1; i <= ne; i++)
		    	{
		    		// Endpoint numbers are turned into text and matched against the stripped
		    		// values. An Integer parameter 5 finds the vertex made from "R_5". A missing
		    		// parameter becomes "null" and matches nothing unless a vertex has that value.
		    		source = "" + pars.get (edgesParam + "{" + i +",1}");
		    		target = "" + pars.get (edgesParam + "{" + i +",2}");
		    		ns = values.get(source);
		    		nt = values.get(target);
		    		if (ns != null && nt != null)
		    		{
		    			e = ef.create();
		    			// Valuing the edge "e" plus its ID makes its saved GraphML id match the
		    			// pattern getGraphML parses, so the same ID comes back on loading.
		    			e.setValue("e" + e.getID());
		    			g.addEdge (e, ns, nt);
		    		}
		    	}
    		}
    		catch (Exception ex)
  	    	{
  		    	ex.printStackTrace();
  	    	}
    	}
  	    GraphViewer.saveGraphML(g);
	}

	/**
	 * Overwrites the fixed file that getGraphML reads. The vertex keys d0, d1 and d2 carry color,
	 * weight and description, with defaults of magenta, 1.0 and desc.
	 */
	public static void saveGraphML (Hypergraph<node, edge> g)
	{
		GraphMLWriter<node, edge> gmlw = new GraphMLWriter<node, edge>();
		Transformer<node, String> vertex_color = new Transformer<node, String>() {
			public String transform(node n) {
				return String.valueOf(n.getColor());
			}
		};
		Transformer<node, String> vertex_weight = new Transformer<node, String>() {
			public String transform(node n) {
				return String.valueOf(n.getWeight());
			}
		};
		Transformer<node, String> vertex_desc = new Transformer<node, String>() {
			public String transform(node n) {
				// String.valueOf turns a null description into the text "null", which the viewer's
				// label code later hides.
				return String.valueOf(n.getDesc());
			}
		};
		Transformer<edge, String> edge_value = new Transformer<edge, String>() {
			public String transform(edge e) {
				return String.valueOf(e.getValue());
			}
		};

		gmlw.addVertexData("d0", "", "magenta", vertex_color);
		gmlw.addVertexData("d1", "", "1.0", vertex_weight);
		gmlw.addVertexData("d2", "", "desc", vertex_desc);
		gmlw.addEdgeData("value", "integer value for the edge", Integer.toString(-1), edge_value);

		// The edge values become the edge ids in the file, such as "3" or "e3", and getGraphML
		// parses IDs from those ids.
		gmlw.setEdgeIDs(edge_value);

	    try {
	        gmlw.save(g, new FileWriter("userfiles/test.graphml"));
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	}

    
    /**
     * Only the first two characters decide the color. "R_x" and "R{x}" give red, "G" gives green
     * and "B" gives blue. Anything else, including the "A_" and "T_" prefixes, stays magenta.
     */
    public static String getColor (String object)
    {
    	String color = "magenta";
    	// Pick the vertex color from the value prefix
    	if (object.startsWith("R_") || object.startsWith("R{"))
    		color = "red";
    	else if (object.startsWith("G_") || object.startsWith("G{"))
    		color = "green";
    	else if (object.startsWith("B_") || object.startsWith("B{"))
    		color = "blue";
    	
    	return color;
    }

    /**
     * Every class listed must have a public constructor taking a single Graph, because
     * LayoutChooser looks up exactly that constructor. The list order is the display order, so the
     * box first shows KKLayout while the viewer keeps its starting layout until a choice is made.
     */
    private static Class<? extends Layout>[] getLayouts()
    {
		List<Class<? extends Layout>> layouts = new ArrayList<Class<? extends Layout>>();
		layouts.add(KKLayout.class);
		layouts.add(FRLayout.class);
		layouts.add(FRLayout2.class);
		layouts.add(DAGLayout.class);
		layouts.add(CircleLayout.class);
		layouts.add(SpringLayout.class);
		layouts.add(SpringLayout2.class);
		layouts.add(ISOMLayout.class);
		layouts.add(StaticLayout.class);
		return layouts.toArray(new Class[0]);
	}

    
	public static class GraphChooser implements ActionListener
	{
		private JComboBox layout_combo;

		public GraphChooser(JComboBox layout_combo)
		{
			this.layout_combo = layout_combo;
		}

		public void actionPerformed(ActionEvent e)
		{
			layout_combo.setSelectedIndex(layout_combo.getSelectedIndex());
		}
	}
	
	private static final class LayoutChooser implements ActionListener
	{
		private final JComboBox jcb;
		private final VisualizationViewer<node, edge> vv;

		private LayoutChooser(JComboBox jcb, VisualizationViewer<node,edge> vv)
		{
			super();
			this.jcb = jcb;
			this.vv = vv;
		}

		public void actionPerformed(ActionEvent arg0)
		{
			// The new layout is built on the graph of the current layout, which in tree mode is
			// the tree, not the original graph.
			Object[] constructorArgs = new Object[]{vv.getGraphLayout().getGraph()};

			Class<? extends Layout<node,edge>> layoutC = (Class<? extends Layout<node,edge>>)jcb.getSelectedItem();
			try
			{
				Constructor<? extends Layout<node,edge>> constructor = 
						layoutC.getConstructor(new Class[]{Graph.class});
				Layout<node,edge> l = constructor.newInstance(constructorArgs);
				// Starting from the current positions lets the transition move each vertex from
				// where it is, instead of jumping from random places.
				l.setInitializer(vv.getGraphLayout());
				// Uses the viewer's current pixel size rather than the size given to the first
				// layout.
				l.setSize(vv.getSize());

				LayoutTransition<node,edge> lt =
						new LayoutTransition<node,edge>(vv, vv.getGraphLayout(), l);
				Animator animator = new Animator(lt);
				animator.start();
				// Resets zoom and pan so the whole new layout is in view.
				vv.getRenderContext().getMultiLayerTransformer().setToIdentity();
				vv.repaint();
			}
			catch(Exception e)
			{
				// A class without a Graph constructor, or one that fails to build, is only
				// printed, and the current layout stays in place.
				e.printStackTrace();
			}
		}
	}
	
}
