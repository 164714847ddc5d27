package draridor.plugins.graphsPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class holds a value and its children, in the order they were added
 *
 *
 */
public class Tree<T> {

    private T mValue;
    /**
     * Starts empty, so a leaf has an empty list, never null; getChildren returns this same list,
     * not a copy.
     */
    private List<Tree<T>> mChildren = new ArrayList<Tree<T>>();

    public Tree(T value) { mValue = value; }

    public T getValue() {
        return mValue;
    }

    public List<Tree<T>> getChildren() {
        return mChildren;
    }

    public void addChild(Tree<T> child) {
        mChildren.add(child);
    }
}
