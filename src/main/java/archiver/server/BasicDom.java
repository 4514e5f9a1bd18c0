package archiver.server;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Loads an XML file into a DOM document.
 */
public class BasicDom {

    /**
     * A file that does not exist yet gives a new empty document; a failure is printed and gives
     * null.
     */
    public static Document parseXmlFile(String filename, boolean validating) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(validating);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File file = new File(filename);
            if (!file.exists()) {
                return builder.newDocument();
            }
            return builder.parse(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
