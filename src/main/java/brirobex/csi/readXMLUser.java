/*
 * Turns a user-list XML into one string of name/code pairs, each followed by @, reading each item
 * by its XPath index.
 */
package brirobex.csi;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.NodeList;

public class readXMLUser {

    // the family members in qry_usr2.asp's reply as name/code@name/code@...
    public String go(String xmlFile) {
        XPathReader reader = new XPathReader(xmlFile);
        NodeList itm = (NodeList) reader.read("/usr_lst/usr_itm", XPathConstants.NODESET);
        if (itm == null)
            return "系統找不到這個檔案 : " + xmlFile;
        String rc = "";
        // XPath positions start at 1, so ix runs from 1 to the count; a list with no items gives
        // "".
        for (Integer ix = 1; ix <= itm.getLength(); ix++) {
            rc = rc + reader.read("/usr_lst/usr_itm[" + ix + "]/alt_name", XPathConstants.STRING) + "/"
                    + reader.read("/usr_lst/usr_itm[" + ix + "]/alt_no", XPathConstants.STRING) + "@";
        }
        return rc;
    }
}
