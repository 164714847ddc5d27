/*
 * Stand-in for the host program that loads the graphs plug-in; the real host is not available.
 * It reads the model's numeric and text parameters from two .properties files and calls the
 * plug-in's entry point, as the host's plugins-properties file would.
 */
package obteRix;

import draridor.plugins.graphsPlugin.GraphViewer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class DrariDorHost implements IDrariDorConfig {

    private final Map<String, Number> parameters = new TreeMap<String, Number>();
    private final Map<String, String> textParameters = new TreeMap<String, String>();

    /**
     * A whole number becomes an Integer, so 3 prints "3"; any other number a Double.
     */
    public DrariDorHost(Properties numeric, Properties text) {
        for (String key : numeric.stringPropertyNames()) {
            String value = numeric.getProperty(key).trim();
            try {
                parameters.put(key, Integer.valueOf(value));
            } catch (NumberFormatException e) {
                parameters.put(key, Double.valueOf(value));
            }
        }
        for (String key : text.stringPropertyNames())
            textParameters.put(key, text.getProperty(key));
    }

    public Map<String, Number> getParameters() {
        return parameters;
    }

    public Map<String, String> getTextParameters() {
        return textParameters;
    }

    public static Properties read(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * args: numeric parameters file, text parameters file, then the plug-in's own arguments
     * (mode, optional "tree", optional "onecolor").
     */
    public static void main(String[] args) throws IOException {
        DrariDorHost config = new DrariDorHost(read(args[0]), read(args[1]));
        new File("userfiles").mkdirs();
        GraphViewer.entryPoint(Arrays.copyOfRange(args, 2, args.length), config);
    }
}
