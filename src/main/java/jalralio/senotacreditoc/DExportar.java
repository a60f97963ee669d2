package jalralio.senotacreditoc;

import java.awt.Frame;

import javax.swing.JDialog;

public class DExportar extends JDialog {

    public static int showDialog(Frame parent, boolean modal, boolean sinSeleccion) {
        return -1;
    }
}
