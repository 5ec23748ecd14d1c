package brirobex.csi;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpsUtils {

    // posts the ready-made k=v&k=v string (values encoded with enc) and writes the reply's bytes
    // to filePath
    public String post(String url, String params, String filePath) throws Exception
    {
      HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
      con.setRequestMethod("POST");
      con.setDoOutput(true);
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream os = con.getOutputStream();
      os.write(params.getBytes("UTF-8"));
      os.close();
      if (con.getResponseCode() != 200)
        throw new Exception("HTTP " + con.getResponseCode() + " : " + url);
      InputStream is = con.getInputStream();
      FileOutputStream fos = new FileOutputStream(filePath);
      byte[] buf = new byte[8192];
      int n;
      while ((n = is.read(buf)) > 0)
        fos.write(buf, 0, n);
      fos.close();
      is.close();
      return filePath;
    }//post

    // one form value, URL-encoded as UTF-8 so that &, +, = and % in it reach the server as typed
    public static String enc(String value)
    {
      try {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
    }//enc

    // https URLs go through the same post; HttpsURLConnection checks the certificate
    public String SSLpost(String url, String params, String filePath) throws Exception
    {
      return post(url, params, filePath);
    }//SSLpost
}
