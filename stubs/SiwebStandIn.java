/*
 * Stand-in for the siweb server (http://<settings line 1 host>:8080/siweb/...), written from the
 * client's calls: login, user checks, roles and version, usage permission and count, the
 * knowledge tables and the knowledge workbooks. Its users and usage live in the database
 * `siweb` (stubs/siweb.sql), the workbooks in stubs/data/. Not part of the program.
 */
package stubs;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import brirobex.csi.readExcel;

public class SiwebStandIn implements StandIns.Page {

    /** The program's MariaDB, as db/start sets it up. */
    static final String DB = "jdbc:mysql://127.0.0.1:3308/", PASS = "<DB_PASSWORD>";
    static final File DATA = new File(System.getProperty("stubs.dir", "stubs"), "data");

    public String answer(String path, Map<String, String> f) throws Exception {
        String page = path.substring(path.lastIndexOf('/') + 1);
        String uid = StandIns.get(f, "uid");
        if (page.equals("security.action")) return "Y";
        if (page.equals("hcpLogin.jsp")) {
            String role = one("siweb", "select role from users where uid = ? and pwd = ?", uid, StandIns.get(f, "pwd"));
            if (role == null) return "N";
            return role.equals("S") || role.equals("X") ? role : role.equals("Admin") ? "A" : "Y";
        }
        if (page.equals("hcpCheckUID.jsp"))
            return one("siweb", "select uid from users where uid = ?", uid) == null ? "N" : "Y";
        if (page.equals("hcpSetAdmin.jsp")) {
            int n = update("siweb", "update users set role = ? where uid = ?", StandIns.get(f, "adm"), uid);
            if (n > 0 && !StandIns.get(f, "ver").isEmpty())
                update("sirpt", "update gsum set sum_bdate = ? where sumid = 'version'", StandIns.get(f, "ver"));
            return n > 0 ? "Y" : "N";
        }
        if (page.equals("hcpGetVer.jsp"))
            return one("sirpt", "select sum_bdate from gsum where sumid = 'version'");
        if (page.equals("hcpQUcpweb.jsp")) {
            String grp = StandIns.get(f, "grpName");
            String row = one("siweb", "select concat_ws(',', grpName, uid, `limit`, used, expdate, owner) from `usage` where grpName = ?", grp);
            return (row == null ? grp + "," + uid + ",0,0,0," : row) + ";";
        }
        if (page.equals("hcpSYSDATE.jsp")) return new SimpleDateFormat("yyyyMMdd").format(new Date()) + ";";
        if (page.equals("hcpUCcpweb.jsp")) {
            update("siweb", "update `usage` set used = used + 1 where grpName = ?", StandIns.get(f, "grpName"));
            return "Y";
        }
        if (page.equals("hcpQsirpt.jsp")) return qsirpt(f);
        if (page.equals("hcpReadExcel.jsp")) {
            String xls = new File(DATA, StandIns.get(f, "filename") + ".xls").getPath();
            Integer sheet = num(f, "sheetNo"), col = num(f, "columnNo");
            String cell = StandIns.get(f, "trc").equals("2")
                    ? new readExcel().byCellValue(xls, sheet, col, StandIns.get(f, "keyValue"), num(f, "rowNoRt"))
                    : new readExcel().byCellNumber(xls, sheet, num(f, "rowNo"), col);
            return cell.replaceAll("\r?\n", ";");
        }
        return null;
    }

    /** Rows of one knowledge table by id (and type), columns joined by ',', each ended by ';'. */
    private String qsirpt(Map<String, String> f) throws Exception {
        String dbn = StandIns.get(f, "dbn"), tid = StandIns.get(f, "tid"), key2 = StandIns.get(f, "key2");
        if (!Arrays.asList("sirpt_tc", "sirpt_sc").contains(dbn)
                || !Arrays.asList("A11", "A06", "A12", "AF", "D01", "F34").contains(tid)) return "";
        Connection con = DriverManager.getConnection(DB + dbn, "root", PASS);
        PreparedStatement ps = con.prepareStatement("select * from " + tid + " where id = ?"
                + (key2.isEmpty() ? "" : " and type = ?"));
        ps.setString(1, StandIns.get(f, "key1"));
        if (!key2.isEmpty()) ps.setString(2, key2);
        ResultSet rs = ps.executeQuery();
        StringBuilder out = new StringBuilder();
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                out.append(i > 1 ? "," : "").append(rs.getString(i));
            out.append(";");
        }
        con.close();
        return out.toString();
    }

    private static Integer num(Map<String, String> f, String key) {
        return Integer.valueOf(StandIns.get(f, key));
    }

    private static String one(String db, String sql, String... args) throws Exception {
        Connection con = DriverManager.getConnection(DB + db, "root", PASS);
        try {
            ResultSet rs = bind(con, sql, args).executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            con.close();
        }
    }

    private static int update(String db, String sql, String... args) throws Exception {
        Connection con = DriverManager.getConnection(DB + db, "root", PASS);
        try {
            return bind(con, sql, args).executeUpdate();
        } finally {
            con.close();
        }
    }

    private static PreparedStatement bind(Connection con, String sql, String... args) throws Exception {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setString(i + 1, args[i]);
        return ps;
    }
}
