package brirobex.csi;

/** Family report for grades 1-4 with A20 and grades 5-8 (template HRP_SKL_3): D01, and A12 on row 17. */
public class genHrpt3 extends genHrpt2 {

    // the child's D01, then A12 (columns 60-71)
    protected void fillChild() throws Exception {
        super.fillChild();
        put(17, join(cd, 67, 70) + " [" + col(cd, 71) + "]", text("select type, descp, sug from A12 where id = ?", col(cd, 71)));
    }
}
