/*
 * Asks the server's hcpCheckUID.jsp on port 8080 whether a user id exists.
 */
package brirobex.csi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class hcpCheckUID {
  // "Y" when the user exists, else "N"
  public String go(String dbURL,String uid)
  {
    String URL = "http://"+dbURL+":8080/siweb/hcpCheckUID.jsp";
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("uid", uid));
    // An empty reply from a failed post also becomes N.
    return new hcpUtil().go(URL, nvps).equals("Y") ? "Y" : "N";
  }//go
}
