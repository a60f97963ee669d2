package jalralio.sreporteslib;

import java.awt.Frame;

import javax.swing.JDialog;

import net.sf.jasperreports.swing.JRViewer;

public class DReporte extends JDialog {

    public DReporte(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setVisor(JRViewer visor) {
    }

    public void abrir() {
    }
}
