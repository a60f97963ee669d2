/*
 * Authorizes one action by asking for another user's name and password. showDialog turns the menu,
 * submenu and element names into a panel class through LazyElement.clase, so the element must
 * already be registered there. aceptar looks the user up, compares the typed password and checks
 * the class.action permission list. It hides the dialog only on success. Closing any other way
 * returns false, and the caller only waits for the answer when modal is true.
 */
package jalralio.seusuario;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sutil.Dialogo;

/**
 * Pide el nombre y la contraseña de un usuario que tenga el permiso de una acción. Escape cierra sin
 * autorizar.
 */
public class DUsuAutenticar extends JDialog {

    private final UsuarioController usuarioController = new UsuarioController();
    private final String clase;
    private final String accion;
    private final boolean avisar;
    /**
     * Each attempt overwrites this, so a failed try after a successful one cannot leave it true.
     */
    private boolean autorizado;

    private DUsuAutenticar(Frame parent, boolean modal, String clase, String accion, boolean avisar, EntityManagerFactory emf) {
        super(parent, modal);
        this.clase = clase;
        this.accion = accion;
        this.avisar = avisar;
        usuarioController.setEntityManagerFactory(emf);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * true cuando el usuario que se autentica tiene el permiso de la acción en el elemento del menú.
     *
     * @param avisar si se avisa cuando el usuario, la contraseña o el permiso no son válidos
     */
    public static boolean showDialog(Frame parent, boolean modal, String menu, String submenu, String elemento, String accion, boolean avisar, EntityManagerFactory emf) {
        DUsuAutenticar d = new DUsuAutenticar(parent, modal, LazyElement.clase(menu, submenu, elemento), accion, avisar, emf);
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        d.dispose();
        return d.autorizado;
    }

    private void aceptar() {
        Usuario u = usuarioController.buscar(tfUsuario.getText());
        // Short-circuit order means an unknown user stops here before any password or permission
        // check.
        autorizado = u != null && u.getPassword().equals(new String(pfPassword.getPassword())) && LazyElement.tienePermiso(u, clase, accion);
        if (autorizado) {
            setVisible(false);
        } else if (avisar) {
            JOptionPane.showMessageDialog(this, "Usuario o contraseña incorrectos, o el usuario no tiene permiso para realizar esta acción", "Mensaje", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void initComponents() {
        JPanel pCont = new JPanel(new GridLayout(0, 2, 10, 6));
        pCont.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tfUsuario = new JTextField(15);
        pfPassword = new JPasswordField(15);
        JButton bAceptar = new JButton("Aceptar");
        setTitle("Autorización");
        setResizable(false);
        JLabel jLabel1 = new JLabel("Usuario:");
        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        JLabel jLabel2 = new JLabel("Contraseña:");
        jLabel2.setFont(new Font("Lucida Sans", 1, 12));
        pCont.add(jLabel1);
        pCont.add(tfUsuario);
        pCont.add(jLabel2);
        pCont.add(pfPassword);
        pCont.add(new JLabel());
        pCont.add(bAceptar);
        // Enter in the user field moves on to the password; Enter in the password acts like
        // Aceptar.
        tfUsuario.addActionListener(evt -> pfPassword.requestFocus());
        pfPassword.addActionListener(evt -> aceptar());
        bAceptar.addActionListener(evt -> aceptar());
        getContentPane().add(pCont);
        pack();
    }

    private JTextField tfUsuario;
    private JPasswordField pfPassword;
}
