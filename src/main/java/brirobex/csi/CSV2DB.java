/*
 * Loads one upload, made of a result CSV and two sibling CSVs, into the GRPT, GSUM and GNRT tables
 * under a single id. go opens one connection with auto-commit off. For each file in turn it
 * deletes the rows already stored under the id, then inserts one row per data line. The delete and
 * insert methods share the connection, the statement and the current split line through fields, so
 * they only work while go has set them. Any exception that reaches go rolls back the whole load,
 * and the commit runs only after all three files have been read.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSV2DB {
     
     
    // key parameters
    private String line; 
    /**
     * Stays "n" while the load runs; the catch in go sets it to "x", which picks the failure
     * message returned at the end.
     */
    private String errcode;
    private String sumFile;
    private String nrtFile;
    // GRPT 
    private   String grpid; 
    private   String accno;
    private   String accname;
    private   String A11no; 
    private   String A11date; 
    private   String A11time; 
    private   String A11code; 
    private   String A11name; 
    private   String F03no; 
    private   String F03date; 
    private   String F03time; 
    private   String F03p1; 
    private   String F03p2; 
    private   String F03care; 
    private   String F03show; 
    private   String F03light; 
    private   String F04no; 
    private   String F04date; 
    private   String F04time; 
    private   String F04id; 
    private   String F04care; 
    private   String F04show; 
    private   String F04light;
    // GSUM
    private String sumid;
    private String sum_bdate;
    private String sum_edate;
    private Integer sum_total;
    private Integer sum_A11;
    private Integer sum_F03;
    private Integer sum_F04;
    // NRTLST
    private String nrtid;
    private String nrt_accno;
    private String nrt_A11;
    private String nrt_F03;
    private String nrt_F04;
    
    
    
    
    /**
     * Fields of the line being loaded, set by go before each insert call; the insert methods read
     * it by position and never split lines themselves.
     */
    private String[] sb;
    private   Integer k;
    private Integer r;
    
    private Integer cnt;
    
    /**
     * Opened in go and closed in its finally block; the delete and insert methods depend on go
     * having opened it.
     */
    Connection con = null;
    String db = "sirpt";
    PreparedStatement ps = null;



    /**
     * Returns the completion message only when no exception reached this method, otherwise the
     * failure message. fn is the path of the result file, and uid becomes the id column value in
     * all three tables.
     */
    public String go(String fn, String uid){
        
        errcode = "n";
        grpid = uid;
        sumid = uid;
        nrtid = uid;
        
        // The first match of a regular expression anywhere in the path is replaced, and "." in it
        // matches any character; /up/RESULT.CSV gives /up/SUMMARY.CSV and /up/NRTLST.CSV. A path
        // with no match is used unchanged, so the same file would be read again.
        sumFile = fn.replaceFirst("RESULT.CSV", "SUMMARY.CSV");
        nrtFile = fn.replaceFirst("RESULT.CSV", "NRTLST.CSV");
        
        // Counts lines of the current file; r == 0 marks the header, and it is reset before each
        // of the next two files.
        r = 0;
        try {
            
            BufferedReader reader = new BufferedReader(new FileReader(fn));
             
            // create connection 
            con = new DBUtil().getConnection(db);
            // the id's old rows are replaced only by a complete load
            con.setAutoCommit(false);
            
            //GRPT 
            deleteGRPT();
            line = null; 
            
            // the first line of each file is a header and is skipped
            while ((line = reader.readLine()) != null) {
               
                // Because row 0 is skipped, a file holding only a header leaves the id with no
                // rows once its old ones are deleted.
                if (r > 0) {
                    sb = null;
                    sb = line.split(",");
                    
                    // A SQLException is logged inside insertGRPT and the loop moves on. A line
                    // with fewer than 22 fields throws out of insertGRPT and aborts the whole
                    // load, and that includes a line whose last fields are empty, since split
                    // drops trailing empty strings.
                    insertGRPT();
                } 
                 
                r = r + 1;
                 

            
            }
            
            reader.close();// all right, finished.
            
            // GSUM
            
            reader = new BufferedReader(new FileReader(sumFile));
            // The summary file is opened before this delete, so a missing file fails before GSUM
            // is touched, and the GRPT changes are rolled back as well.
            deleteGSUM();
            line = null; 
            r = 0;
            while ((line = reader.readLine()) != null) {
                 
                if (r > 0) {
                    sb = null;
                    sb = line.split(",");
                    
                    insertGSUM();
                } 
                 
                r = r + 1;
            }
            
            reader.close();// all right, finished.
            
            // NRTLST
            
            reader = new BufferedReader(new FileReader(nrtFile));
            deleteGNRT();
            line = null; 
            r = 0;
            while ((line = reader.readLine()) != null) {
                 
                if (r > 0) {
                    sb = null;
                    sb = line.split(",");
                    
                    insertGNRT();
                } 
                 
                r = r + 1;
                 
            
            }
            
            reader.close();// all right, finished.
            // The deletes and inserts for all three tables become visible together here.
            con.commit();
            
        }   //end of try {   
        catch (Exception ex) {
            ex.printStackTrace();
            errcode = "x";
            // Undoes every delete and insert done so far. If getConnection returned null, the
            // NullPointerException from setAutoCommit lands in this catch and there is nothing to
            // roll back.
            try { if (con != null) con.rollback(); } catch (SQLException e) { }
        }
        finally {
            try { if (con != null) con.close(); } catch (SQLException ex) { }
        }
        if (!errcode.equals("n")) return "上載失敗 !";
        return "上載完成 !";

        
    }// end of go
    
    /**
     * Removes every GRPT row whose grpid equals the id from go. A SQLException is logged, not
     * thrown, so go goes on to insert even if the old rows are still there.
     */
    public void deleteGRPT(){
        try {
            ps = con.prepareStatement("delete from GRPT where grpid = ?");         
            ps.setString(1, grpid);
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    public void deleteGSUM(){
        try {
            ps = con.prepareStatement("delete from GSUM where sumid = ?");         
            ps.setString(1, sumid);
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void deleteGNRT(){
        try {
            ps = con.prepareStatement("delete from GNRT where nrtid = ?");         
            ps.setString(1, nrtid);
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Writes grpid first, then sb[0] to sb[21] into the next 22 columns in order; fields after
     * sb[21] are ignored.
     */
    public void insertGRPT(){
        try {
            ps = con.prepareStatement("insert into GRPT (grpid, accno, accname, A11no, A11date, A11time, A11code, A11name, "
                    + "F03no, F03date, F03time, F03p1, F03p2, F03care, F03show, F03light, F04no, F04date, F04time, F04id,"
                    + " F04care, F04show, F04light) values (?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?,?,?, ?, ?, ?, ?, ?, ?)");         
            ps.setString(1, grpid);
            ps.setString(2, sb[0]);
            ps.setString(3, sb[1]);
            ps.setString(4, sb[2]);
            ps.setString(5, sb[3]);
            ps.setString(6, sb[4]);
            ps.setString(7, sb[5]);
            ps.setString(8, sb[6]);
            ps.setString(9, sb[7]);
            ps.setString(10, sb[8]);
            ps.setString(11, sb[9]);
            ps.setString(12, sb[10]);
            ps.setString(13, sb[11]);
            ps.setString(14, sb[12]);
            ps.setString(15, sb[13]);
            ps.setString(16, sb[14]);
            ps.setString(17, sb[15]);
            ps.setString(18, sb[16]);
            ps.setString(19, sb[17]);
            ps.setString(20, sb[18]);
            ps.setString(21, sb[19]);
            ps.setString(22, sb[20]);
            ps.setString(23, sb[21]);
            cnt = ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stores one summary line, with the first two fields as text and the next four as integers.
     */
    public void insertGSUM(){
        try {
            ps = con.prepareStatement("insert into GSUM (sumid, sum_bdate, sum_edate, sum_total, sum_A11, "
                    + "sum_F03,sum_F04) values (?, ?, ?, ?, ?, ?, ?)");         
            ps.setString(1, sumid);
            ps.setString(2, sb[0]);
            ps.setString(3, sb[1]);
            // parseInt throws NumberFormatException on a blank or padded count such as " 12". That
            // is not a SQLException, so it reaches go and rolls back all three tables.
            ps.setInt(4, Integer.parseInt(sb[2]));
            ps.setInt(5, Integer.parseInt(sb[3]));
            ps.setInt(6,Integer.parseInt(sb[4]));
            ps.setInt(7, Integer.parseInt(sb[5]));
            
            cnt = ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stores one list line; the last two columns are filled from the line only when split yields
     * more than three fields.
     */
    public void insertGNRT(){
        try {
            ps = con.prepareStatement("insert into GNRT (nrtid, nrt_accno, nrt_A11, nrt_F03, nrt_F04) values (?, ?, ?, ?, ?)");         
            ps.setString(1, nrtid);
            ps.setString(2, sb[0]);
            ps.setString(3, sb[1]);
            // "A1,B,C,D" uses all four fields. "A1,B,," splits to two fields because empty
            // trailing fields are dropped, and "A1,B,C" has length 3; in both cases the two
            // columns get a single space and sb[2] is not stored.
            if (sb.length > 3){
                ps.setString(4, sb[2]);
                ps.setString(5, sb[3]);
            }
            else {
                ps.setString(4, " ");
                ps.setString(5, " ");
            }
            
            cnt = ps.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
