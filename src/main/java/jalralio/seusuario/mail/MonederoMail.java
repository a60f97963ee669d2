/*
 * Decrypts the movement's amount and rounds it and the balance to the configured number of
 * decimals. It then emails the client a plain-text notice through Correo, with no attachments. A
 * failure while sending is logged and, when a parent window is given, shown in a dialog; it is not
 * rethrown.
 */
package jalralio.seusuario.mail;

import java.awt.Window;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.VentaConf;

/**
 * Correo al cliente con un movimiento de su monedero electrónico y su saldo.
 */
public class MonederoMail {

    /**
     * Las cantidades del movimiento están cifradas con el id del cliente. Un error de envío se
     * registra, y se avisa en padre cuando se da.
     */
    public static void enviarMail(Empresa empresa, Mail mail, Cliente cliente, VentaConf vc, BigDecimal saldo, MovimientoMon mm, Window padre, Moneda moneda, EntityManagerFactory emf) {
        BasicTextEncryptor bte = new BasicTextEncryptor();
        // The key is the client id as text; for example, id 42 gives "42". It must match the key
        // used when the amount was encrypted.
        bte.setPassword(cliente.getCliId() + "");
        // Rounds HALF_UP at the configured scale: with 2 decimals, "12.345" becomes "12.35".
        // toPlainString keeps exponent notation out of the text.
        String monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).setScale(vc.getDecimales(), RoundingMode.HALF_UP).toPlainString();
        String texto = "Estimado(a) " + cliente.getNombre() + ":\n\n" + empresa.getNombre() + " le informa el siguiente movimiento de su monedero electrónico:\n\n"
                + mm.getComentario() + ": " + monedas + " " + moneda.getAbr() + "\nSaldo: " + saldo.setScale(vc.getDecimales(), RoundingMode.HALF_UP).toPlainString() + " " + moneda.getAbr();
        try {
            // The empty list gives a message with only the text part, but Correo still opens and
            // commits a transaction on emf.
            Correo.enviar(mail, cliente.getMail(), "Movimiento de Monedero Electrónico", texto, new ArrayList<>(), emf);
        } catch (Exception ex) {
            Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, null, ex);
            if (padre != null) {
                JOptionPane.showMessageDialog(padre, "No se pudo enviar el correo al cliente: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
