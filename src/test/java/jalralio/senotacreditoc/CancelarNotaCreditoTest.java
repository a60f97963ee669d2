/*
 * Each test resets the database and loads several credit notes, then drives the panel's cancel
 * dialog DCancelarNC. The data holds a note without series that returned stock, lots, wallet
 * points and a credit; a cancelled note; a note already used on a ticket; and a CFDI note with
 * series. Checks read the database directly after each step and compare dialog messages captured
 * in BaseDatosPrueba.mensajes, which the reset empties before every test. A GreenMail SMTP server
 * runs around each test so the cancellation mail can be inspected. The current user in
 * HistorialAuxiliar is set to admin at the start and end of each test, because some tests switch
 * to other users.
 */
package jalralio.senotacreditoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.HexFormat;

import javax.imageio.ImageIO;

import javax.mail.internet.MimeMessage;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperFillManager;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jalralio.BaseDatosPrueba;
import jalralio.selemento.LazyElement;
import jalralio.seselloscfdi.AckCan;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sreporteslib.Reporte;
import jalralio.ssicarws.JalralioWS;

/**
 * Cancelación de una nota de crédito sin serie.
 */
public class CancelarNotaCreditoTest {

    /**
     * Wallet fields are stored encrypted. The test encrypts the values it inserts and decrypts the
     * values it reads with this encryptor, keyed by the password set just below.
     */
    private static final BasicTextEncryptor bte = new BasicTextEncryptor();
    /**
     * The text encoded into the CBB QR image of CFDI note 4; the cancellation sent to JalralioWS
     * is expected to contain it.
     */
    private static final String QR = "?re=AAA010101AAA&rr=PEJJ800101AAA&tt=100.00&id=UUID-4";

    static {
        bte.setPassword("1");
    }

    private PNotaCreditoC panel;
    private JTable tabla;
    private GreenMail greenMail;
    private Usuario admin;
    /**
     * Finds users by name; its factory is set in crearNota once the database has been reset.
     */
    private UsuarioController usuarioController = new UsuarioController();

    /**
     * La nota 1 (500, con un crédito activo de 200) devolvió 2 martillos, 3 jarabes del lote L1, un
     * kit con 4 tornillos y una instalación; creó el lote NC1 y dio 50 al monedero de Juan. La nota
     * 2 está cancelada y la 3 se usó en el ticket T-1.
     */
    @BeforeEach
    public void crearNota() throws Exception {
        EntityManagerFactory emf = BaseDatosPrueba.reiniciar();
        BaseDatosPrueba.sql("INSERT INTO CLIENTE (CLIID, NOMBRE, MAIL) VALUES (1, 'Juan Pérez', 'juan@example.com')",
                "INSERT INTO ARTICULO (ARTID, CLAVE, DESCRIPCION, SERVICIO, LOTE, EXISTENCIA) VALUES (1, 'A1', 'Martillo', 0, 0, 10), (2, 'A2', 'Jarabe', 0, 1, 20), (3, 'A3', 'Kit', 0, 0, 0), (4, 'A4', 'Tornillo', 0, 0, 50), (5, 'A5', 'Instalación', 1, 0, 0)",
                "INSERT INTO LOTE (LOTID, NUMLOTE, ARTICULO_ARTID, EXISACTUAL, STATUS, NOTACREDITO_NCRID) VALUES (1, 'L1', 2, 8, 1, NULL), (2, 'NC1', 2, 5, 1, 1)",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIONC, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, STATUS, DEVAPLICADA) VALUES (1, NOW(), 1, 1, 500, 'MXN', 1, 1, 1), (2, NOW(), 2, 1, 10, 'MXN', 1, -1, 0), (3, NOW(), 3, 1, 10, 'MXN', 1, 1, 0)",
                "INSERT INTO TICKET (DOCID, FOLIO, CLIENTE_CLIID, NOTACREDITO_NCRID) VALUES (1, 'T-1', 1, 3)",
                "INSERT INTO DETALLEN (DNID, NOTACREDITO_NCRID, ARTICULO_ARTID, CANTIDAD) VALUES (1, 1, 1, 2), (2, 1, 2, 3), (3, 1, 3, 1), (4, 1, 5, 1)",
                "INSERT INTO DETALLENLOTE (DETALLEN_DNID, LOTE_LOTID, CANTIDAD) VALUES (2, 1, 3)",
                "INSERT INTO DETALLEPAQN (DETALLEN_DNID, ARTICULO1_ARTID, CANTIDAD) VALUES (3, 4, 4)",
                "INSERT INTO MONEDERO (MONID, CLIENTE_CLIID, SALDO) VALUES (1, 1, '" + bte.encrypt("120.00") + "')",
                "INSERT INTO MOVIMIENTOMON (MONEDERO_MONID, NOTACREDITO_NCRID, MONEDAS, PUNTOS, SALDO, COMENTARIO, TIPO, STATUS) VALUES (1, 1, '" + bte.encrypt("50.00") + "', '" + bte.encrypt("5") + "', '" + bte.encrypt("120.00") + "', 'Nota de Crédito 1', 0, 1)",
                "INSERT INTO CREDITOCLIENTE (CCID, CLIENTE_CLIID, TOTAL, PAGADO) VALUES (1, 1, 200, 1)",
                "INSERT INTO CREDITOCLIENTENOTCRE (CREDITOCLIENTE_CCID, NOTACREDITO_NCRID, TOTAL, STATUS) VALUES (1, 1, 200, 1)",
                "INSERT INTO MAIL (USUARIO_USUID, SERVIDOR, PUERTO, CUENTA, PASSWORD, PREDETERMINADO) VALUES (1, 'localhost', 3025, 'tienda@example.com', 'secreto', 1)",
                "INSERT INTO SERIENOTACREDITO (SNCID, SERIE) VALUES (1, 'A')",
                "INSERT INTO XMLCFDI (XCID, CFDI, CBB) VALUES (1, '<cfdi/>', X'" + HexFormat.of().formatHex(qr()) + "')",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIO, SERIENOTACREDITO_SNCID, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, STATUS, DEVAPLICADA, RFCE, UUID, XMLCFDI_XCID) VALUES (4, NOW(), 1, 1, 1, 100, 'MXN', 1, 1, 0, 'AAA010101AAA', 'UUID-4', 1)",
                "INSERT INTO USUARIO (USUID, USUARIO, PASSWORD, PERMISOS) VALUES (2, 'cajero', '123', ''), (3, 'gerente', '456', 'jalralio.senotacreditoc.PNotaCreditoC.cancelar')");
        usuarioController.setEntityManagerFactory(emf);
        admin = usuarioController.buscar("admin");
        // Every test starts as admin, who goes straight to the selection check without a login
        // dialog.
        HistorialAuxiliar.setUsuario(admin);
        // Built after the inserts, so its list already holds notes 1 to 4.
        panel = (PNotaCreditoC) new LazyElement(PNotaCreditoC.class.getName(), "Ventas", "Clientes", "Notas de Crédito").seleccionar(null, emf);
        tabla = BaseDatosPrueba.buscar(panel, JTable.class);
        greenMail = new GreenMail(ServerSetupTest.SMTP);
        greenMail.setUser("tienda@example.com", "tienda@example.com", "secreto");
        greenMail.start();
    }

    /**
     * A 200 by 200 PNG of the QR text, stored as the CBB of XMLCFDI 1 through a hex literal.
     */
    private static byte[] qr() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(QR, BarcodeFormat.QR_CODE, 200, 200)), "png", png);
        return png.toByteArray();
    }

    @AfterEach
    public void detener() {
        greenMail.stop();
        HistorialAuxiliar.setUsuario(admin);
    }

    /**
     * Returns the most recently created DCancelarNC. If the panel refuses to open a new one, this
     * can be a dialog left over from an earlier call.
     */
    private DCancelarNC abrir(int ncrId) {
        BaseDatosPrueba.seleccionar(panel, ncrId);
        panel.cancelar();
        return BaseDatosPrueba.ventana(DCancelarNC.class);
    }

    @Test
    public void cancelarRevierteInventarioLotesMonederoYCreditos() throws Exception {
        DCancelarNC d = abrir(1);
        // Note 1 totals 500 but has an active credit of 200, so 500 - 200 = 300.00 is offered for
        // return.
        assertEquals(new BigDecimal("300.00"), d.getTotal());
        d.aplicarCancelacion();

        // Status -1 marks the note as cancelled, and exactly one HISTORIAL row of TIPO 2 is logged
        // for it.
        assertEquals(-1, BaseDatosPrueba.valor("SELECT STATUS FROM NOTACREDITO WHERE NCRID = 1"));
        assertEquals(1L, BaseDatosPrueba.valor("SELECT COUNT(*) FROM HISTORIAL WHERE TABLA = 'NotaCredito' AND REGISTRO = 1 AND TIPO = 2"));
        // Stock is taken back out: Martillo 10 - 2 = 8, Jarabe 20 - 3 = 17, and Tornillo 50 - 4 =
        // 46 through the kit's 4 pieces. The kit itself and the service stay at 0.
        assertEquals("8.000 17.000 0.000 46.000 0.000", BaseDatosPrueba.valor("SELECT GROUP_CONCAT(EXISTENCIA ORDER BY ARTID SEPARATOR ' ') FROM ARTICULO"));
        // Every detail line except the service line (DNID 4) gets MOVNOTC 1.
        assertEquals("1 1 1 0", BaseDatosPrueba.valor("SELECT GROUP_CONCAT(MOVNOTC ORDER BY DNID SEPARATOR ' ') FROM DETALLEN"));
        // Lot L1 gives back the 3 it received (8 - 3 = 5) and stays active. Lot NC1, created by
        // the note, drops to 0 with status -1.
        assertEquals("5.000 1 0.000 -1", BaseDatosPrueba.valor("SELECT GROUP_CONCAT(EXISACTUAL, ' ', STATUS ORDER BY LOTID SEPARATOR ' ') FROM LOTE"));
        // The 300.00 returned is logged as a MOVIMIENTO with payment type 1 on cash box 1, whose
        // balance then reads 300.00.
        assertEquals("300.00 1 1", BaseDatosPrueba.valor("SELECT CONCAT(TOTAL, ' ', TIPOPAGO_TPID, ' ', CAJA_CAJID) FROM MOVIMIENTO WHERE NOTACREDITO_NCRID = 1"));
        assertEquals(new BigDecimal("300.00"), BaseDatosPrueba.valor("SELECT SALDO FROM CAJA WHERE CAJID = 1"));
        // The 50 the note added to the wallet is reversed by a -50.00 movement, so the balance
        // goes from 120 - 50 to 70.00.
        assertEquals("-50.00", bte.decrypt((String) BaseDatosPrueba.valor("SELECT MONEDAS FROM MOVIMIENTOMON WHERE COMENTARIO = 'Canc. Nota de Crédito 1' AND TIPO = 1")));
        assertEquals("70.00", bte.decrypt((String) BaseDatosPrueba.valor("SELECT SALDO FROM MONEDERO")));
        assertEquals(0L, BaseDatosPrueba.valor("SELECT COUNT(*) FROM MONEDEROPOREDITAR"));
        // The credit applied through the note is cancelled, and the customer credit becomes unpaid
        // again.
        assertEquals("-1 0", BaseDatosPrueba.valor("SELECT CONCAT(n.STATUS, ' ', c.PAGADO) FROM CREDITOCLIENTENOTCRE n JOIN CREDITOCLIENTE c ON c.CCID = n.CREDITOCLIENTE_CCID"));
        MimeMessage[] correos = greenMail.getReceivedMessages();
        assertEquals(1, correos.length);
        assertEquals("juan@example.com", correos[0].getAllRecipients()[0].toString());
        // One mail goes to the customer, quoting the new wallet balance.
        assertTrue(GreenMailUtil.getBody(correos[0]).contains("Saldo: 70.00 MXN"));
        // The panel's own list already shows the new status without a reload.
        assertEquals(-1, panel.getNotaCreditoController().getListaElementos().stream().filter(n -> n.getNotaCredito().getNcrId() == 1).findFirst().get().getNotaCredito().getStatus());
    }

    @Test
    public void unLoteSinExistenciasOEliminadoDetieneLaCancelacion() throws Exception {
        // L1 now holds 2, fewer than the 3 the note put into it, so the first attempt is refused.
        // The lot is then marked deleted for the second attempt.
        BaseDatosPrueba.sql("UPDATE LOTE SET EXISACTUAL = 2 WHERE LOTID = 1");
        abrir(1).aplicarCancelacion();
        assertTrue(BaseDatosPrueba.mensajes.get(0).startsWith("No se puede cancelar esta nota de crédito ya que el lote L1\ndel artículo A2 | Jarabe"));
        BaseDatosPrueba.sql("UPDATE LOTE SET STATUS = -1 WHERE LOTID = 1");
        abrir(1).aplicarCancelacion();
        assertTrue(BaseDatosPrueba.mensajes.get(1).contains("encuentra eliminado"));
        // After both refusals nothing has changed: the note stays active and Martillo keeps its
        // 10.
        assertEquals(1, BaseDatosPrueba.valor("SELECT STATUS FROM NOTACREDITO WHERE NCRID = 1"));
        assertEquals(new BigDecimal("10.000"), BaseDatosPrueba.valor("SELECT EXISTENCIA FROM ARTICULO WHERE ARTID = 1"));
    }

    @Test
    public void elTotalADevolverNoExcedeElSaldoNiEsNegativo() {
        DCancelarNC d = abrir(1);
        // The first JTextField in the dialog is the total to return.
        JTextField tfTot = BaseDatosPrueba.buscar(d.getContentPane(), JTextField.class);
        // 400 exceeds the 300.00 limit and -5 is negative; each aplicar call only adds its own
        // message.
        tfTot.setText("400");
        d.aplicar();
        tfTot.setText("-5");
        d.aplicar();
        tfTot.setText("abc");
        // Delivers a key release to the field's listeners after non-numeric text is typed. aplicar
        // then reaches the confirmation question instead of a validation message, and
        // BaseDatosPrueba closes that question.
        for (KeyListener kl : tfTot.getKeyListeners()) {
            kl.keyReleased(new KeyEvent(tfTot, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_C, 'c'));
        }
        d.aplicar();
        assertEquals("[El total a devolver no puede ser mayor a 300.00, El total no puede ser negativo, Estás seguro de cancelar el documento seleccionado?]", BaseDatosPrueba.mensajes.toString());
    }

    private void autenticar(String usuario, String password) {
        // The next dialog that is not a message, the login dialog, receives these credentials and
        // has its first button pressed. BaseDatosPrueba hands it over once and then clears
        // alAbrir.
        BaseDatosPrueba.alAbrir = dialogo -> {
            BaseDatosPrueba.buscar(dialogo.getContentPane(), JTextField.class).setText(usuario);
            BaseDatosPrueba.buscar(dialogo.getContentPane(), JPasswordField.class).setText(password);
            BaseDatosPrueba.buscar(dialogo.getContentPane(), JButton.class).doClick();
        };
    }

    @Test
    public void sinCancelarxSePideUnUsuarioConElPermisoCancelar() throws Exception {
        // With no selection, admin gets the selection message at once.
        tabla.clearSelection();
        panel.cancelar();
        HistorialAuxiliar.setUsuario(usuarioController.buscar("cajero"));
        // As cajero, the login dialog of this call is simply closed, which adds no message.
        panel.cancelar();
        // A wrong password, and then cajero, who lacks the permission, each add the login error.
        autenticar("gerente", "mal");
        panel.cancelar();
        autenticar("cajero", "123");
        panel.cancelar();
        // gerente holds jalralio.senotacreditoc.PNotaCreditoC.cancelar and logs in, and only then
        // meets the empty selection.
        autenticar("gerente", "456");
        panel.cancelar();
        assertEquals("[Debes seleccionar una nota de crédito de la lista, Usuario o contraseña incorrectos, o el usuario no tiene permiso para realizar esta acción, "
                + "Usuario o contraseña incorrectos, o el usuario no tiene permiso para realizar esta acción, Debes seleccionar una nota de crédito de la lista]", BaseDatosPrueba.mensajes.toString());
        autenticar("gerente", "456");
        // After gerente authorizes, the total field is disabled; as admin it is editable.
        assertFalse(BaseDatosPrueba.buscar(abrir(1).getContentPane(), JTextField.class).isEnabled());
        HistorialAuxiliar.setUsuario(admin);
        assertTrue(BaseDatosPrueba.buscar(abrir(1).getContentPane(), JTextField.class).isEnabled());
        // Notes 2 (already cancelled) and 3 (used on ticket T-1) are refused, adding messages 4
        // and 5.
        abrir(2);
        abrir(3);
        assertEquals("La nota de crédito seleccionada ya está cancelada", BaseDatosPrueba.mensajes.get(4));
        assertEquals("La nota de crédito no se puede cancelar, ya que ha sido utilizada en el documento: Ticket T-1", BaseDatosPrueba.mensajes.get(5));
    }

    @Test
    public void unaNotaCfdiSinCuentaSelloOTimbresQuedaIgual() throws Exception {
        // CFDI note 4 is tried three times on the same dialog, with one more requirement in place
        // each time. First there is no company account, then an account but no digital seal, then
        // a seal but no stamps for empresa1.
        DCancelarNC d = abrir(4);
        d.aplicarCancelacion();
        // The company password is stored encrypted with the account name as key, as produced by
        // cuenta.
        BaseDatosPrueba.sql("UPDATE EMPRESA SET USUARIO = 'empresa1', PASSWORD = '" + cuenta("empresa1") + "', CLAVEAPI = 'clave'");
        d.aplicarCancelacion();
        BaseDatosPrueba.sql("INSERT INTO SELLODIGITAL (PASSWORD, SELECCIONADO) VALUES ('', 1)");
        d.aplicarCancelacion();
        // ack on a note that is still active is refused.
        panel.ack();
        assertEquals("[Debes tener una cuenta en www.facturacion.example para utilizar el servicio de facturación electrónica y cancelar CFDIs, "
                + "Debes agregar al sistema los archivos correspondientes al sello digital, No tienes timbres disponibles, adquiere timbres en www.facturacion.example, "
                + "Debes seleccionar una Nota de Crédito CFDI cancelada de la lista]", BaseDatosPrueba.mensajes.toString());
        // Note 4 still has status 1 and no acknowledgement.
        assertEquals("1 1", BaseDatosPrueba.valor("SELECT CONCAT(n.STATUS, ' ', x.ACKCAN IS NULL) FROM NOTACREDITO n JOIN XMLCFDI x ON x.XCID = n.XMLCFDI_XCID"));
    }

    /**
     * Encrypts the account password using the account name itself as the encryptor password.
     */
    private static String cuenta(String usuario) {
        BasicTextEncryptor e = new BasicTextEncryptor();
        e.setPassword(usuario);
        return e.encrypt("secreta");
    }

    @Test
    public void conTimbresSeCancelaElTimbreYSeGuardaSuAcuse() throws Exception {
        BaseDatosPrueba.sql("UPDATE EMPRESA SET USUARIO = 'empresa2', PASSWORD = '" + cuenta("empresa2") + "', CLAVEAPI = 'clave'", "INSERT INTO SELLODIGITAL (PASSWORD, SELECCIONADO) VALUES ('', 1)");
        // Gives empresa2 three stamps, so the cancellation can go through.
        JalralioWS.jalralioWS.darTimbres("empresa2", 3);
        abrir(4).aplicarCancelacion();
        assertEquals(-1, BaseDatosPrueba.valor("SELECT STATUS FROM NOTACREDITO WHERE NCRID = 4"));
        // The request carries the text read back from the QR image, since QR exists in the
        // database only as the PNG in CBB.
        assertTrue(JalralioWS.jalralioWS.getCancelaciones().contains(QR));
        // The acknowledgement saved in ACKCAN is read back as UTF-8 bytes and rendered as a report
        // for A-1, which is series A plus folio 1 of note 4.
        byte[] acuse = ((String) BaseDatosPrueba.valor("SELECT CAST(ACKCAN AS CHAR) FROM XMLCFDI")).getBytes("UTF-8");
        Reporte r = AckCan.obtenerAcuseCancelacion(acuse, "A-1");
        String texto = BaseDatosPrueba.texto(JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), r.getDs()));
        assertTrue(texto.contains("Nota de Crédito CFDI: A-1") && texto.contains("RFC Emisor: AAA010101AAA") && texto.contains("UUID-4") && texto.contains("201"), texto);
        // With the acknowledgement removed, ack on the cancelled note reports that there is none.
        BaseDatosPrueba.sql("UPDATE XMLCFDI SET ACKCAN = NULL");
        panel.recargar();
        BaseDatosPrueba.seleccionar(panel, 4);
        panel.ack();
        assertEquals("El sistema no cuenta con el acuse de cancelación de la Nota de Crédito CFDI seleccionada", BaseDatosPrueba.mensajes.get(BaseDatosPrueba.mensajes.size() - 1));
    }
}
