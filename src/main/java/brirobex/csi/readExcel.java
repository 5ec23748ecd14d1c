/*
 * Opens an .xls workbook with POI and reads text from one sheet, either by position or by finding
 * a key in one column. Each call reloads the file through getSheet.
 */
package brirobex.csi;

import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * Reads one cell of an .xls workbook as text. Sheet, row and column are counted from 1; "" when
 * the file, sheet or cell is not there.
 */
public class readExcel {

    public String byCellNumber(String path, Integer sheet, Integer row, Integer col) {
        HSSFSheet st = getSheet(path, sheet);
        if (st == null || st.getRow(row - 1) == null)
            return "";
        // Positions are shifted to POI's 0-based ones: row 3, column 2 reads getRow(2).getCell(1).
        // DataFormatter gives the text as displayed, and "" for an absent cell.
        return new DataFormatter().formatCellValue(st.getRow(row - 1).getCell(col - 1));
    }

    public String byCellValue(String path, Integer sheet, Integer keyCol, String key, Integer returnCol) {
        HSSFSheet st = getSheet(path, sheet);
        if (st == null)
            return "";
        DataFormatter df = new DataFormatter();
        // The sheet's iterator visits only rows that exist, in order. The first row whose trimmed
        // key cell equals key wins; key itself is not trimmed.
        for (Row r : st) {
            if (df.formatCellValue(r.getCell(keyCol - 1)).trim().equals(key))
                return df.formatCellValue(r.getCell(returnCol - 1));
        }
        return "";
    }

    private HSSFSheet getSheet(String path, Integer sheet) {
        try {
            FileInputStream fis = new FileInputStream(path);
            HSSFWorkbook wb = new HSSFWorkbook(fis);
            fis.close();
            // An index out of range throws and falls into the catch, so the caller gets null.
            return wb.getSheetAt(sheet - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
