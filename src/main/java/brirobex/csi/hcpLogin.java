package brirobex.csi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class hcpLogin {
  private String line;
  private String URL = null;
  String rc = null;
  public String go(String dbURL,String uid,String pwd)
  {
    security_check(dbURL);
    URL = "http://"+dbURL+":8080/siweb/hcpLogin.jsp";
    DefaultHttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(URL);
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("uid", uid));
    nvps.add(new BasicNameValuePair("pwd", pwd));
    // the level comes from the login reply alone, not from the security check's reply
    rc = null;

    try {
      httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
      HttpResponse response = httpclient.execute(httppost);
      HttpEntity entity = response.getEntity();
      BufferedReader reader = new BufferedReader( new InputStreamReader (entity.getContent(), "UTF-8"));
      line = null;
      // Each line is trimmed and matched against Y, S, N, X and A; the last match wins and other
      // lines are ignored, so lines "S" then "Y" give "Y".
      while((line = reader.readLine()) != null)
      {
        if(line.trim().equals("Y"))
          rc = "Y";
        if(line.trim().equals("S"))
            rc = "S";
         if(line.trim().equals("N"))
            rc = "N";
         if(line.trim().equals("X"))
            rc = "X";
         if(line.trim().equals("A"))
            rc = "A";
      }
      // Releases the reply stream after reading.
      if (entity != null) {
        entity.consumeContent();
      }
    }
    catch(Exception e)
    {
      // The failure is only printed; go still returns rc, which holds any letter matched before
      // the failure.
      e.printStackTrace();
       
    }
    return rc;
  }//go
 
  /**
   * Prints to standard output only; go does not call it.
   */
  public void showMsg(String msg) {
    System.out.println(msg);
  }
  
  /**
   * Builds a one-field form and lets hcpUtil.go perform the request; runs before the login post.
   */
  public void security_check(String dbURL)
  {
    String sURL = "http://"+dbURL+":8080/siweb/security.action";
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("fun", "I")); 
    hcpUtil hU = new hcpUtil();
    rc = hU.go(sURL, nvps);
  }
}
