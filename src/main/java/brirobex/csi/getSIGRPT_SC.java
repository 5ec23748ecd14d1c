/*
 * Runs the same file-driven batch report query as getSIGRPT but against the cnah and zhcn2 API
 * paths. go joins the trimmed lines of the list file with ";", picks the endpoint by ver, encodes
 * the dates, type list and DBUtil's manager credentials into a form body, and posts it with
 * SSLpost or post depending on the scheme, the reply going to the list's .xml twin. Failures come
 * back as message strings.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.FileReader;

public class getSIGRPT_SC {

    private String line;
    private String accs;
    private String b_date;
    private String e_date;
    private String rt;
    private String errcode;
    private String res;
    private String URL = null;
    private String rptURL2 = "";
    private String mgrAct = "";
    private String mgrPwd = "";
    private String codeType = "";
    private Integer vn;

    public String go(String rptURL, String fn, String bDate,String eDate, String rptType, Integer ver)
    {
      errcode = "n";
      b_date = bDate;
      e_date = eDate;
      rt = rptType;
      vn = ver;
   
      DBUtil DU = new DBUtil();
      rptURL2 = DU.getRptURL2();
      mgrAct = DU.getMgrAct();
      mgrPwd = DU.getMgrPwd();
      try
      {
        // Each trimmed line is followed by ";", so a file of "x1" and "x2" yields "x1;x2;".
        BufferedReader reader = new BufferedReader( new FileReader (fn));
        line = null;
        while((line = reader.readLine()) != null) {
           if(accs == null)
              accs = line.trim()+";";
           else
              accs = accs+line.trim()+";";
        }
        reader.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        errcode = "x";
        // Read failures return here, naming the file, before any request is made.
        return("系統找不到這個檔案 : "+fn);
      }
      String params;

      if(errcode == "n")
      {
        // ver must not be null because the comparison unboxes it; 0 targets the rptURL host over
        // http, other values the version-2 path under rptURL2.
        if(vn==0)
          URL = "http://"+rptURL+"/cnah/api/qry_tsr_btch.asp";
        else
          URL = rptURL2+"/zhcn2/api/qry_tsr_btch2.asp";
        
      params = "mem_acct_type=0&mem_acct_lst="+HttpsUtils.enc(accs)+
                    "&begin_date="+HttpsUtils.enc(b_date)+"&end_date="+HttpsUtils.enc(e_date)+
                    "&test_type_lst="+HttpsUtils.enc(rt)+
                    "&mngr_acct="+HttpsUtils.enc(mgrAct)+"&mngr_pwd="+HttpsUtils.enc(mgrPwd);

     
        try {
          // Example: the list list.txt gets its reply in list.xml.
          String fp = (fn.replaceFirst(".txt", ".xml"));
          HttpsUtils hsu = new HttpsUtils();
          // The scheme prefix alone decides between SSLpost and post.
          if(URL.startsWith("https"))
            this.res = hsu.SSLpost(URL, params,fp);
          else
            this.res = hsu.post(URL, params,fp);
         
        } catch (Exception e) {
          e.printStackTrace();
          return("HttpClient Error !");
        }
      }
      return (fn.replaceFirst(".txt", ".xml")+" 已成功傳回 !");
    }//go
}
