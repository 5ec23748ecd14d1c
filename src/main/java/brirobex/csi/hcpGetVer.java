/*
 * Posts ver to the server's hcpGetVer.jsp and returns hcpUtil's joined reply, which is "" when the
 * post fails.
 */
package brirobex.csi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class hcpGetVer {
  // the program version set on the server
  public String go(String dbURL,String ver)
  {
    String URL = "http://"+dbURL+":8080/siweb/hcpGetVer.jsp";
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("ver", ver));
    return new hcpUtil().go(URL, nvps);
  }//go
}
