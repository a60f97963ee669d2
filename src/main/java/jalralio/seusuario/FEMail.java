/*
 * A reusable, non-modal mail window. Inicio creates a single instance and stores it in
 * PUsuarios.fEMail. abrir resets the attachments, fills the recipient from the client and sets the
 * subject and message. enviar then looks up the default mail account of the user given to abrir
 * and sends through Correo, so abrir has to run first. Attachments live in two parallel
 * collections, one holding the files and one holding the names the list shows.
 */
package jalralio.seusuario;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.seusuario.mail.Correo;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

/**
 * Ventana (no modal) para enviar un correo con archivos adjuntos por la cuenta de correo
 * predeterminada del usuario.
 */
public class FEMail extends JFrame {

    private final UsuarioController usuarioController = new UsuarioController();
    private final EntityManagerFactory emf;
    /**
     * Index i here and in modeloAdjuntos is the same attachment; agregarArchivoAdjunto adds to
     * both together.
     */
    private final List<ArchivoAdjunto> adjuntos = new ArrayList<>();
    private final DefaultListModel<String> modeloAdjuntos = new DefaultListModel<>();
    /**
     * Set by abrir and read by enviar.
     */
    private Usuario usuario;

    public FEMail(EntityManagerFactory emf) {
        this.emf = emf;
        usuarioController.setEntityManagerFactory(emf);
        initComponents();
    }

    public void abrir(Usuario usuario, Cliente cliente, List<ArchivoAdjunto> adjuntos, String asunto, String mensaje) {
        this.usuario = usuario;
        // Clearing both collections keeps one opening's attachments out of the next.
        this.adjuntos.clear();
        modeloAdjuntos.clear();
        // Adding through agregarArchivoAdjunto keeps the file list and the shown names in step.
        for (ArchivoAdjunto aa : adjuntos) {
            agregarArchivoAdjunto(aa);
        }
        // A client without an address leaves the recipient field empty for the user to fill.
        tfPara.setText(cliente.getMail() == null ? "" : cliente.getMail());
        tfAsunto.setText(asunto);
        taMensaje.setText(mensaje);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void agregarArchivoAdjunto(ArchivoAdjunto aa) {
        adjuntos.add(aa);
        modeloAdjuntos.addElement(aa.getNombre());
    }

    private void enviar() {
        // The account is looked up at send time, so changes to the user's default account made
        // while the window is open are picked up.
        Mail mail = usuarioController.getMailPredeterminado(usuario);
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "No tienes una cuenta de correo predeterminada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            // Sends whatever is in the fields at the moment, so edits made after abrir are
            // included.
            Correo.enviar(mail, tfPara.getText(), tfAsunto.getText(), taMensaje.getText(), adjuntos, emf);
            JOptionPane.showMessageDialog(this, "El correo se ha enviado", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            // Hidden rather than disposed, so the same window can be opened again.
            setVisible(false);
        } catch (Exception ex) {
            // Any failure keeps the window open with its entries intact, so the user can retry.
            Logger.getLogger(FEMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Error al enviar el correo: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        JPanel pEnc = new JPanel(new GridLayout(0, 2, 10, 4));
        pEnc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        tfPara = new JTextField();
        tfAsunto = new JTextField();
        taMensaje = new JTextArea(8, 40);
        JButton bEnviar = new JButton("Enviar");
        JList<String> lAdjuntos = new JList<>(modeloAdjuntos);
        setTitle("Enviar Correo Electrónico");
        JLabel jLabel1 = new JLabel("Para:");
        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        JLabel jLabel2 = new JLabel("Asunto:");
        jLabel2.setFont(new Font("Lucida Sans", 1, 12));
        pEnc.add(jLabel1);
        pEnc.add(tfPara);
        pEnc.add(jLabel2);
        pEnc.add(tfAsunto);
        taMensaje.setLineWrap(true);
        JScrollPane spAdjuntos = new JScrollPane(lAdjuntos);
        spAdjuntos.setBorder(BorderFactory.createTitledBorder("Archivos adjuntos"));
        spAdjuntos.setPreferredSize(new Dimension(250, 150));
        bEnviar.addActionListener(evt -> enviar());
        getContentPane().add(pEnc, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(taMensaje), BorderLayout.CENTER);
        getContentPane().add(spAdjuntos, BorderLayout.EAST);
        getContentPane().add(bEnviar, BorderLayout.SOUTH);
        pack();
    }

    private JTextField tfPara;
    private JTextField tfAsunto;
    private JTextArea taMensaje;
}
