/*
 * Builds one set of credit notes for the whole class and drives PNotaCreditoC against it. The
 * tests export every note or only the selected one into a temporary folder, then send a cancelled
 * CFDI note by mail to a local GreenMail server. The panel is shared by all tests, so tests that
 * depend on the selection reload the list first. Exported PDFs are checked through the text of
 * their first page. Dialog messages are read from BaseDatosPrueba.mensajes, which is cleared only
 * once here, when crearNotas resets the database.
 */
package jalralio.senotacreditoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jalralio.BaseDatosPrueba;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selemento.LazyElement;
import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.print.Impresora;
import jalralio.sstamp.StampWS;

/**
 * Los archivos de las notas de crédito: su exportación a PDF y XML y su envío por correo.
 */
public class ArchivosNotaCreditoTest {

    /**
     * Created once in crearNotas and reused by every test, so its selection and current page carry
     * over from one test to the next.
     */
    private static PNotaCreditoC panel;

    /**
     * 20 notas sin serie, la nota CFDI A-21 y la nota CFDI A-22 cancelada con su acuse.
     */
    @BeforeAll
    public static void crearNotas() throws Exception {
        EntityManagerFactory emf = BaseDatosPrueba.reiniciar();
        // The acknowledgement bytes for UUID-22 come from StampWS and are stored as a hex literal
        // in XMLCFDI 22. As a result, note A-22 has a cancellation acknowledgement to export and
        // attach, while A-21 has none.
        byte[] acuse = StampWS.cancelStamp("AAA010101AAA", "UUID-22", null);
        // seq_1_to_20 is the MariaDB sequence table holding 1 to 20, so one INSERT creates notes 1
        // to 20 with FOLIONC equal to their id. Besides CFDI note 22, only note 7 gets a DETALLEN
        // line, which the export test then looks for in note 7's PDF.
        BaseDatosPrueba.sql("INSERT INTO CLIENTE (CLIID, NOMBRE, MAIL) VALUES (1, 'Juan Pérez', 'juan@example.com')",
                "INSERT INTO ARTICULO (ARTID, CLAVE, DESCRIPCION, SERVICIO, LOTE, EXISTENCIA) VALUES (1, 'A1', 'Martillo', 0, 0, 10)",
                "INSERT INTO SERIENOTACREDITO (SNCID, SERIE) VALUES (1, 'A')",
                "INSERT INTO XMLCFDI (XCID, CFDI, ACKCAN) VALUES (21, '<cfdi21/>', NULL), (22, '<cfdi22/>', X'" + HexFormat.of().formatHex(acuse) + "')",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIONC, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, DECIMALES, STATUS, DEVAPLICADA, RFCE) "
                + "SELECT seq, NOW(), seq, 1, 100, 'MXN', 1, 2, 1, 0, 'AAA010101AAA' FROM seq_1_to_20",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIO, SERIENOTACREDITO_SNCID, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, DECIMALES, STATUS, DEVAPLICADA, RFCE, UUID, VERSIONCFDI, XMLCFDI_XCID) "
                + "VALUES (21, NOW(), 21, 1, 1, 100, 'MXN', 1, 2, 1, 0, 'AAA010101AAA', 'UUID-21', '4.0', 21), (22, NOW(), 22, 1, 1, 100, 'MXN', 1, 2, -1, 0, 'AAA010101AAA', 'UUID-22', '4.0', 22)",
                "INSERT INTO DETALLEN (NOTACREDITO_NCRID, ARTICULO_ARTID, CANTIDAD, PRECIO, IMPORTE) VALUES (7, 1, 1, 100, 100), (22, 1, 1, 100, 100)");
        PImpresoras.notaCredito = new Impresora(true, false, true);
        panel = (PNotaCreditoC) new LazyElement(PNotaCreditoC.class.getName(), "Ventas", "Clientes", "Notas de Crédito").seleccionar(null, emf);
    }

    /**
     * Reads the text of page 1 only, so every check built on it must look for text on the first
     * page.
     */
    private static String texto(File f) throws Exception {
        return new PdfTextExtractor(new PdfReader(f.getPath())).getTextFromPage(1);
    }

    @Test
    public void exportarTodasRecorreLasPaginasYEscribeCadaNota() throws Exception {
        File dir = Files.createTempDirectory("ncr").toFile();
        List<Boolean> enHiloDeEventos = new ArrayList<>();
        // Records, for each table model event, whether it ran on the event dispatch thread. The
        // assertion below needs at least one event and none off that thread while the export walks
        // the list.
        BaseDatosPrueba.buscar(panel, JTable.class).getModel().addTableModelListener(e -> enHiloDeEventos.add(SwingUtilities.isEventDispatchThread()));
        panel.exportar(dir.getPath(), true);
        assertTrue(!enHiloDeEventos.isEmpty() && !enHiloDeEventos.contains(false), enHiloDeEventos.toString());
        String[] archivos = dir.list();
        Arrays.sort(archivos);
        // 26 files: 20 plain PDFs, a PDF and an XML for A-21, and for cancelled A-22 a PDF, an XML
        // and the acknowledgement as PDF and XML (20 + 2 + 4).
        assertEquals(26, archivos.length);
        // Sorted names put NcrCFDI before Ncr_ because 'C' sorts before '_'. Ncr_..._1.pdf comes
        // before _10.pdf because '.' sorts before '0'. So the first seven entries are the six CFDI
        // files followed by note 1.
        assertEquals("[NcrCFDI_AAA010101AAA_A-21.pdf, NcrCFDI_AAA010101AAA_A-21.xml, NcrCFDI_AAA010101AAA_A-22.pdf, NcrCFDI_AAA010101AAA_A-22.xml, "
                + "NcrCFDI_AAA010101AAA_A-22_Acuse.pdf, NcrCFDI_AAA010101AAA_A-22_Acuse.xml, Ncr_AAA010101AAA_1.pdf]", Arrays.toString(Arrays.copyOf(archivos, 7)));
        for (int i = 1; i <= 20; i++) {
            // Each of the 20 notes, including those beyond the first page of the list, gets its
            // own PDF naming its folio.
            assertTrue(texto(new File(dir, "Ncr_AAA010101AAA_" + i + ".pdf")).contains("Nota de Crédito " + i), "nota " + i);
        }
        assertTrue(texto(new File(dir, "Ncr_AAA010101AAA_7.pdf")).contains("A1 Martillo"));
        String cfdi = texto(new File(dir, "NcrCFDI_AAA010101AAA_A-22.pdf"));
        assertTrue(cfdi.contains("Nota de Crédito CFDI 4.0 A-22 (Cancelada)") && cfdi.contains("UUID: UUID-22") && cfdi.contains("Total: 100.00 MXN"), cfdi);
        assertTrue(texto(new File(dir, "NcrCFDI_AAA010101AAA_A-22_Acuse.pdf")).contains("UUID-22"));
        // The XML file holds the CFDI column exactly as stored.
        assertEquals("<cfdi21/>", Files.readString(new File(dir, "NcrCFDI_AAA010101AAA_A-21.xml").toPath()));
        // After walking the pages, the export leaves the list back on page 0.
        assertEquals(0, panel.getNotaCreditoController().getPagina());
        // The success message is expected first in the list, which is emptied only in crearNotas;
        // remove takes it out for later checks.
        assertEquals("La(s) nota(s) de crédito se ha(n) exportado de forma correcta", BaseDatosPrueba.mensajes.remove(0));
    }

    @Test
    public void exportarLaSeleccionadaEscribeSoloEsa() throws Exception {
        // Reloads the list before selecting note 22, since an earlier test may have changed its
        // page or selection.
        panel.recargar();
        BaseDatosPrueba.seleccionar(panel, 22);
        File dir = Files.createTempDirectory("ncr").toFile();
        panel.exportar(dir.getPath(), false);
        // Only the selected cancelled CFDI note is written: its PDF, its XML and both
        // acknowledgement files.
        assertEquals(4, dir.list().length);
        assertTrue(texto(new File(dir, "NcrCFDI_AAA010101AAA_A-22.pdf")).contains("A-22"));
    }

    @Test
    public void enviarUnaNotaCfdiCanceladaAdjuntaSusArchivosYSuAcuse() throws Exception {
        panel.recargar();
        BaseDatosPrueba.seleccionar(panel, 22);
        panel.email();
        // PUsuarios.fEMail is the mail window opened by panel.email(); its send button is the
        // component at SOUTH in its BorderLayout content pane.
        JButton enviar = (JButton) ((BorderLayout) PUsuarios.fEMail.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        enviar.doClick();
        // With no default MAIL row, the first click only reports this. The message is taken from
        // the end of the list.
        assertEquals("No tienes una cuenta de correo predeterminada", BaseDatosPrueba.mensajes.remove(BaseDatosPrueba.mensajes.size() - 1));
        // The account points at localhost:3025, the SMTP port of GreenMail's ServerSetupTest, with
        // the same user and password set on the server below.
        BaseDatosPrueba.sql("INSERT INTO MAIL (USUARIO_USUID, SERVIDOR, PUERTO, CUENTA, PASSWORD, PREDETERMINADO) VALUES (1, 'localhost', 3025, 'tienda@example.com', 'secreto', 1)");
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
        greenMail.setUser("tienda@example.com", "tienda@example.com", "secreto");
        greenMail.start();
        try {
            enviar.doClick();
            MimeMessage[] correos = greenMail.getReceivedMessages();
            assertEquals(1, correos.length);
            assertEquals("Nota de Crédito CFDI", correos[0].getSubject());
            assertEquals("juan@example.com", correos[0].getAllRecipients()[0].toString());
            MimeMultipart mp = (MimeMultipart) correos[0].getContent();
            StringBuilder adjuntos = new StringBuilder();
            // Body part 0 is skipped; parts 1 to 4 are the attachments, in the order PDF, XML,
            // acknowledgement PDF, acknowledgement XML.
            for (int i = 1; i < mp.getCount(); i++) {
                adjuntos.append(mp.getBodyPart(i).getFileName()).append(' ');
            }
            assertEquals("NcrCFDI_AAA010101AAA_A-22.pdf NcrCFDI_AAA010101AAA_A-22.xml NcrCFDI_AAA010101AAA_A-22_Acuse.pdf NcrCFDI_AAA010101AAA_A-22_Acuse.xml ", adjuntos.toString());
            // ISO-8859-1 maps every byte to one char, so the binary PDF header can be compared as
            // text.
            assertTrue(new String(mp.getBodyPart(1).getInputStream().readAllBytes(), "ISO-8859-1").startsWith("%PDF"));
            assertEquals("<cfdi22/>", new String(mp.getBodyPart(2).getInputStream().readAllBytes(), "UTF-8"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the SMTP port taken for the
            // next test.
            greenMail.stop();
        }
    }
}
