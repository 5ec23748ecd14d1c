/*
 * Holds one parsed XML DOM and evaluates XPath expressions against it. The constructor parses
 * once, and each read builds a new XPath evaluator.
 */
package brirobex.csi;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class XPathReader {

    private Document doc;

    // parses the file once; a file that can't be read leaves doc null
    public XPathReader(String xmlFile) {
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.File(xmlFile));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Object read(String expression, QName type) {
        try {
            // Any failure while evaluating, such as a malformed expression, prints the trace and
            // yields null.
            return XPathFactory.newInstance().newXPath().evaluate(expression, doc, type);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
