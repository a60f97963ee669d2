package jalralio.seventasc;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;

import jalralio.smodulos.NotaCreditoAuxiliar;

public class DDetalleNC extends JDialog {

    public DDetalleNC(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
    }

    public void abrir(NotaCreditoAuxiliar nca) {
    }
}
