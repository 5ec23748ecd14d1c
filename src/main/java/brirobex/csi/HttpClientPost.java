package brirobex.csi;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientPost {

     public String doPost( String URL, List<NameValuePair> nvps ) throws Exception {

        HttpClient httpclient = new DefaultHttpClient ();
        HttpPost httppost = new HttpPost( URL );

        httppost.setEntity (new UrlEncodedFormEntity(nvps, "UTF-8"));

        // create a response handler
        ResponseHandler<String> responseHandler = new BasicResponseHandler();

        // call the execute method on the httpclient with two arguments the post
        try {
            return httpclient.execute(httppost, responseHandler);
        } finally {
            // released whether the post succeeds or throws
            httpclient.getConnectionManager().shutdown();
        }
    }
    
}
