package draridor.plugins.graphsPlugin;

import org.apache.commons.collections15.Factory;

/**
 *
 * This class creates an unique ID for a vertex
 * 
 *
 */
public class VertexFactory implements Factory {
    /**
     * Static, so one counter is shared by all factories. IDs start at 0 and are never reset.
     */
    private static int n = 0;

    public node create() { return new node(n++); }
}
