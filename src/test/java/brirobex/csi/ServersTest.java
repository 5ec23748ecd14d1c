/*
 * Runs the client's calls to the siweb and report servers end to end against local HTTP servers on
 * ports 8080 and 8081, and checks each reply. Report calls write their XML under WKA in the run
 * folder, and readXML or readXMLUser then parse that file, so each fetch must come before its
 * read. Tests that change shared state restore it in finally blocks: user02's role, the stored
 * version, and the ENF/CSI_rptDBInfo.txt settings file.
 */
package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The client's calls to the siweb and report servers, as the program makes them. */
public class ServersTest {

    @BeforeClass
    public static void up() throws Exception {
        // Runs once before the class; start() returns at once if the servers are already up, so
        // other test classes in the same JVM can call it without binding the ports twice.
        TestDB.standIns();
    }

    @Test
    public void hcpLoginAnswersTheUsersLevel() {
        assertEquals("S", new hcpLogin().go("localhost", "suadmin", "su1234"));
        assertEquals("A", new hcpLogin().go("localhost", "admin01", "adm1234"));
        assertEquals("Y", new hcpLogin().go("localhost", "user01", "usr1234"));
        assertEquals("X", new hcpLogin().go("localhost", "locked01", "lck1234"));
        // A wrong password and an unknown uid both give "N", so a caller can't tell which one
        // failed.
        assertEquals("N", new hcpLogin().go("localhost", "user01", "wrong"));
        assertEquals("N", new hcpLogin().go("localhost", "nobody", "usr1234"));
    }

    @Test
    public void setAdminChangesRoleAndVersion() throws Exception {
        assertEquals("Y", new hcpCheckUID().go("localhost", "user02"));
        assertEquals("N", new hcpCheckUID().go("localhost", "nobody"));
        // The current version is kept so that the finally block can write it back.
        String ver = new hcpGetVer().go("localhost", " ");
        try {
            assertEquals("Y", new hcpSetAdmin().go("localhost", "user02", "Admin", "9.9"));
            assertEquals("A", new hcpLogin().go("localhost", "user02", "usr1234"));
            assertEquals("9.9", new hcpGetVer().go("localhost", " "));
            assertEquals("Y", new verCTL().go(ver));
            assertEquals("N", new hcpSetAdmin().go("localhost", "nobody", "Admin", ""));
        } finally {
            // Clears the role and restores the saved version even when an assert fails, so later
            // tests don't see user02 as an admin.
            new hcpSetAdmin().go("localhost", "user02", "", ver);
        }
        // Once the role is cleared, user02 logs in as an ordinary user ("Y") again.
        assertEquals("Y", new hcpLogin().go("localhost", "user02", "usr1234"));
    }

    @Test
    public void familyResultsGoThroughReadXML() throws Exception {
        DBUtil du = new DBUtil();
        // Accounts and test codes are each ended by ';', including the last one; the reply is
        // written to WKA/SIHRPT.xml, which the next line reads.
        assertEquals("XML 已成功傳回 !", new getSIHRPT().go(du.getRptURL(), "1006140008;1006140033;",
                "2026/01/01", "2026/12/31", "A11;F03;F04;", 1, "1"));
        // With "FM", readXML also writes WKA/RESULT_FM.CSV; index 0 of that file is skipped below,
        // and the data rows start at 1.
        assertEquals("報告資料正常, 可進行產生報告", new readXML().go(TestDB.DIR + "/WKA/SIHRPT.xml", "FM", "A11;F03;F04;", 1));
        List<String> rst = Files.readAllLines(new File(TestDB.DIR, "WKA/RESULT_FM.CSV").toPath());
        assertTrue(rst.get(1).startsWith("1006140008,陳大文,"));
        assertTrue(rst.get(2).contains(",10,INFP,"));
        // a test asked for that the child has no result for is reported missing
        new getSIHRPT_SC().go(du.getRptURL(), "child1;", "2026/01/01", "2026/12/31", "A06;B01;", 1, "1");
        // Reads the same SIHRPT.xml path that getSIHRPT_SC has just overwritten.
        String reply = new readXML().go(TestDB.DIR + "/WKA/SIHRPT.xml", "CD", "A06;B01;", 1);
        assertTrue(reply, reply.contains("缺報告 : 1 人\nchild1-[B01 ]"));
    }

    @Test
    public void groupResultsForTheListedAccounts() throws Exception {
        File list = TestDB.write("WKA/grp1.txt", "g001\ng002\nx001\n");
        // The XML is named after the list file, so grp1.txt gives grp1.xml.
        assertEquals(TestDB.DIR + "/WKA/grp1.xml 已成功傳回 !", new getSIGRPT().go("localhost:8081", list.getPath(),
                "2026/01/01", "2026/12/31", "A11;F03;F04;", 0));
        String reply = new readXML().go(TestDB.DIR + "/WKA/grp1.xml", "TC", "A11;F03;F04;", 0);
        // Two of the three listed accounts are counted; x001 appears instead in the unauthorised
        // list checked next.
        assertTrue(reply, reply.startsWith("總共 : 2 人 { A11 : 2 } { Color : 2 } { Draw : 2 }"));
        assertTrue(reply, reply.endsWith("未授權名單 : 1 人\nx001;"));
        // A begin date of 2027/01/01 with an empty end date is expected to give the no-data reply.
        new getSIGRPT_SC().go("localhost:8081", TestDB.write("WKA/grp2.txt", "g003\n").getPath(), "2027/01/01", "", "A11;", 1);
        assertEquals("無資料傳回 ! ", new readXML().go(TestDB.DIR + "/WKA/grp2.xml", "SC", "A11;", 1));
        // a manager account and password holding form characters reach the server as set
        File settings = new File(TestDB.DIR, "ENF/CSI_rptDBInfo.txt");
        List<String> lines = Files.readAllLines(settings.toPath());
        List<String> other = new java.util.ArrayList<String>(lines);
        other.set(3, "mgr+3");
        other.set(4, "p&w%3");
        Files.write(settings.toPath(), other);
        try {
            new getSIGRPT().go("", TestDB.write("WKA/grp3.txt", "h001\n").getPath(), "2026/01/01", "2026/12/31", "A11;", 1);
        } finally {
            // Puts the original settings lines back even if the call throws, so other tests read
            // the real manager login.
            Files.write(settings.toPath(), lines);
        }
        assertEquals("報告資料正常, 可進行產生報告", new readXML().go(TestDB.DIR + "/WKA/grp3.xml", "TC", "A11;", 1));
    }

    @Test
    public void familyLoginListsTheMembers() {
        String rc = new getSIUSER().go("", "0", "fam02", "pw02", "mgr01", "mgrpwd", "TC");
        assertEquals(TestDB.DIR + "/WKA/fam02.xml 已成功傳回 !", rc);
        // readXMLUser returns name/account pairs, each ending in '@', in the order the tests
        // expect.
        assertEquals("陳大文/1006140008@林美玲/1006140033@陳小明/child1@", new readXMLUser().go(TestDB.DIR + "/WKA/fam02.xml"));
        new getSIUSER().go("", "1", "child1", "bad", "mgr01", "mgrpwd", "SC");
        // A wrong password for child1 gives an empty member list, so the result is the empty
        // string.
        assertEquals("", new readXMLUser().go(TestDB.DIR + "/WKA/child1.xml"));
    }
}
