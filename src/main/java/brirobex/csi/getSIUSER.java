/*
 * Queries a user's account details from the version-2 web API and stores the reply through
 * HttpsUtils as WKA/<usrAcct>.xml under the working directory. Unlike the report classes it takes
 * the manager credentials as arguments and uses only DBUtil's rptURL2 as the base, choosing the
 * path by st.
 */
package brirobex.csi;

public class getSIUSER {
    private String line;
    private String accs;
    private String b_date;
    private String e_date;
    private String rt;
    private String errcode;
    private Integer vn;
    private String URL = null;
    private String rptURL2 = "";
    private String res;
   
    public String go(String rptURL, String aType, String usrAcct,String usrPwd, String mgrAcct, String mgrPwd,String st)
    {
      DBUtil DU = new DBUtil();
      rptURL2 = DU.getRptURL2();
      // st must not be null; exactly "SC" selects the zhcn2 path, any other value the cht path.
      if(st.equals("SC"))
        URL = rptURL2+"/zhcn2/api/qry_usr2.asp";
      else      
        URL = rptURL2+"/cht/api/qry_usr2.asp";
        String params = "autho_type="+HttpsUtils.enc(aType)+"&usr_acct="+HttpsUtils.enc(usrAcct)+
                    "&usr_pwd="+HttpsUtils.enc(usrPwd)+"&mngr_acct="+HttpsUtils.enc(mgrAcct)+"&mngr_pwd="+HttpsUtils.enc(mgrPwd);

        try {
          // Named after the account, so queries for different accounts keep separate files while
          // repeats for one account overwrite it.
          String fp = (System.getProperty("user.dir") +"/WKA/"+usrAcct+".xml");
          HttpsUtils hsu = new HttpsUtils();
          if(URL.startsWith("https"))
            this.res = hsu.SSLpost(URL, params,fp);
          else
            this.res = hsu.post(URL, params,fp);
         
        } catch (Exception e) {
          e.printStackTrace();
          return("HttpClient Error !");
        }
      return (System.getProperty("user.dir") +"/WKA/"+usrAcct+".xml"+" 已成功傳回 !");
    }//go
}
