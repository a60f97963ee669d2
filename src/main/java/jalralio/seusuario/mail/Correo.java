/*
 * Builds a MIME message with a UTF-8 text part and one part per attachment, then sends it over
 * SMTP with authentication and STARTTLS, logging in with the account's address and password. The
 * attachments are rendered while a database transaction is open, so a report without its own data
 * source can fill from that transaction's JDBC connection. The entity manager is closed before the
 * message is handed to Transport.
 */
package jalralio.seusuario.mail;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import net.sf.jasperreports.engine.JRException;

import jalralio.smodulos.jpa.Mail;

/**
 * Envío de correos por la cuenta SMTP de un usuario.
 */
public class Correo {

    /**
     * Envía el texto y los adjuntos; los reportes sin fuente de datos propia se llenan desde la base
     * de datos.
     */
    public static void enviar(Mail cuenta, String para, String asunto, String texto, List<ArchivoAdjunto> adjuntos, EntityManagerFactory emf) throws MessagingException, JRException {
        Properties p = new Properties();
        p.put("mail.smtp.host", cuenta.getServidor());
        // The port goes in as a string because Properties.getProperty returns null for values that
        // are not strings.
        p.put("mail.smtp.port", String.valueOf(cuenta.getPuerto()));
        p.put("mail.smtp.auth", "true");
        p.put("mail.smtp.starttls.enable", "true");
        MimeMessage m = new MimeMessage(Session.getInstance(p));
        m.setFrom(new InternetAddress(cuenta.getCuenta()));
        // InternetAddress.parse accepts a comma-separated list, so para may name several
        // recipients.
        m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
        m.setSubject(asunto, "UTF-8");
        MimeMultipart mp = new MimeMultipart();
        MimeBodyPart cuerpo = new MimeBodyPart();
        cuerpo.setText(texto, "UTF-8");
        mp.addBodyPart(cuerpo);
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            // This connection belongs to the open transaction. Each attachment uses it only when
            // it has neither ready bytes nor its own JRDataSource.
            Connection c = em.unwrap(Connection.class);
            for (ArchivoAdjunto a : adjuntos) {
                MimeBodyPart bp = new MimeBodyPart();
                bp.setDataHandler(new DataHandler(a.getDataSource(c)));
                bp.setFileName(a.getNombre());
                mp.addBodyPart(bp);
            }
            // If a report throws JRException, the commit is skipped, but the finally block still
            // closes the entity manager.
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        m.setContent(mp);
        Transport.send(m, cuenta.getCuenta(), cuenta.getPassword());
    }
}
