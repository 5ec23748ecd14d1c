/*
 * Keeps two dates in scrambled form in the text file bin/lsinf.txt under the working directory,
 * and supplies the current date and time as digit strings. setLicenseInfo encodes two
 * eight-character dates with encodeDate and writes them as two lines. getLicenseInfo reads the
 * first two lines back, still encoded, into BaseDate and LiDate, and getBaseDate and getLiDate
 * decode them with decodeDate. So getLicenseInfo must run before either getter. encodeDate and
 * decodeDate undo each other for eight-digit strings.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Calendar;

public class LicUtil {
    
private String CurDate;
/**
 * BaseDate and LiDate hold the lines exactly as stored, still encoded; they stay null until
 * getLicenseInfo has read them.
 */
private String BaseDate;
private String LiDate;
private String line;
private String CurTime;

private Integer cnt=0;
private Integer yy;
private Integer mm;
private Integer ymd;
private Integer hh;
private Integer mi;
private Integer ss;
private Integer ms;
private String[] sumb;
private BufferedReader sumRDR;
    
public void getLicenseInfo(){
   
      String filepath = System.getProperty("user.dir") + File.separator 
                + "bin" + File.separator + "lsinf.txt";
 
    try {
            BufferedReader reader = new BufferedReader( new FileReader (filepath));
             line = null;
             cnt = 0;
            while( ( line = reader.readLine() ) != null ) {
                switch (cnt){
                 case 0:
                      BaseDate =line;
                      break;
                 case 1:
                      LiDate = line;
                      break;
                }
                cnt++;
            }
            reader.close();
 
        }
         
        catch (Exception ex)
        {
            System.out.println("couldn't read the file");
            ex.printStackTrace();
        }
    
}

/**
 * Overwrites the whole file. The LiDate parameter hides the field of the same name, so neither
 * stored field changes until getLicenseInfo reads the file again.
 */
public void setLicenseInfo( String BsDate, String LiDate ){
   
      String filepath = System.getProperty("user.dir") + File.separator 
                   + "bin" + File.separator + "lsinf.txt";
 
    try {
           BufferedWriter writer = new BufferedWriter ( new FileWriter ( filepath ));
          
              writer.write(encodeDate(BsDate) +"\n");
              writer.write(encodeDate(LiDate) +"\n");
           
            writer.close();
 
        }
         
        catch (Exception ex)
        {
            System.out.println("couldn't write the file");
            ex.printStackTrace();
        }
    
}

/**
 * Throws when no eight-character value has been loaded, since decodeDate calls charAt on positions
 * 0 to 7.
 */
public String getLiDate()
{
  String s = decodeDate(LiDate);
  return s;
}

public String getBaseDate()
{
    String s = decodeDate(BaseDate);
    return s;
}

/**
 * Calendar.MONTH counts from 0, hence the +1. The result is year*10000 + month*100 + day; month
 * index 2 and day 5, for example, add 300 + 5 to the shifted year.
 */
public String getCurDate(){
      Calendar cl=Calendar.getInstance();
      yy = cl.get(Calendar.YEAR );
      yy = yy *10000;
      mm = cl.get(Calendar.MONTH);
      mm = ( mm + 1 ) * 100;
      ymd = yy + mm + cl.get(Calendar.DAY_OF_MONTH);
      CurDate = ymd.toString();
   return CurDate;
}

/**
 * HOUR is the 12-hour clock, and the four parts are joined without padding, so the length varies.
 * 1:23:4.5 and 12:3:4.5 both give "12345".
 */
public String getCurTime(){
      Calendar cl=Calendar.getInstance();
      hh = cl.get(cl.HOUR ); 
      mi = cl.get(cl.MINUTE);
      ss = cl.get(cl.SECOND);
      ms = cl.get(cl.MILLISECOND);
      CurTime = hh.toString() + mi.toString() + ss.toString() + ms.toString();
   return CurTime;
}

/**
 * Needs at least eight characters and uses only the first eight. Each character outside '0' to '9'
 * is first replaced by '0'; then each position gets its own fixed offset and goes to a different
 * slot of the result.
 */
public String encodeDate( String EnString ){
   
       StringBuffer sb = new StringBuffer();
       sb.setLength(8);
       
       for (int i=0; i<8 ; i++)
       {
          byte ch =(byte) EnString.charAt(i);
          
          if(ch > 57)
             ch=48;
          
          if(ch < 48)
             ch=48;
         
        
          // Example: '2' (code 50) at position 0 becomes 50 + 9 + 17 = 76, the letter 'L', stored
          // in slot 4. The largest possible sum, 57 + 8 + 49 = 114, still fits in a byte.
          switch (i){
              
              case 0:
                  ch = (byte)(ch + 9 + 17);
                  sb.setCharAt(4, (char)ch);
                  break;
              case 1:
                  ch = (byte)(ch + 1 + 49);
                  sb.setCharAt(7, (char)ch);
                  break;         
              case 2:
                  ch = (byte)(ch + 3);
                  sb.setCharAt(5, (char)ch);
                  break;
              case 3:
                  ch = (byte)(ch + 8 + 49);
                  sb.setCharAt(3, (char)ch);
                  break;
              case 4:
                  ch = (byte)(ch + 6 + 17);
                  sb.setCharAt(0, (char)ch);
                  break;
              case 5:
                  ch = (byte)(ch + 7);
                  sb.setCharAt(2, (char)ch);
                  break;
              case 6:
                  ch = (byte)(ch + 2 + 17);
                  sb.setCharAt(6, (char)ch);
                  break;
              case 7: 
                  ch = (byte)(ch + 5 + 49);
                  sb.setCharAt(1, (char)ch);
                  break;
              
          }
          
       }
         
       return sb.toString();
    }

/**
 * Counts characters whose code falls outside '0' to '9'. A result of 0 means every character is a
 * digit, and an empty string also gives 0.
 */
public Integer checkAllDigit( String EnString ){
   
       StringBuffer sb = new StringBuffer();
       Integer cnt = 0;
       
       for (int i=0; i < EnString.length() ; i++)
       {
          byte ch =(byte) EnString.charAt(i);
   
          if(ch > 57)
              cnt++;
          
          if(ch < 48)
              cnt++;
          
       }
       return cnt;
    }

/**
 * Moves each slot back to its position, the reverse of encodeDate's placement (slot 4 back to 0,
 * slot 7 back to 1, and so on). It then subtracts the same offsets, so decodeDate(encodeDate(s))
 * returns s for any eight-digit s. Input shorter than eight characters throws.
 */
public String decodeDate( String DeString ){
   
      StringBuffer sb = new StringBuffer();
      StringBuffer swap = new StringBuffer();
      swap.setLength(8);
      swap.setCharAt(0, DeString.charAt(4));
      swap.setCharAt(1, DeString.charAt(7));
      swap.setCharAt(2, DeString.charAt(5));
      swap.setCharAt(3, DeString.charAt(3));
      swap.setCharAt(4, DeString.charAt(0));
      swap.setCharAt(5, DeString.charAt(2));
      swap.setCharAt(6, DeString.charAt(6));
      swap.setCharAt(7, DeString.charAt(1));
      
      DeString = swap.toString();
      
       // Continuing encodeDate's example, 'L' (76) moved back to position 0 gives 76 - 9 - 17 =
       // 50, which is '2'.
       for (int i=0; i<8 ; i++)
       {
          byte ch = (byte) DeString.charAt(i);
          switch (i){
              
              case 0:
                  ch = (byte)(ch - 9 - 17);
                  sb.append(String.valueOf((char)ch));
                  break;    
              case 1:
                  ch = (byte)(ch - 1 - 49);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 2:
                  ch = (byte)(ch - 3);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 3:
                  ch = (byte)(ch - 8 - 49);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 4:
                  ch = (byte)(ch - 6 - 17);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 5:
                  ch = (byte)(ch - 7);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 6:
                  ch = (byte)(ch - 2 - 17);
                  sb.append(String.valueOf((char)ch));
                  break;
              case 7:   
                  ch = (byte)(ch - 5 - 49);
                  sb.append(String.valueOf((char)ch));
                  break;    
          }
          
       }
       
       return sb.toString();
       
    }
}
