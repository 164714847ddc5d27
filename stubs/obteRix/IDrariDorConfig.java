/*
 * Stand-in for the host program's interface: the host hands the plug-in an object of this type.
 * Only the two members the plug-in calls are here.
 */
package obteRix;

import java.util.Map;

public interface IDrariDorConfig {

    /** Numeric parameters of the model, by name. */
    Map<String, Number> getParameters();

    /** Text parameters of the model, by name. */
    Map<String, String> getTextParameters();
}
