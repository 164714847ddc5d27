package draridor.plugins.graphsPlugin;

/**
 *
 * This class creates an edge which point out the connection and the type of connection of
 * two vertices
 *
 *
 */

public class edge {

    private int mID;
    private String mValue;

    /**
     * The value stays null until setValue is called, so toString returns null until then.
     */
    public edge(int x) { mID = x; }

    public int getID() {
        return mID;
    }
    
    public void setID(int mID) {
        this.mID = mID;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
    
    public String getValue() {
        return mValue;
    }
    
    /**
     * The label is the value, not the ID.
     */
    public String toString() { return getValue(); }
}
