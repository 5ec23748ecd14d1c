/*
 * Stand-in for the report server (settings lines 2 and 3): the batch test results
 * (qry_tsr_btch.asp, qry_tsr_btch2.asp) and a member's family (qry_usr2.asp), built as XML from
 * its own data file stubs/report-data.txt. A test without a report is sent with tsr_code 1.
 * Not part of the program.
 */
package stubs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportStandIn implements StandIns.Page {

    /** Test code → the element readXML reads it from. */
    static final Map<String, String> TYPE = new LinkedHashMap<String, String>();
    static {
        for (String s : "A11,A14,A15:a11;F01,F03,F05:color;F02,F04,F06:draw;A06:a06;A08,A09,A10:afactor;A12,A20:a12;D01:d01;B01:b01;C05,C06:c05".split(";"))
            for (String code : s.split(":")[0].split(",")) TYPE.put(code, s.split(":")[1]);
    }

    public String answer(String path, Map<String, String> f) throws Exception {
        List<String[]> data = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(System.getProperty("stubs.dir", "stubs"), "report-data.txt").toPath(), StandardCharsets.UTF_8))
            if (!line.startsWith("#") && !line.trim().isEmpty()) data.add(line.split("\\|"));
        if (path.endsWith("/qry_usr2.asp")) return family(data, f);
        if (path.endsWith("/qry_tsr_btch.asp") || path.endsWith("/qry_tsr_btch2.asp")) return batch(data, f);
        return null;
    }

    /** member|mem_acct|alt_no|mem_name|alt_name|password|family|manager */
    private static String[] member(List<String[]> data, String acct, boolean byAltNo) {
        for (String[] d : data)
            if (d[0].equals("member") && d[byAltNo ? 2 : 1].equals(acct)) return d;
        return null;
    }

    private static boolean manager(List<String[]> data, Map<String, String> f) {
        for (String[] d : data)
            if (d[0].equals("manager") && d[1].equals(StandIns.get(f, "mngr_acct")) && d[2].equals(StandIns.get(f, "mngr_pwd")))
                return true;
        return false;
    }

    private String family(List<String[]> data, Map<String, String> f) {
        String[] m = member(data, StandIns.get(f, "usr_acct"), StandIns.get(f, "autho_type").equals("1"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><usr_lst>");
        if (m != null && m[5].equals(StandIns.get(f, "usr_pwd")))
            for (String[] d : data)
                if (d[0].equals("member") && d[6].equals(m[6]))
                    x.append("<usr_itm><alt_name>").append(d[4]).append("</alt_name><alt_no>").append(d[2]).append("</alt_no></usr_itm>");
        return x.append("</usr_lst>").toString();
    }

    /** result|mem_acct|test code|yyyy/mm/dd|element=value|... : the latest one between the dates. */
    private String batch(List<String[]> data, Map<String, String> f) {
        String begin = StandIns.get(f, "begin_date"), end = StandIns.get(f, "end_date");
        boolean ok = manager(data, f);
        Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (String t : TYPE.values()) count.put(t, 0);
        StringBuilder items = new StringBuilder();
        String unautho = "";
        int total = 0;
        for (String acct : StandIns.get(f, "mem_acct_lst").split(";")) {
            if (acct.trim().isEmpty() || !ok) continue;
            String[] m = member(data, acct.trim(), StandIns.get(f, "mem_acct_type").equals("1"));
            if (m == null || !m[7].equals(StandIns.get(f, "mngr_acct"))) {
                unautho += acct.trim() + ";";
                continue;
            }
            total++;
            items.append("<tsr_idv_itm><mem_acct>").append(m[1]).append("</mem_acct><alt_no>").append(m[2])
                    .append("</alt_no><mem_name>").append(m[3]).append("</mem_name><alt_name>").append(m[4]).append("</alt_name>");
            HashSet<String> sent = new HashSet<String>();
            for (String code : StandIns.get(f, "test_type_lst").split(";")) {
                String[] latest = null;
                int seq = 0;
                for (int i = 0; i < data.size(); i++) {
                    String[] d = data.get(i);
                    if (d[0].equals("result") && d[1].equals(m[1]) && d[2].equals(code)
                            && (begin.isEmpty() || d[3].compareTo(begin) >= 0) && (end.isEmpty() || d[3].compareTo(end) <= 0)
                            && (latest == null || d[3].compareTo(latest[3]) >= 0)) {
                        latest = d;
                        seq = i + 1;
                    }
                }
                String type = TYPE.get(code);
                if (latest == null || type == null || !sent.add(type))
                    continue;
                count.put(type, count.get(type) + 1);
                items.append("<").append(type).append("_type><tsr_code>0</tsr_code><seq_no>").append(seq)
                        .append("</seq_no><test_date>").append(latest[3]).append("</test_date>");
                for (int i = 4; i < latest.length; i++) {
                    String k = latest[i].substring(0, latest[i].indexOf('='));
                    items.append("<").append(k).append(">").append(latest[i].substring(k.length() + 1)).append("</").append(k).append(">");
                }
                items.append("</").append(type).append("_type>");
            }
            // every other test is there too, with a code that is not 0 (no report)
            for (String type : count.keySet())
                if (!sent.contains(type))
                    items.append("<").append(type).append("_type><tsr_code>1</tsr_code></").append(type).append("_type>");
            items.append("</tsr_idv_itm>");
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tsr_batch><tsr_itg_info><begin_date>")
                .append(begin).append("</begin_date><end_date>").append(end).append("</end_date><total_count>").append(total).append("</total_count>");
        for (Map.Entry<String, Integer> c : count.entrySet())
            x.append("<").append(c.getKey()).append("_vld_rpt_count>").append(c.getValue()).append("</").append(c.getKey()).append("_vld_rpt_count>");
        return x.append("<unautho_lst>").append(unautho).append("</unautho_lst></tsr_itg_info><tsr_idv_info>")
                .append(items).append("</tsr_idv_info></tsr_batch>").toString();
    }
}
