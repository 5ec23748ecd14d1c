/*
 * Turns a text file into a Java source file whose generated class get<DB> has a go method
 * returning every input line, trimmed and escaped, as one element of a String array. go writes the
 * class header, then one array element per line, then the closing lines. No database is touched,
 * even though the db field is set.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class CSV2JC {
     
    // key parameters
 
    private String line; 
    private String ws;
    private String errcode;
           
    
    
    
    private String[] sb;
     
     
    private   Integer k;
    private Integer r;
    
    private Integer cnt;
    
     
    String db = "sirpt";
    


    
    /**
     * Returns the failure message if reading or writing threw, otherwise the completion one. No
     * header line is skipped, and a blank line becomes an empty string element.
     */
    public String go(String fn, String DB){
        
        errcode = "n";
        db = DB;
      
        
        r = 0;
        try {
            
             
            //read the source file 
             
            BufferedReader reader = new BufferedReader(new FileReader(fn));
            // create destination java
            BufferedWriter writer = new BufferedWriter(new FileWriter("D:\\workspace\\CPRW\\src\\secda\\cprw\\get"+DB+".java"));
            writer.write("package brirobex.cprw;\n"); 
            writer.write("import java.io.*;\n"); 
            writer.write("public class get"+DB+"{\n"); 
            writer.write("    public String[] go() {\n"); 
            writer.write("       String ad[] = {\n");  
             
            line = null; 
           
            while ((line = reader.readLine()) != null) {
                 
                
                // write to writer, with \ and " escaped inside the Java string literal
                ws = line.trim().replace("\\", "\\\\").replace("\"", "\\\"");
                // A comma before every element after the first keeps the initializer valid; input
                // lines " x " and a"b become "x" and then ,"a\"b".
                if (r == 0) writer.write("          \"" + ws + "\"\n"); 
                else writer.write("          ,\"" + ws + "\"\n");  
                r = r + 1;
                
                
            
            }
            
            reader.close();// all right, finished.
            writer.write("          };\n"); 
            writer.write("       return ad;\n"); 
            writer.write("       }\n"); 
            writer.write("   }\n"); 
            writer.flush();
            writer.close();
             
        }   //end of try {   
        catch (Exception ex) {
            ex.printStackTrace();
            errcode = "x";
        }
        if (!errcode.equals("n")) return "上載失敗 !";
        return "上載完成 !";

        
    }// end of go
    
     

}
