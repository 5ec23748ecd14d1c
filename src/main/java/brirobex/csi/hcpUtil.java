package brirobex.csi;

import java.util.List;

import org.apache.http.NameValuePair;

public class hcpUtil {

    // posts the pairs as a UTF-8 form; returns the reply's lines trimmed and joined, "" on failure
    public String go(String url, List<NameValuePair> nvps)
    {
      String rc = "";
      try {
        String res = new HttpClientPost().doPost(url, nvps);
        for (String line : res.split("\r?\n"))
          rc = rc + line.trim();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return rc;
    }//go
}
