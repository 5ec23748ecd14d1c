/*
 * Loads an .xls workbook into six database tables in one transaction. go opens the file and a
 * connection from DBUtil, turns off auto-commit, empties the tables through deleteAll, then walks
 * every row of every sheet and hands each row to the insert method chosen by the sheet's index.
 * The insert methods read cells into shared instance fields and run their INSERT through the
 * shared statement field ps. They also read the sheet and row indexes k and r, which go sets. go
 * commits at the end and rolls back on any exception that reaches its catch, returning a success
 * or a failure message.
 */
package brirobex.csi;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Excel2DB {

    /**
     * Set to "n" at the start of go and to "x" when go catches an exception; any value other than
     * "n" makes go report failure.
     */
    private String errcode;
    /**
     * Written to A11.atc: "A" for rows of sheet 0 and "T" for rows of sheet 1; insertF34
     * overwrites it with column 0 of each of its rows.
     */
    private String atc;
    private String id;
    private String sug;
    /**
     * For sheet 0 this is read from column 6 of each row; for sheet 1 it is the constant "NIL".
     */
    private String sug1;
    private String sug2;
    private String descp;
    private String type;
    private String advan;
    private String disvan;
    /**
     * Columns 2 to 6 of an A06 row, bound in this order to its rd, cc, el, fm and ps columns.
     */
    private String r1;
    private String r2;
    private String r3;
    private String r4;
    private String r5;
    private Double dbno;

    /**
     * Current sheet index, kept as a field so the loop and go's switch share it.
     */
    Integer k;
    /**
     * Current row index; each insert method reads it to skip row 0, which is treated as a header.
     */
    Integer r;
    Integer idno;
    Integer cnt;
    Integer grpno;
    Integer showorder;

    /**
     * Opened by go and used by deleteAll and every insert method, so those methods work only while
     * go is running.
     */
    Connection con = null;
    /**
     * Name passed to DBUtil.getConnection; go replaces this default with its DB argument.
     */
    String db = "sirpt";
    /**
     * Holds the most recently prepared statement; every prepareStatement call replaces it, and go
     * closes it before committing.
     */
    PreparedStatement ps = null;

    /**
     * The success message is returned only when no exception reaches the catch. An SQLException
     * inside deleteAll or an insert method is logged there and does not stop the upload.
     */
    public String go(String filename, String DB) {

        errcode = "n";
        db = DB;

        try {

            // The file is read as an OLE2 (HSSF) workbook, so a file in another format throws here
            // and go returns the failure message.
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(filename));
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            con = new DBUtil().getConnection(db);
            // the old rows are replaced only by a complete upload
            con.setAutoCommit(false);

             // The deletes run inside the same transaction, so a later rollback also restores the
             // rows they removed.
             deleteAll();
             
            // loop for workbook
            for (k = 0; k < wb.getNumberOfSheets(); k++) {

                HSSFSheet sheet = wb.getSheetAt(k);

                // getLastRowNum is zero-based, so one is added for the loop bound; a last row
                // index of 9 gives rows 0 to 9.
                int rows = sheet.getLastRowNum() + 1;

                // loop for sheet
                for (r = 0; r < rows; r++) {

                    HSSFRow row = sheet.getRow(r);
                    // Rows that were never written in the sheet come back as null and are skipped.
                    if (row == null) {
                        continue;
                    }

                    // Sheets 0 and 1 both go to A11, and sheets 2 to 6 each have their own table;
                    // a sheet with index 7 or above matches no case and is read but not stored.
                    switch (k) {
                        case 0:
                             atc = "A";
                             // This read happens before insertA11 checks r, so even the header row
                             // of sheet 0 must have a text cell in column 6.
                             sug2 = row.getCell(6).getStringCellValue();
                             // id stored in A11
                             insertA11(row);
                            break;
                        case 1:
                             atc = "T";
                            sug2 = "NIL";
                             // id stored in A11
                             insertA11(row);
                            break;
                        case 2:
                             // id stored in D01
                             insertD01(row);
                            break;
                        case 3:
                             // id stored in AF
                             insertAF(row);
                            break;
                        case 4:
                             // id stored in A06
                             insertA06(row);
                            break;
                        case 5:
                             // id stored in A12
                             insertA12(row);
                            break;
                        case 6:
                             // id stored in F34
                             insertF34(row);
                            break;
                    }   
                }
            }

            ps.close();
            con.commit();
            con.close();
        } catch (Exception e) {

            e.printStackTrace();
            errcode = "x";
            try {
                if (con != null) {
                    // Undoes deleteAll and every insert done so far, so the tables keep their
                    // previous contents.
                    con.rollback();
                    con.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // errcode is still "n" only when the try block finished; the first message reports
        // failure, the second completion.
        if (!errcode.equals("n")) return "上載失敗 !";
        return "上載完成 !";
    }

    // ---------------------------------------------------------------------------------------------

    public void deleteAll() {
        // Runs one DELETE without a WHERE clause per table. If one fails, the error is logged, the
        // later deletes are skipped, and go still goes on to insert.
        try {

                 ps = con.prepareStatement("delete from A11");
                 cnt = ps.executeUpdate();
             
                 ps = con.prepareStatement("delete from A12");
                 cnt = ps.executeUpdate();
             
                 ps = con.prepareStatement("delete from D01");
                 cnt = ps.executeUpdate();
             
                 ps = con.prepareStatement("delete from AF");
                 cnt = ps.executeUpdate();
            
                 ps = con.prepareStatement("delete from A06");
                 cnt = ps.executeUpdate();
             
                 ps = con.prepareStatement("delete from A12");
                 cnt = ps.executeUpdate();

                 ps = con.prepareStatement("delete from F34");
                 cnt = ps.executeUpdate();
             

        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    // id stored in A11

    public void insertA11(HSSFRow row) {

        // Row 0 is skipped as a header. For other rows, columns 0 to 5 give id, type, advan,
        // disvan, descp and sug1, while atc and sug2 come from go. A missing or non-text cell
        // throws before the try, so the error reaches go's catch and rolls back the whole upload.
        if (r > 0) {
              id = row.getCell(0).getStringCellValue();
              type = row.getCell(1).getStringCellValue();
              advan = row.getCell(2).getStringCellValue();
              disvan = row.getCell(3).getStringCellValue();
              descp = row.getCell(4).getStringCellValue();
              sug1 = row.getCell(5).getStringCellValue();
            try {

                // A new statement is prepared for every row and replaces ps.
                ps = con.prepareStatement("insert into A11 (atc, id, type, advan, disvan, descp, sug1, sug2) values ( ?, ?, ?, ?, ?, ?, ?, ?)");
                ps.setString(1, atc);
                ps.setString(2, id);
                ps.setString(3, type);
                ps.setString(4, advan);
                ps.setString(5, disvan);
                ps.setString(6, descp);
                ps.setString(7, sug1);
                ps.setString(8, sug2);
                cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    // id stored in D01
    public void insertD01(HSSFRow row) {

        // Columns 0 to 4 map to id, type, descp, advan and sug. The order differs from A11, where
        // advan comes before descp.
        if (r > 0) {
              id = row.getCell(0).getStringCellValue();
              type = row.getCell(1).getStringCellValue();
              descp = row.getCell(2).getStringCellValue();
              advan = row.getCell(3).getStringCellValue();
              sug = row.getCell(4).getStringCellValue();
            try {

                ps = con.prepareStatement("insert into D01 (id, type, descp, advan, sug) values ( ?, ?, ?, ?, ?)");
                ps.setString(1, id);
                ps.setString(2, type);
                ps.setString(3, descp);
                ps.setString(4, advan);
                ps.setString(5, sug);
                cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    // id stored in AF
    public void insertAF(HSSFRow row) {

        // Columns 0 to 3 map to id, type, descp and sug, the same layout that insertA12 uses.
        if (r > 0) {
              id = row.getCell(0).getStringCellValue();
              type = row.getCell(1).getStringCellValue();
              descp = row.getCell(2).getStringCellValue();
              sug = row.getCell(3).getStringCellValue();
            try {

                ps = con.prepareStatement("insert into AF (id, type, descp, sug) values ( ?, ?, ?, ?)");
                ps.setString(1, id);
                ps.setString(2, type);
                ps.setString(3, descp);
                ps.setString(4, sug);
                cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    // id stored in A06
    public void insertA06(HSSFRow row) {

        // Columns 0 and 1 are id and type; columns 2 to 6 pass through r1 to r5 into rd, cc, el,
        // fm and ps.
        if (r > 0) {
              id = row.getCell(0).getStringCellValue();
              type = row.getCell(1).getStringCellValue();
              r1 = row.getCell(2).getStringCellValue();
              r2 = row.getCell(3).getStringCellValue();
              r3 = row.getCell(4).getStringCellValue();
              r4 = row.getCell(5).getStringCellValue();
              r5 = row.getCell(6).getStringCellValue();
            try {

                ps = con.prepareStatement("insert into A06 (id, type, rd, cc, el, fm, ps) values ( ?, ?, ?, ?, ?, ?, ?)");
                ps.setString(1, id);
                ps.setString(2, type);
                ps.setString(3, r1);
                ps.setString(4, r2);
                ps.setString(5, r3);
                ps.setString(6, r4);
                ps.setString(7, r5);
                cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    // id stored in A12
    public void insertA12(HSSFRow row) {

        // Same row shape and rules as insertAF, but the rows go into A12.
        if (r > 0) {
              id = row.getCell(0).getStringCellValue();
              type = row.getCell(1).getStringCellValue();
              descp = row.getCell(2).getStringCellValue();
              sug = row.getCell(3).getStringCellValue();
            try {

                ps = con.prepareStatement("insert into A12 (id, type, descp, sug) values ( ?, ?, ?, ?)");
                ps.setString(1, id);
                ps.setString(2, type);
                ps.setString(3, descp);
                ps.setString(4, sug);
                cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    // id stored in F34
    public void insertF34(HSSFRow row) {

        // F34 rows carry their own atc in column 0, followed by id, descp and sug. Reading it
        // overwrites the shared atc field that go sets for sheets 0 and 1.
        if (r > 0) {
              atc = row.getCell(0).getStringCellValue();
              id = row.getCell(1).getStringCellValue();
              descp = row.getCell(2).getStringCellValue();
              sug = row.getCell(3).getStringCellValue();
            try {

                 ps = con.prepareStatement("insert into F34 (atc, id, descp, sug) values ( ?, ?, ?, ?)");
                 ps.setString(1, atc);
                 ps.setString(2, id);
                 ps.setString(3, descp);
                 ps.setString(4, sug);
                 cnt = ps.executeUpdate();

            } catch (SQLException ex) {
                Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    }
