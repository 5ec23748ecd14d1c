package brirobex.csi;

/** Family report for two adults (template HRP_SKL_5): the two parents only. */
public class genHrpt5 extends genHrpt1 {

    public genHrpt5() {
        withChild = false;
    }
}
