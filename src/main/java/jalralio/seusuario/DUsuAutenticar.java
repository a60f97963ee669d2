package jalralio.seusuario;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;

public class DUsuAutenticar extends JDialog {

    public static boolean showDialog(Frame parent, boolean modal, String menu, String submenu, String elemento, String accion, boolean avisar, EntityManagerFactory emf) {
        return false;
    }
}
