/*
 * Runs the group-report generators end to end and reads cells back from the .xls files they write.
 * A @Before step builds the RESULT, SUMMARY and NRTLST CSVs for a four-member list through
 * getSIGRPT and readXML. Some tests drive genGrptForm; others call a generator directly. The csvs,
 * row and rows helpers write hand-made CSV sets instead, so one test can loop over every generator
 * letter, and gen maps each letter to its generator and skeleton. The CSV files under WKA are
 * state shared by all tests, and the assertions depend on a finished report deleting its RESULT
 * file while a failed one keeps it.
 */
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

    /**
     * Every code ends with a semicolon, including the last. getSIGRPT and readXML both receive
     * this same list, so the CSVs hold only these tests.
     */
    static final String TESTS = "A11;F03;F04;A06;A08;A12;D01;B01;";

    @BeforeClass
    public static void up() throws Exception {
        // Runs once for the class, before groupCSVs runs for the first test.
        TestDB.standIns();
    }

    /** RESULT_, SUMMARY_ and NRTLST_TC of the stand-in's group g001-g004; the generators delete them. */
    @Before
    public void groupCSVs() throws Exception {
        // The list has one group code per line. getSIGRPT reads it by path, together with the 2026
        // date range, TESTS and a final 1.
        File list = TestDB.write("WKA/grp.txt", "g001\ng002\ng003\ng004\n");
        new getSIGRPT().go("", list.getPath(), "2026/01/01", "2026/12/31", TESTS, 1);
        // If readXML does not give the expected ready reply for WKA/grp.xml, every test in the
        // class fails here before generating anything.
        assertEquals("報告資料正常, 可進行產生報告", new readXML().go(TestDB.DIR + "/WKA/grp.xml", "TC", TESTS, 1));
    }

    static String generate(String type) throws Exception {
        // Each call builds a new form as suadmin at level S. The combo picks the report type, and
        // the button writes it to out.
        genGrptForm f = new genGrptForm("suadmin", "S");
        ((javax.swing.JComboBox) TestDB.field(f, "cmbSklType")).setSelectedItem(type);
        // getCanonicalPath resolves the ".." segment, because the done message below is compared
        // against this exact string.
        String out = new File(TestDB.DIR, "../Report/grp_" + type + ".xls").getCanonicalPath();
        TestDB.type(f, "txtRptFile", out);
        TestDB.click(f, "btnGenGrpt");
        assertEquals("報告 : " + out + " 產生完成 !", TestDB.text(f, "errmsgField"));
        // A successful run removes RESULT_TC.CSV, so each generate call needs the fresh CSVs that
        // groupCSVs writes before every test.
        assertFalse(new File(TestDB.DIR, "WKA/RESULT_TC.CSV").exists());
        return out;
    }

    @Test
    public void typeAListsTheColourCareGroups() throws Exception {
        String out = generate("A");
        // Row 50 begins with the member count and then each member as code-[name], separated by
        // tabs. Row 23 holds g001 alone, followed by its codes.
        assertTrue(TestDB.cell(out, 1, 50, 0).startsWith("共計4人\tg001-[張一]\tg002-[李二]"));
        assertEquals("共計1人\tg001-張一[B1;B9;]\t", TestDB.cell(out, 1, 23, 0));
    }

    @Test
    public void typeBListsTheA06Rows() throws Exception {
        String out = generate("B");
        assertEquals("g001[張一] g002[李二] g003[王三] g004[趙四] ", TestDB.cell(out, 1, 8, 2));
        // Four cells from row 5 of the second sheet are joined with commas, so one assertion
        // checks the member code, the name and two figures.
        assertEquals("g002,李二,102.5,6", TestDB.cell(out, 2, 5, 2) + "," + TestDB.cell(out, 2, 5, 3) + ","
                + TestDB.cell(out, 2, 5, 9) + "," + TestDB.cell(out, 2, 5, 11));
    }

    @Test
    public void typeCTakesItsTextsFromTheKnowledgeWorkbook() throws Exception {
        String out = generate("C");
        // Type C's texts come from the knowledge workbook, so these cells check wording rather
        // than counts.
        assertEquals("團體特質 : 學習取向組合 Ap1Th1Ad2Ab1：團體的強項與弱項並存。", TestDB.cell(out, 3, 24, 0));
        assertEquals("建議：依強項分組，互相學習。", TestDB.cell(out, 3, 28, 1));
        assertEquals("1", TestDB.cell(out, 2, 45, 5));
    }

    @Test
    public void typeECountsTheBehaviourModes() throws Exception {
        String out = generate("E");
        // Each of the four mode columns on row 33 holds 1.
        assertEquals("1,1,1,1", TestDB.cell(out, 2, 33, 1) + "," + TestDB.cell(out, 2, 33, 2) + ","
                + TestDB.cell(out, 2, 33, 3) + "," + TestDB.cell(out, 2, 33, 4));
        assertEquals("共計1人\ng003[王三]\t", TestDB.cell(out, 1, 8, 0));
    }

    @Test
    public void genGrptTWorksWithoutALeadersSet() throws Exception {
        // The test requires that no TA set exists, so genGrpt_T has only the TC set from groupCSVs
        // to read.
        assertFalse(new File(TestDB.DIR, "WKA/RESULT_TA.CSV").exists());
        String[][] blank = new String[80][17];
        for (String[] row : blank) java.util.Arrays.fill(row, "");
        String[][][] sheets = new String[12][][];
        // All 12 sheets share one 80×17 array of empty strings, so the skeleton carries no texts
        // of its own.
        java.util.Arrays.fill(sheets, blank);
        File skl = TestDB.workbook("WKA/skl_T.xls", sheets);
        String out = TestDB.DIR + "/WKA/grp_T.xls";
        // Called directly as go(output path, user, skeleton path), with no form involved.
        assertEquals("報告 : " + out + " 產生完成 !", new genGrpt_T().go(out, "suadmin", skl.getPath()));
        assertEquals("共計1人\ng003[王三]B3;B9;A3;A7;\t", TestDB.cell(out, 1, 10, 1));
        assertEquals("1", TestDB.cell(out, 2, 45, 5));
    }

    /**
     * The one output path used by every gen call; each run overwrites it.
     */
    static final String OUT = TestDB.DIR + "/WKA/out.xls";

    /** Removes every CSV set, then writes RESULT, SUMMARY and NRTLST of set with these result rows. */
    static void csvs(String set, String... rows) throws Exception {
        // All nine files are deleted first, so the named set is the only one present and no set
        // from an earlier loop pass can be picked up. With set null, no files remain.
        for (String s : new String[] {"TC", "SC", "TA"})
            for (String f : new String[] {"RESULT_", "SUMMARY_", "NRTLST_"}) new File(TestDB.DIR, "WKA/" + f + s + ".CSV").delete();
        if (set == null) return;
        TestDB.write("WKA/RESULT_" + set + ".CSV", "h\n" + String.join("\n", rows) + "\n");
        // The third SUMMARY field is the row count. For example, five rows give
        // "2026/01/01,2026/12/31,5,1,1,1,1,1,1,1,1,0".
        TestDB.write("WKA/SUMMARY_" + set + ".CSV", "h\n2026/01/01,2026/12/31," + rows.length + ",1,1,1,1,1,1,1,1,0\n");
        TestDB.write("WKA/NRTLST_" + set + ".CSV", "h\n");
    }

    /** A result row of n fields, each "column=value" given, the others empty. */
    static String row(int n, String... cells) {
        String[] r = new String[n];
        java.util.Arrays.fill(r, "");
        // The split with limit 2 keeps any "=" inside the value. For example, row(4, "1=a=b")
        // gives ",a=b,,". A repeated index keeps the last value, and an index of n or more throws
        // ArrayIndexOutOfBoundsException.
        for (String c : cells) r[Integer.parseInt(c.split("=")[0])] = c.split("=", 2)[1];
        return String.join(",", r);
    }

    /** Runs generator x on the CSVs: A-F with their skeleton (or skl), G genGrpt_G, H genGrpt_G11, T genGrpt_T. */
    static String gen(char x, String skl) throws Exception {
        String[][] blank = new String[105][20];
        for (String[] r : blank) java.util.Arrays.fill(r, "");
        // The sheet count is 11 for G, 8 for H and 12 for every other letter.
        String[][][] sheets = new String[x == 'G' ? 11 : x == 'H' ? 8 : 12][][];
        java.util.Arrays.fill(sheets, blank);
        // Letters after F (G, H, T) get a blank 105×20 workbook named "blank" + sheet count + "6":
        // blank116.xls, blank86.xls and blank126.xls. This workbook is written even when skl is
        // given. A to F use bin/A11_SKL_<letter>.xls.
        String own = x > 'F' ? TestDB.workbook("WKA/blank" + sheets.length + "6.xls", sheets).getPath() : TestDB.DIR + "/bin/A11_SKL_" + x + ".xls";
        skl = skl == null ? own : skl;
        if (x == 'G') return new genGrpt_G().go(OUT, "t", skl);
        if (x == 'H') return new genGrpt_G11().go(OUT, "t", skl);
        if (x == 'T') return new genGrpt_T().go(OUT, "t", skl);
        // Every letter from A to F goes through genGrpt, with only the skeleton path telling the
        // types apart.
        return new genGrpt().go(OUT, "t", skl);
    }

    /**
     * Both replies embed OUT and differ only in their final word.
     */
    static final String DONE = "報告 : " + OUT + " 產生完成 !", FAILED = "報告 : " + OUT + " 產生失敗 !";

    /** A typed row: A-F columns 49-59 with column 58 empty, A12 columns 63-71 with map code 0. */
    static final String TYPED = row(72, "0=m5", "1=Ed", "12=B1;", "14=red", "49=1", "50=-1", "51=1", "52=1", "53=1", "54=a",
            "55=b", "56=c", "57=d", "59=1", "63=1", "64=2", "65=1", "66=2", "67=Ap1", "68=Th2", "69=Ad1", "70=Ab2", "71=0");

    @Test
    public void shortRowsAndBlankAgesAreReadByEveryGenerator() throws Exception {
        for (char x : "ABCDEFGHT".toCharArray()) {
            // trailing empty columns dropped by split: 14, 22 and 93 fields; blank age columns
            csvs("TC", row(14, "0=m1", "1=Amy", "13=x"), row(22, "0=m2", "1=Bo", "14=green", "19=A1;", "21=red"),
                    row(45, "0=m4", "1=Di", "27=7", "44=x"), row(93, "0=m3", "1=Cy", "28=3", "44=x", "90=1"), TYPED);
            // The letter is the assertion message, so a failure names the generator.
            assertEquals(x + "", DONE, gen(x, null));
            assertFalse(new File(TestDB.DIR, "WKA/RESULT_TC.CSV").exists());
        }
    }

    @Test
    public void aMissingFileOfASetOrTheTemplateFailsTheReportAndKeepsTheInputs() throws Exception {
        for (char x : "ABCDEFGHT".toCharArray())
            for (String set : x == 'E' ? new String[] {"TC"} : new String[] {"TC", "TA"}) {
                csvs(set, TYPED);
                new File(TestDB.DIR, "WKA/SUMMARY_" + set + ".CSV").delete();
                assertEquals(x + set, FAILED, gen(x, null));
                assertTrue(new File(TestDB.DIR, "WKA/RESULT_" + set + ".CSV").exists());
            }
        for (char x : "ABCDEFGHT".toCharArray()) {
            csvs("TC", TYPED);
            // The skeleton path under WKA is never written, so the template cannot be opened and
            // the run must fail with SUMMARY_TC.CSV left in place.
            assertEquals(x + "", FAILED, gen(x, TestDB.DIR + "/WKA/none_" + x + ".xls"));
            assertTrue(new File(TestDB.DIR, "WKA/SUMMARY_TC.CSV").exists());
        }
    }

    @Test
    public void withoutTypedRowsTheSharesHaveNothingToReport() throws Exception {
        for (char x : "CDFGHT".toCharArray()) {
            // Only a TA set is present, holding one row with no typed columns. Each of these
            // letters must give the no-data reply and keep the file.
            csvs("TA", row(15, "0=t1", "1=Lead", "5=3"));
            assertEquals(x + "", "無資料傳回 ! ", gen(x, null));
            assertTrue(new File(TestDB.DIR, "WKA/RESULT_TA.CSV").exists());
        }
        // type E has no shares: with nobody in its four groups it is still written
        csvs(null);
        assertEquals(DONE, gen('E', null));
    }

    static String[] rows(int n, String... cells) {
        String[] r = new String[n];
        // Field 0 stays empty, so replaceFirst("^", ...) makes it p0, p1 and so on; row 17 starts
        // "p17". A cell given for column 0 would get the prefix in front of its value.
        for (int i = 0; i < n; i++) r[i] = row(96, cells).replaceFirst("^", "p" + i);
        return r;
    }

    @Test
    public void largeGroupsFillEveryList() throws Exception {
        // 501 typed rows, twice through the same type D instance
        S4genGrpt_G d = new S4genGrpt_G();
        // The same S4genGrpt_G object runs twice on fresh CSVs. The count cell must still read 501
        // after the second go call.
        for (int run = 0; run < 2; run++) {
            csvs("TC", rows(501, "1=P", "49=1", "50=-1", "51=1", "52=1", "53=1", "54=a", "59=1"));
            assertEquals(DONE, d.go(OUT, "t", TestDB.DIR + "/bin/A11_SKL_D.xls"));
        }
        assertEquals("501", TestDB.cell(OUT, 2, 7, 6));
        // 501 people in group 1 of type E: the name list no longer runs into the colour totals
        csvs("TC", rows(501, "1=P", "84=1"));
        assertEquals(DONE, gen('E', null));
        // These two cells show where the totals and the name list land after 501 names: the total
        // stays 0, and p17 appears on another sheet.
        assertEquals("0", TestDB.cell(OUT, 6, 22, 2));
        assertEquals("p17", TestDB.cell(OUT, 8, 22, 2));
        // 120 rows under type T's first priority rule
        csvs("TC", rows(120, "1=P", "63=2", "64=1", "65=-2", "66=1", "67=a", "68=b", "69=c", "70=d", "71=1", "90=1", "92=80", "93=70", "94=5"));
        assertEquals(DONE, gen('T', null));
        // Row 99's code appears with "(1)" after it, on sheet 11 at row 123.
        assertEquals("p99(1)", TestDB.cell(OUT, 11, 123, 1));
    }

    @Test
    public void aScratchTableLeftBehindFailsOneTypeTReportOnly() throws Exception {
        // With a B01 table already in the database, the first type T run fails. The second run on
        // the same kept CSVs succeeds, so whatever the failed run leaves behind lets the next one
        // work.
        DBUtil.getConnection().createStatement().execute("CREATE TABLE B01 (id INT)");
        csvs("TC", rows(2, "1=P", "63=2", "64=1", "65=-2", "66=1", "71=1", "90=1", "92=80", "93=70", "94=5"));
        assertEquals(FAILED, gen('T', null));
        assertEquals(DONE, gen('T', null));
    }

    @Test
    public void genGrptDBReportsWhatCSV2DBLoaded() throws Exception {
        for (String f : new String[] {"RESULT", "SUMMARY", "NRTLST"})
            new File(TestDB.DIR, "WKA/" + f + "_TC.CSV").renameTo(new File(TestDB.DIR, "WKA/" + f + ".CSV"));
        // CSV2DB.go takes the RESULT path and an id, and genGrptDB later reports by that same id.
        new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "grpdb");
        String out = TestDB.DIR + "/WKA/grp_DB.xls";
        assertEquals("報告 : " + out + " 產生完成 !", new genGrptDB().go(out, "grpdb"));
        assertEquals("共計1人\ng001-[張一]<B1;B9;A1;A7;>\n", TestDB.cell(out, 0, 8, 1));
    }

    @Test
    public void genGrptDBStartsEachReportAfreshAndSaysWhatFails() throws Exception {
        for (String f : new String[] {"RESULT", "SUMMARY", "NRTLST"})
            new File(TestDB.DIR, "WKA/" + f + "_TC.CSV").renameTo(new File(TestDB.DIR, "WKA/" + f + ".CSV"));
        assertEquals("上載完成 !", new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "dbA"));
        // dbA gets the four-member set. dbB gets one hand-written member, m9, whose SUMMARY row
        // has only six fields.
        TestDB.write("WKA/RESULT.CSV", "h\nm9,Nine,9,d,t,3,ESFJ,7,d,t,p1,p2,B2;,B2;,G,8,d,t,id,A2;,A2;,G\n");
        TestDB.write("WKA/SUMMARY.CSV", "h\n2026/01/01,2026/12/31,1,1,1,1\n");
        assertEquals("上載完成 !", new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "dbB"));
        genGrptDB db = new genGrptDB();
        String out = TestDB.DIR + "/WKA/grp_DB.xls";
        assertEquals("報告 : " + out + " 產生完成 !", db.go(out, "dbA"));
        assertEquals("報告 : " + out + " 產生完成 !", db.go(out, "dbB"));
        // The same genGrptDB object reports dbA and then dbB, and the last report must show only
        // m9, so nothing from the dbA run carries over.
        assertEquals("共計1人\nm9-[Nine]<B2;A2;>\n", TestDB.cell(out, 0, 8, 1));
        // An id that was never loaded gives the no-data reply.
        assertEquals("無資料傳回 ! ", db.go(out, "nobody"));
        File skl = new File(TestDB.DIR, "A11_SKL.xls"), away = new File(TestDB.DIR, "A11_SKL.away");
        // With A11_SKL.xls moved away, the dbB report fails. The finally block restores the file
        // so later tests still find it.
        skl.renameTo(away);
        try {
            assertEquals("報告 : " + out + " 產生失敗 !", db.go(out, "dbB"));
        } finally {
            away.renameTo(skl);
        }
    }
}
