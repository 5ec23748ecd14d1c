package brirobex.csi;

// only its name is used, as a Logger name in genGrpt_T
public class genGrpt_B {
}
