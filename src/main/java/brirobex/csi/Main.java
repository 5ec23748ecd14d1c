/*
 * Starts the application by showing a new loginForm window.
 */
package brirobex.csi;

public class Main {

    public static void main(String args[]){
            new loginForm().setVisible(true);
    }
}
