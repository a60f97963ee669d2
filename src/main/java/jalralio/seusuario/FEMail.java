package jalralio.seusuario;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Usuario;

public class FEMail extends JFrame {

    public FEMail(EntityManagerFactory emf) {
    }

    public void abrir(Usuario usuario, Cliente cliente, List<ArchivoAdjunto> adjuntos, String asunto, String mensaje) {
    }

    public void agregarArchivoAdjunto(ArchivoAdjunto aa) {
    }
}
