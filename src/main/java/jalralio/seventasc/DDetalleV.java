package jalralio.seventasc;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;

import jalralio.smodulos.VentaGeneral;

public class DDetalleV extends JDialog {

    public DDetalleV(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
    }

    public void abrir(VentaGeneral vg) {
    }
}
