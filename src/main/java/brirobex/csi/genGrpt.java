/*
 * Hands group report generation to one of six generator classes, chosen by a single letter taken
 * from the skeleton path.
 */
package brirobex.csi;

public class genGrpt {

    // the type letter of the skeleton bin/A11_SKL_<type>.xls picks the generator
    public String go(String fn, String uid, String ss)
    {
      // The letter sits just before a four-character extension, for example 'C' in A11_SKL_C.xls;
      // any other letter gives the not-set message.
      switch (ss.charAt(ss.length() - 5)) {
        case 'A': return new S1genGrpt_T().go(fn, uid, ss);
        case 'B': return new S2genGrpt_G().go(fn, uid, ss);
        case 'C': return new S3genGrpt_T().go(fn, uid, ss);
        case 'D': return new S4genGrpt_G().go(fn, uid, ss);
        case 'E': return new genGrpt_E().go(fn, uid, ss);
        case 'F': return new S6genGrpt_T().go(fn, uid, ss);
      }
      return " 報告類別 : " + ss + " 未設定 !";
    }//go
}
