package draridor.plugins.graphsPlugin;

/**
 *
 * This class creates a vertex of the graph, with its value, color, weight and description
 *
 *
 */

public class node implements Comparable<node> {

    /**
     * The ID is the key in compareTo, so two nodes with the same ID count as one element of a
     * TreeSet.
     */
    private int mID;
    private String mValue;
    /**
     * Color and weight are strings, with the defaults "magenta" and "1.0" until a setter changes
     * them.
     */
    private String mColor = "magenta";
    private String mWeight = "1.0";
    /**
     * Value and description stay null until set, and toString then returns null.
     */
    private String mDesc;

    public node(int x) { mID = x; }

    public int getID() {
        return mID;
    }
    
    /**
     * Change the ID only while the node is in no TreeSet, because the set orders its nodes by this
     * ID.
     */
    public void setID(int mID) {
        this.mID = mID;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
    
    public String getValue() {
        return mValue;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }
    
    public String getColor() {
        return mColor;
    }

    public void setWeight(String mWeight) {
        this.mWeight = mWeight;
    }
    
    public String getWeight() {
        return mWeight;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }
    
    public String getDesc() {
        return mDesc;
    }
    
    /**
     * Nodes are ordered by ID, the factory's unique number, so distinct vertices never collapse.
     */
    public int compareTo(node other) { return Integer.compare(mID, other.mID); }

    /**
     * The label is the value, not the ID.
     */
    public String toString() { return getValue(); }
}
