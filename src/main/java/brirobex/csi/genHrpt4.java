package brirobex.csi;

/** Family report for grade 9 to high school (template HRP_SKL_4): the child's A11 (A14) on row 15. */
public class genHrpt4 extends genHrpt1 {

    // the child's A11 block (columns 2-6, 85), with the teenager's texts
    protected void fillChild() throws Exception {
        put(15, col(cd, 5) + " " + col(cd, 6) + " (" + col(cd, 85) + ")",
                text("select type, descp, sug1 from A11 where atc = ? and id = ?", "T", col(cd, 5)));
    }
}
