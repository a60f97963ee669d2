package jalralio.searticulo;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;

public class DSelArticulo extends JDialog {

    public DSelArticulo(Frame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar iaa, boolean x) {
        super(parent, modal);
    }

    public void abrir(int a, int b, int decimales, String busqueda) {
    }
}
