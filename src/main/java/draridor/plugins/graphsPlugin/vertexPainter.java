/*
 * Maps a node's colour name, ignoring case, to yellow, red, blue or green for painting vertices.
 */
package draridor.plugins.graphsPlugin;

import java.awt.Color;
import java.awt.Paint;

import org.apache.commons.collections15.Transformer;

class vertexPainter implements Transformer<node, Paint> {
   /**
	 * This class gives color to the vertices
	 */
    	public Paint transform(node v) { 
            if(v!=null){
                if(v.getColor().equalsIgnoreCase("yellow"))
                    return Color.yellow;
                else if(v.getColor().equalsIgnoreCase("red"))
                    return Color.red;
                else if(v.getColor().equalsIgnoreCase("blue"))
                    return Color.blue;
                else if(v.getColor().equalsIgnoreCase("green"))
                    return Color.green;
            }
            // Fallback for a null node or any other name, e.g. "orange" is painted magenta.
            return Color.MAGENTA; 
        }
    }
