/*
 * Compares a given version string with the one stored in the gsum table of the sirpt database and
 * answers whether they differ; go opens its own connection on each call, and every failure path
 * answers N.
 */
package brirobex.csi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class verCTL {

    public verCTL() {
    }

    // returns "Y" if the stored version differs from ver, otherwise "N"
    public String go(String ver)
    {
        Connection con = null;
        String db = "sirpt";
        PreparedStatement ps = null;
        ResultSet res = null;
        String rc = null;

        try {
            con = new DBUtil().getConnection(db);
            try {
                // Reads the row whose sumid is version; its sum_bdate column holds the stored
                // version.
                ps = con.prepareStatement("SELECT * FROM  gsum WHERE sumid = ?");
                ps.setString(1,"version");
                ps.executeQuery();
                res = ps.getResultSet();
                if (res.next()) {
                    String ct = res.getString("sum_bdate");
                    if (ct != null) {
                        // ver is trimmed before the comparison, so stored 1.2 and ver " 1.2 " give
                        // N; a null ver throws here and ends as N through the outer catch.
                        if (ct.equals(ver.trim()))
                            rc = "N";  // no change needed!
                        else
                            rc = "Y";  // change!
                    } else
                        rc = "N";
                } else
                    rc = "N";
            }
            catch(SQLException s){
                System.out.println("SQL code does not execute.");
                s.printStackTrace();
                rc = "N";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            rc = "N";
        }
        finally
        {
            // closing the connection also closes its statement and result set
            try { if (con != null) con.close(); } catch (SQLException s) { }
        }
        return rc;
    }


}
