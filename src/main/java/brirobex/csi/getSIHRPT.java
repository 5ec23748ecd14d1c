/*
 * Sends the same batch report query as the file-based variant, but takes the account list and
 * account type directly from the caller instead of reading a file. The endpoint is chosen by ver,
 * and the reply is stored through HttpsUtils at the fixed path WKA/SIHRPT.xml under the working
 * directory, so each call overwrites the previous reply. It returns a fixed status message, or an
 * error message when the post throws.
 */
package brirobex.csi;

public class getSIHRPT {
    private String line;
    private String accs;
    private String b_date;
    private String e_date;
    private String rt;
    private String errcode;
    private String res;
    private String acc_tp;
    private String URL = null;
    private String rptURL2 = "";
    private String mgrAct = "";
    private String mgrPwd = "";
    private String codeType = "";
    private Integer vn;
   
    public String go(String rptURL, String fn, String bDate,String eDate, String rptType,Integer ver,String acc_type)
    {
      errcode = "n";
      b_date = bDate;
      e_date = eDate;
      rt = rptType;
      // fn carries the account list text itself and is encoded as given, without the trimming and
      // ";" joining the file readers do.
      accs = fn;
      vn = ver;
      acc_tp = acc_type;
      DBUtil DU = new DBUtil();
      rptURL2 = DU.getRptURL2();
      mgrAct = DU.getMgrAct();
      mgrPwd = DU.getMgrPwd();
      
      String params;

      if(errcode == "n")
      {
        // ver must not be null; 0 uses the rptURL host over http, other values the version-2 path
        // under rptURL2.
        if(vn==0)
          URL = "http://"+rptURL+"/api/qry_tsr_btch.asp";
        else
          URL = rptURL2+"/cht/api/qry_tsr_btch2.asp";
        // Unlike the file readers, the account type comes from the caller rather than a fixed 0.
        params = "mem_acct_type="+HttpsUtils.enc(acc_tp)+"&mem_acct_lst="+HttpsUtils.enc(accs)+
                    "&begin_date="+HttpsUtils.enc(b_date)+"&end_date="+HttpsUtils.enc(e_date)+
                    "&test_type_lst="+HttpsUtils.enc(rt)+
                    "&mngr_acct="+HttpsUtils.enc(mgrAct)+"&mngr_pwd="+HttpsUtils.enc(mgrPwd);

     
        try {
          String fp = System.getProperty("user.dir") +"/WKA/SIHRPT.xml";
          HttpsUtils hsu = new HttpsUtils();
          if(URL.startsWith("https"))
            this.res = hsu.SSLpost(URL, params,fp);
          else
            this.res = hsu.post(URL, params,fp);
         
        } catch (Exception e) {
          e.printStackTrace();
          return("HttpClient Error !");
        }
      }
      return ("XML 已成功傳回 !");
    }//go
}
