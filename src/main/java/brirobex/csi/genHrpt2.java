package brirobex.csi;

/** Family report for grades 1-4 without A20 (template HRP_SKL_2): the child's D01 on rows 15-16. */
public class genHrpt2 extends genHrpt1 {

    // the child's D01 (columns 72-84)
    protected void fillChild() throws Exception {
        put(15, col(cd, 75) + " " + col(cd, 84), text("select type, descp, advan, sug from D01 where id = ?", col(cd, 84)));
        put(16, join(cd, 76, 83), "");
    }
}
