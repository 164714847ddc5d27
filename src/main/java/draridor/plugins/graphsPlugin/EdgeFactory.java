package draridor.plugins.graphsPlugin;

import org.apache.commons.collections15.Factory;

/**
 *
 * This class creates an unique ID for an edge
 * 
 *
 */
public class EdgeFactory implements Factory {
    /**
     * Static, so one counter is shared by all factories. IDs start at 0 and are never reset.
     */
    private static int n = 0;

    /**
     * Post-increment, so the first edge gets ID 0, the next 1, and so on.
     */
    public edge create() { return new edge(n++); }
}
