/*
 * Reloads three reference tables from three CSV files and, from the first file, writes a Java
 * source file whose class returns that file's rows as a string array. go empties OCM, JTT and JGD
 * before loading each one. It never turns auto-commit off, so under the JDBC default each
 * statement takes effect on its own. insertOCM builds the string that go escapes and writes, so it
 * must run before each write. Exceptions reaching go set the failure message, while SQLExceptions
 * inside the helpers are only logged.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSV2DBOC {
     
    // key parameters
 
    private String line; 
    /**
     * The array entry for the generated source; insertOCM sets it and go reads it right after.
     */
    private String ws;
    private String errcode;
    /**
     * Last non-empty group code seen by insertJGD. It carries over between lines and between
     * calls, and it is null until the first one is seen.
     */
    private String gcode;
           
    
    
    
    private String[] sb;
    private String[] wb = {"package brirobex.cprw;",
                           "import java.io.*;",
                           "public class getOCT{",
                           "    public String[] go() {",
                           "       String oc[] = {" 
                           };
     
    private   Integer k;
    private Integer r;
    
    private Integer cnt;
    
    Connection con = null;
    String db = "sirpt";
    PreparedStatement ps = null;


    
    /**
     * fn is the oc_ file path. DB names both the database to connect to and the generated class
     * get<DB> together with its file.
     */
    public String go(String fn, String DB){
        
        errcode = "n";
        db = DB;
      
        
        r = 0;
        try {
            
            // A null connection shows up at deleteOCM as a NullPointerException, which reaches the
            // catch below and makes go return failure.
            con = new DBUtil().getConnection(db);
            //read the oc  file 
             
            BufferedReader reader = new BufferedReader(new FileReader(fn));
            // create destination java
            BufferedWriter writer = new BufferedWriter(new FileWriter("D:\\workspace\\CPRW\\src\\secda\\cprw\\get"+DB+".java"));
            writer.write("package brirobex.cprw;\n"); 
            writer.write("import java.io.*;\n"); 
            writer.write("public class get"+DB+"{\n"); 
            writer.write("    public String[] go() {\n"); 
            writer.write("       String oc[] = {\n"); 
            //OCT
             
            deleteOCM();
            line = null; 
           
            // No header line is skipped here, so every line of the oc_ file becomes an OCM row and
            // an array element.
            while ((line = reader.readLine()) != null) {
                sb = null;
                sb = line.split(",");
                 
                // A line with fewer than 21 fields after split throws out of insertOCM and ends go
                // with the failure message.
                insertOCM();
                // write to writer, with \ and " escaped inside the Java string literal
                ws = ws.replace("\\", "\\\\").replace("\"", "\\\"");
                // r places the commas: the first entry is written bare and each later one starts
                // with a comma, giving "a", then ,"b", then ,"c".
                if (r == 0) writer.write("          \"" + ws + "\"\n"); 
                else writer.write("          ,\"" + ws + "\"\n");  
                r = r + 1;
                
                
            
            }
            
            reader.close();// all right, finished.
            // Closes the array initializer, the method and the class; an empty oc_ file yields an
            // empty array.
            writer.write("          };\n"); 
            writer.write("       return oc;\n"); 
            writer.write("       }\n"); 
            writer.write("   }\n"); 
            writer.flush();
            writer.close();
            
            // replaceFirst takes a regex and replaces the first oc_ anywhere in the path, so
            // in/oc_list.csv becomes in/jt_list.csv, but a directory named oc_x earlier in the
            // path would be changed instead.
            reader = new BufferedReader(new FileReader(fn.replaceFirst("oc_", "jt_")));
            deleteJTT();
            line = null; 
            
            while ((line = reader.readLine()) != null){
                sb = null;
                sb = line.split(","); 
                // Every line becomes a JTT row, with no header skip.
                insertJTT();
            }
            
            reader.close();// all right, finished.
            
            reader = new BufferedReader(new FileReader(fn.replaceFirst("oc_", "gd_")));
            deleteJGD();
            line = null; 
            while ((line = reader.readLine()) != null){
                sb = null;
                // -1 keeps an empty second column; a blank line holds no row
                sb = line.split(",", -1); 
                if (!line.trim().isEmpty()) insertJGD();
            }
            
            reader.close();// all right, finished.
            
        }   //end of try {   
        catch (Exception ex) {
            ex.printStackTrace();
            errcode = "x";
        }
        finally {
            try { if (con != null) con.close(); } catch (SQLException ex) { }
        }
        if (!errcode.equals("n")) return "上載失敗 !";
        return "上載完成 !";

        
    }// end of go
    
    /**
     * Empties OCM completely before the reload, as deleteJTT and deleteJGD do for their tables;
     * errors are logged and the load continues.
     */
    public void deleteOCM(){
        try {
            ps = con.prepareStatement("delete from OCM");         
            
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    public void deleteJTT(){
        try {
            ps = con.prepareStatement("delete from JTT");         
            
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    public void deleteJGD(){
        try {
            ps = con.prepareStatement("delete from JGD");         
            
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }



    
    
    /**
     * Fields 1 to 4 go straight to ocu, jid, moc and foc, so field 0 is not stored. Fields 5 to 12
     * and 13 to 20 are each trimmed and joined with "/".
     */
    public void insertOCM(){
        try {
            ps = con.prepareStatement("insert into OCM (ocu, jid, moc, foc, mns, fns) values (?, ?, ?, ?, ?, ?)");         
            ps.setString(1, sb[1]);
            ps.setString(2, sb[2]);
            ps.setString(3, sb[3]);
            ps.setString(4, sb[4]);
            // Eight trimmed fields joined by "/" give seven separators, so 1 to 8 become
            // 1/2/3/4/5/6/7/8. An empty field keeps its slot, as in 1//3/4/5/6/7/8.
            ps.setString(5, sb[5].trim() + "/" + sb[6].trim() + "/" + sb[7].trim() + "/" + sb[8].trim() + "/" +  
                    sb[9].trim() + "/" + sb[10].trim() + "/" + sb[11].trim() + "/" + sb[12].trim());
            ps.setString(6, sb[13].trim() + "/" + sb[14].trim() + "/" + sb[15].trim() + "/" + sb[16].trim() + "/" +  
                    sb[17].trim() + "/" + sb[18].trim() + "/" + sb[19].trim() + "/" + sb[20].trim());

            // "@"-separated entry written into the generated java source, also when the insert fails
            ws = sb[1] + "@" + sb[2] + "@" + sb[3] + "@" + sb[4] + "@" + sb[5].trim() + "/" + sb[6].trim() + "/" + sb[7].trim() + "/" + sb[8].trim() + "/" +  
                    sb[9].trim() + "/" + sb[10].trim() + "/" + sb[11].trim() + "/" + sb[12].trim() + "@" + sb[13].trim() + "/" + sb[14].trim() + "/" + sb[15].trim() + "/" + sb[16].trim() + "/" +  
                    sb[17].trim() + "/" + sb[18].trim() + "/" + sb[19].trim() + "/" + sb[20].trim();
            cnt = ps.executeUpdate();
             
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Stores fields 0 to 2 as ocu, jid and jtt; a line with fewer than three fields throws out to
     * go.
     */
    public void insertJTT(){
        try {
            ps = con.prepareStatement("insert into JTT (ocu, jid, jtt) values (?, ?, ?)");         
            ps.setString(1, sb[0]);
            ps.setString(2, sb[1]);
            ps.setString(3, sb[2]);
            
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Inserts the code from column 0, or the one carried over, together with column 1. A non-blank
     * line with no comma has no sb[1], so it throws out of this method and ends go with failure.
     */
    public void insertJGD(){
        try {
            ps = con.prepareStatement("insert into JGD (jtt, jgd) values (?, ?)");         
            // an empty first column reuses the last seen code
            if (!sb[0].isEmpty()) gcode = sb[0];
            ps.setString(1, gcode);
            ps.setString(2, sb[1]);
            
            
            cnt = ps.executeUpdate();
            
            
        } catch (SQLException ex) {
            Logger.getLogger(CSV2DBOC.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
