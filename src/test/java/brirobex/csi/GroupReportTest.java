package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Group reports from the group's CSVs, as genGrptForm and the public generators make them. */
public class GroupReportTest {

    static final String TESTS = "A11;F03;F04;A06;A08;A12;D01;B01;";

    @BeforeClass
    public static void up() throws Exception {
        TestDB.standIns();
    }

    /** RESULT_, SUMMARY_ and NRTLST_TC of the stand-in's group g001-g004; the generators delete them. */
    @Before
    public void groupCSVs() throws Exception {
        File list = TestDB.write("WKA/grp.txt", "g001\ng002\ng003\ng004\n");
        new getSIGRPT().go("", list.getPath(), "2026/01/01", "2026/12/31", TESTS, 1);
        assertEquals("報告資料正常, 可進行產生報告", new readXML().go(TestDB.DIR + "/WKA/grp.xml", "TC", TESTS, 1));
    }

    static String generate(String type) throws Exception {
        genGrptForm f = new genGrptForm("suadmin", "S");
        ((javax.swing.JComboBox) TestDB.field(f, "cmbSklType")).setSelectedItem(type);
        String out = new File(TestDB.DIR, "../Report/grp_" + type + ".xls").getCanonicalPath();
        TestDB.type(f, "txtRptFile", out);
        TestDB.click(f, "btnGenGrpt");
        assertEquals("報告 : " + out + " 產生完成 !", TestDB.text(f, "errmsgField"));
        assertFalse(new File(TestDB.DIR, "WKA/RESULT_TC.CSV").exists());
        return out;
    }

    @Test
    public void typeAListsTheColourCareGroups() throws Exception {
        String out = generate("A");
        assertTrue(TestDB.cell(out, 1, 50, 0).startsWith("共計4人\tg001-[張一]\tg002-[李二]"));
        assertEquals("共計1人\tg001-張一[B1;B9;]\t", TestDB.cell(out, 1, 23, 0));
    }

    @Test
    public void typeBListsTheA06Rows() throws Exception {
        String out = generate("B");
        assertEquals("g001[張一] g002[李二] g003[王三] g004[趙四] ", TestDB.cell(out, 1, 8, 2));
        assertEquals("g002,李二,102.5,6", TestDB.cell(out, 2, 5, 2) + "," + TestDB.cell(out, 2, 5, 3) + ","
                + TestDB.cell(out, 2, 5, 9) + "," + TestDB.cell(out, 2, 5, 11));
    }

    @Test
    public void typeCTakesItsTextsFromTheKnowledgeWorkbook() throws Exception {
        String out = generate("C");
        assertEquals("團體特質 : 學習取向組合 Ap1Th1Ad2Ab1：團體的強項與弱項並存。", TestDB.cell(out, 3, 24, 0));
        assertEquals("建議：依強項分組，互相學習。", TestDB.cell(out, 3, 28, 1));
        assertEquals("1", TestDB.cell(out, 2, 45, 5));
    }

    @Test
    public void typeECountsTheBehaviourModes() throws Exception {
        String out = generate("E");
        assertEquals("1,1,1,1", TestDB.cell(out, 2, 33, 1) + "," + TestDB.cell(out, 2, 33, 2) + ","
                + TestDB.cell(out, 2, 33, 3) + "," + TestDB.cell(out, 2, 33, 4));
        assertEquals("共計1人\ng003[王三]\t", TestDB.cell(out, 1, 8, 0));
    }

    @Test
    public void genGrptTWorksWithoutALeadersSet() throws Exception {
        assertFalse(new File(TestDB.DIR, "WKA/RESULT_TA.CSV").exists());
        String[][] blank = new String[80][17];
        for (String[] row : blank) java.util.Arrays.fill(row, "");
        String[][][] sheets = new String[12][][];
        java.util.Arrays.fill(sheets, blank);
        File skl = TestDB.workbook("WKA/skl_T.xls", sheets);
        String out = TestDB.DIR + "/WKA/grp_T.xls";
        assertEquals("報告 : " + out + " 產生完成 !", new genGrpt_T().go(out, "suadmin", skl.getPath()));
        assertEquals("共計1人\ng003[王三]B3;B9;A3;A7;\t", TestDB.cell(out, 1, 10, 1));
        assertEquals("1", TestDB.cell(out, 2, 45, 5));
    }

    @Test
    public void genGrptDBReportsWhatCSV2DBLoaded() throws Exception {
        for (String f : new String[] {"RESULT", "SUMMARY", "NRTLST"})
            new File(TestDB.DIR, "WKA/" + f + "_TC.CSV").renameTo(new File(TestDB.DIR, "WKA/" + f + ".CSV"));
        new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "grpdb");
        String out = TestDB.DIR + "/WKA/grp_DB.xls";
        assertEquals("報告 : " + out + " 產生完成 !", new genGrptDB().go(out, "grpdb"));
        assertEquals("共計1人\ng001-[張一]<B1;B9;A1;A7;>\n", TestDB.cell(out, 0, 8, 1));
    }
}
