/*
 * Cancels a credit note from a Swing dialog, reversing its stock, cash, wallet and credit effects.
 * abrir loads a NotaCreditoAuxiliar and works out the refundable amount, and the Aplicar button
 * leads to aplicar. aplicar checks that amount, asks for confirmation and runs aplicarCancelacion
 * in a GlassPaneWorker. aplicarCancelacion checks the note's status and lot stock, then runs every
 * change in one JPA transaction: the remote stamp cancellation for a CFDI, stock and lot reversal,
 * an optional cash movement, wallet reversal and reopening of credit payments. notaCreditoAux,
 * total, totalCal and documento are shared state, tied to the widgets through Beans Binding, so
 * abrir must run before aplicar.
 */
package jalralio.senotacreditoc;

import com.edicom.ediwinws.service.cfdi.CFDiException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.RollbackException;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.xml.bind.JAXBException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.jasypt.util.text.BasicTextEncryptor;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import jalralio.sacciones.JalralioException;
import jalralio.secaja.PCajas;
import jalralio.secloud.PCloud;
import jalralio.secodigosbb.BufferedImageLuminanceSource;
import jalralio.seselloscfdi.AckCan;
import jalralio.seusuario.mail.MonederoMail;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CajaController;
import jalralio.smodulos.controller.CreditoClienteController;
import jalralio.smodulos.controller.EmpresaController;
import jalralio.smodulos.controller.FacturaController;
import jalralio.smodulos.controller.LoteController;
import jalralio.smodulos.controller.MonedaController;
import jalralio.smodulos.controller.MonederoController;
import jalralio.smodulos.controller.MovimientoController;
import jalralio.smodulos.controller.MovimientoMonController;
import jalralio.smodulos.controller.NotaCreditoController;
import jalralio.smodulos.controller.SelloDigitalController;
import jalralio.smodulos.controller.TipoPagoController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.CreditoClienteNotCre;
import jalralio.smodulos.jpa.DetalleN;
import jalralio.smodulos.jpa.DetalleNLote;
import jalralio.smodulos.jpa.DetallePaqN;
import jalralio.smodulos.jpa.DetallePaqNLote;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Lote;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Monedero;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.SelloDigital;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.smodulos.jpa.XmlCfdi;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.ssicarws.JalralioWS;
import jalralio.sstamp.StampException;
import jalralio.sstamp.StampWS;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.system.NotificationSystem;

/**
 * Dialog that holds one credit note at a time in notaCreditoAux. Every controller except
 * notaCreditoController is created here and shares the EntityManagerFactory passed to the
 * constructor. The database writes of a cancellation go through the EntityManager that
 * notaCreditoController hands out.
 */
public final class DCancelarNC extends JDialog {

    /**
     * Supplied by the caller, not created here. It provides the EntityManager for the cancellation
     * transaction, the fresh status check and the result refresh after commit.
     */
    private final NotaCreditoController notaCreditoController;
    private ArticuloController articuloController = new ArticuloController();
    private FacturaController facturaController = new FacturaController();
    private MovimientoController movimientoController = new MovimientoController();
    private CajaController cajaController = new CajaController();
    private TipoPagoController tipoPagoController = new TipoPagoController();
    private CreditoClienteController creditoClienteController = new CreditoClienteController();
    private EmpresaController empresaController = new EmpresaController();
    private SelloDigitalController selloDigitalController = new SelloDigitalController();
    private LoteController loteController = new LoteController();
    private MonederoController monederoController = new MonederoController();
    private MovimientoMonController movimientoMonController = new MovimientoMonController();
    private UsuarioController usuarioController = new UsuarioController();
    private MonedaController monedaController = new MonedaController();
    private VentaConfController ventaConfController = new VentaConfController();
    /**
     * Text shown next to "Documento:". It is bound read-write to jLabel3, which shows "-" while
     * this is null.
     */
    private String documento;
    public static final String PROP_DOCUMENTO = "documento";
    private NotaCreditoAuxiliar notaCreditoAux;
    public static final String PROP_NOTACREDITOAUX = "notaCreditoAux";
    /**
     * Payment types loaded once in the constructor. aplicarCancelacion picks one of these five by
     * the cbTipo index: Efectivo, Cheque, Vales, Tarjeta and Transferencia map to tpEfec, tpCheq,
     * tpVale, tpTarj and tpTran.
     */
    private TipoPago tpCheq;
    private TipoPago tpEfec;
    private TipoPago tpVale;
    private TipoPago tpTarj;
    private TipoPago tpTran;
    /**
     * Amount to return in the cash movement. It is bound to tfTot, so valid typed text updates it.
     * It starts at zero so the binding has a value when initComponents binds it.
     */
    private BigDecimal total = BigDecimal.ZERO;
    public static final String PROP_TOTAL = "total";
    /**
     * Report viewer dialog, created on the first CFDI cancellation and reused afterwards.
     */
    private DReporte dRep;
    /**
     * Upper limit for total. abrir sets it to the same value as the initial total, and aplicar
     * refuses any larger amount.
     */
    private BigDecimal totalCal;
    public static final String PROP_TOTALCAL = "totalCal";

    /**
     * initComponents runs before the controllers get their factory, which works because it only
     * builds widgets and bindings. The five payment types are read here once per dialog instance,
     * so each cbTipo choice maps to an entity without another query.
     */
    public DCancelarNC(Frame parent, boolean modal, NotaCreditoController ncc, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        this.notaCreditoController = ncc;
        articuloController.setEntityManagerFactory(emf);
        facturaController.setEntityManagerFactory(emf);
        movimientoController.setEntityManagerFactory(emf);
        cajaController.setEntityManagerFactory(emf);
        tipoPagoController.setEntityManagerFactory(emf);
        creditoClienteController.setEntityManagerFactory(emf);
        empresaController.setEntityManagerFactory(emf);
        selloDigitalController.setEntityManagerFactory(emf);
        loteController.setEntityManagerFactory(emf);
        monederoController.setEntityManagerFactory(emf);
        movimientoMonController.setEntityManagerFactory(emf);
        usuarioController.setEntityManagerFactory(emf);
        monedaController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        tpEfec = tipoPagoController.find(1);
        tpCheq = tipoPagoController.find(2);
        tpVale = tipoPagoController.find(5);
        tpTarj = tipoPagoController.find(6);
        tpTran = tipoPagoController.find(4);
    }

    /**
     * Loads a note and shows the dialog; mod false locks the refund widgets. notaCreditoAux is set
     * to null first so a property change still fires when the same object is reopened, because no
     * change event is sent when the old and new values are equal.
     */
    public void abrir(NotaCreditoAuxiliar nca, boolean mod){
        setNotaCreditoAux(null);
        setNotaCreditoAux(nca);
        NotaCredito nc = notaCreditoAux.getNotaCredito();
        chbDev.setSelected(nc.getDevAplicada());
        chbDev.setEnabled(true);
        cbTipo.setEnabled(true);
        tfTot.setEnabled(true);
        setDocumento("-");
        // A non-null series marks the note as a CFDI. aplicarCancelacion uses the same test to
        // decide whether the stamp must be cancelled remotely.
        if(nc.getSerieNotaCredito() != null){
            setDocumento("Nota de Crédito CFDI");
        }else{
            setDocumento("Nota de Crédito");
        }
        if(mod == false){
            chbDev.setEnabled(false);
            cbTipo.setEnabled(false);
            tfTot.setEnabled(false);
        }
        // The refundable amount is the note total minus the credit payments still in status 1.
        // Example: a total of 1000 with payments of 300 and 200 in status 1, plus one of 100 in
        // another status, gives 1000 - 500 = 500. That value becomes both total and the cap
        // totalCal. A result of exactly zero unticks the refund box.
        if(nc.getDevAplicada()){
            BigDecimal totAbo = BigDecimal.ZERO;
            for (CreditoClienteNotCre ccnc : nc.getCreditoClienteNotCreList()) {
                if(ccnc.getStatus() == 1){
                    totAbo = totAbo.add(ccnc.getTotal());
                }
            }
            setTotal(nc.getTotal().subtract(totAbo));
            setTotalCal(nc.getTotal().subtract(totAbo));
            if(getTotal().compareTo(BigDecimal.ZERO) == 0){
                chbDev.setSelected(false);
            }
        }else{
            setTotal(BigDecimal.ZERO.setScale(2));
            setTotalCal(BigDecimal.ZERO.setScale(2));
            chbDev.setSelected(false);
            cbTipo.setEnabled(false);
            tfTot.setEnabled(false);
            chbDev.setEnabled(false);
        }
        chbDev.requestFocus();
        this.setLocationRelativeTo(this.getParent());
        // When the dialog was built as modal, this call blocks until aplicarCancelacion hides it
        // or the user closes it.
        this.setVisible(true);
    }
    
    /**
     * Runs the whole cancellation, called from the worker after aplicar has checked total. It
     * refuses an already cancelled note, then checks lot stock, then makes every database change
     * in one transaction on em. After the commit it runs the steps that work on stored data or
     * show results.
     */
    public void aplicarCancelacion(){
        // Re-reads the note through the controller instead of using the object loaded by abrir, so
        // a cancellation (status -1) made since the dialog opened is detected.
        if(notaCreditoController.find(notaCreditoAux.getNotaCredito().getNcrId()).getStatus() == -1){
            JOptionPane.showMessageDialog(this, "Esta nota de crédito ya está cancelada.", "Mensaje", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Lot stock is checked before the transaction begins, so a shortage stops the process
        // without opening one.
        if(!verificaLotes()){
            return;
        }
        // Every helper below receives this same EntityManager, so all writes commit or roll back
        // together.
        EntityManager em = notaCreditoController.getEntityManager();
        try {
            em.getTransaction().begin();
            NotaCredito nc = notaCreditoAux.getNotaCredito();
            // Only a CFDI note goes through the remote stamp cancellation; a plain note goes
            // straight to the database changes.
            if(nc.getSerieNotaCredito() != null){
                Empresa e = empresaController.find(1);
                // An empty account user name stops the CFDI path. The return leaves the
                // transaction open, and the finally block rolls it back.
                if(e.getUsuario().equals("")){
                    JOptionPane.showMessageDialog(this, "Debes tener una cuenta en www.facturacion.example para utilizar el servicio de facturación electrónica y cancelar CFDIs", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                SelloDigital selloDigital = selloDigitalController.selloDigitalSeleccionado();
                if(selloDigital == null){
                    JOptionPane.showMessageDialog(this, "Debes agregar al sistema los archivos correspondientes al sello digital", "Menaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The stored password is decrypted with Jasypt, using the account user name as the
                // key, and both remote calls below use the decrypted value.
                BasicTextEncryptor bteAR = new BasicTextEncryptor();
                bteAR.setPassword(e.getUsuario());
                try {
                    JalralioWS.jalralioWS.actualizarTimbres(e.getUsuario(), bteAR.decrypt(e.getPassword()), JalralioException.check(e.getClaveApi()));
                    // The stamp balance is refreshed from the service before the check, so a count
                    // of zero or less stops the process before anything is sent.
                    if(JalralioWS.jalralioWS.getTimbres() <= 0){
                        JOptionPane.showMessageDialog(this, "No tienes timbres disponibles, adquiere timbres en www.facturacion.example", "Mensaje", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The remote cancellation returns acknowledgment bytes, which are stored on
                    // the note's XmlCfdi. The merge is only saved when the transaction commits.
                    byte[] ack = StampWS.cancelStamp(nc.getRfcE(), nc.getUuid(), selloDigital);
                    XmlCfdi xc = nc.getXmlCfdi();
                    xc.setAckCan(ack);
                    em.merge(xc);
                    // The image stored in getCbb is decoded with ZXing and its text is passed to
                    // the cancel call. Any failure here, including an unreadable image, is only
                    // logged, and the cancellation carries on.
                    try {
                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(nc.getXmlCfdi().getCbb()));
                        LuminanceSource src = new BufferedImageLuminanceSource(img);
                        BinaryBitmap bmp = new BinaryBitmap(new HybridBinarizer(src));
                        Result res = new MultiFormatReader().decode(bmp);
                        String cod = res.getText();
                        JalralioWS.jalralioWS.cancelar(e.getUsuario(), bteAR.decrypt(e.getPassword()), cod, JalralioException.check(e.getClaveApi()), 2);
                    } catch (Exception ex) {
                        Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (Exception ex) {
                    if(ex instanceof CFDiException){
                        CFDiException cfdi = (CFDiException)ex;
                        JOptionPane.showMessageDialog(this , "CFDiException: " + cfdi.getText(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                    }else if (ex instanceof StampException){
                        JOptionPane.showMessageDialog(this , "StampException: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                    }else if(ex instanceof RemoteException){
                        JOptionPane.showMessageDialog(this , "RemoteException: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                    }else if(ex instanceof RollbackException){
                    }else{
                        JOptionPane.showMessageDialog(this , "Verifica tu conexión a internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                    }
                    Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
            }
            // Marks the note cancelled against the selected cash register and returns the
            // Historial record that each stock reversal below is attached to.
            Historial his = notaCreditoController.cancelarNotaCredito(nc, PCajas.cajaSel, em);
            for (DetalleN dn : nc.getDetalleNList()) {
                cancelarArticulos(dn, his, em);
            }
            // Lots created by this note are emptied and set to status -1, the same status
            // verificaLotes treats as deleted.
            for (Lote l : nc.getLoteList()) {
                l.setExisActual(BigDecimal.ZERO);
                l.setStatus(-1);
                loteController.editarConHis(l, em);
            }
            // A cash movement for the current total is recorded only while the refund box is
            // ticked. Its payment type comes from the cbTipo index, and because the combo has
            // exactly five entries, one of the five cases always matches.
            if(chbDev.isSelected()){
                Movimiento m = new Movimiento(null, total, "Documento Cancelado", 1, 1);
                switch (cbTipo.getSelectedIndex()) {
                    case 0:
                        m.setTipoPago(tpEfec);
                        break;
                    case 1:
                        m.setTipoPago(tpCheq);
                        break;
                    case 2:
                        m.setTipoPago(tpVale);
                        break;
                    case 3:
                        m.setTipoPago(tpTarj);
                        break;
                    case 4:
                        m.setTipoPago(tpTran);
                        break;
                }
                m.setComentario("Nota de Crédito Cancelada");
                m.setNotaCredito(nc);
                m.setCaja(PCajas.cajaSel);
                guardarMovimiento(m, em);
            }
            // The wallet is fetched once, from the first wallet movement, and every movement of
            // the note is applied to that same wallet.
            Monedero monedero = null;
            BigDecimal saldoMon = null;
            if(nc.getMovimientoMonList() != null && !nc.getMovimientoMonList().isEmpty()){
                // saldoMon is the balance reported by PCloud. It is only used for the notification
                // mail and is adjusted in step with the local balance.
                saldoMon = PCloud.saldoMonedero(nc.getCliente());
                if(saldoMon == null){
                    JOptionPane.showMessageDialog(this, "Error al obtener el monedero electrónico, si usuas Nube JALRALIO verifica tu conexión a Internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                    // Throwing here, rather than returning, sends control to the outer catch so
                    // the open transaction is rolled back and the failure is reported.
                    throw new RollbackException("Error al obtener el monedero electrónico");
                }
                for (MovimientoMon mm : nc.getMovimientoMonList()) {
                    if(monedero == null){
                        monedero = monederoController.find(mm.getMonedero().getMonId());
                    }
                    Cliente cliente = monedero.getCliente();
                    // Wallet amounts are stored encrypted with the client id as the Jasypt
                    // password, so each value is decrypted, changed and encrypted again with the
                    // same key.
                    BasicTextEncryptor bte = new BasicTextEncryptor();
                    bte.setPassword(cliente.getCliId() + "");
                    // Coins and points are negated to reverse the original movement. Example: a
                    // movement that added 50.00 coins to a balance of 120.00 becomes -50.00, which
                    // leaves 70.00 at scale 2 with HALF_UP rounding.
                    BigDecimal monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).negate();
                    BigInteger puntos = new BigInteger(bte.decrypt(mm.getPuntos())).negate();
                    BigDecimal saldo = new BigDecimal(bte.decrypt(monedero.getSaldo()));
                    saldo = saldo.add(monedas).setScale(2, RoundingMode.HALF_UP);
                    saldoMon = saldoMon.add(monedas).setScale(2, RoundingMode.HALF_UP);
                    // The reversing movement gets flag 0 when the negated amount is zero or
                    // positive and 1 when it is negative. Its comment is "Canc. " followed by the
                    // original comment.
                    MovimientoMon movMon = new MovimientoMon(null, movimientoMonController.getSystemDate(), "", "", "", "Canc. " + mm.getComentario(), (monedas.compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1), 1);
                    movMon.setNotaCredito(nc);
                    movMon.setMonedero(monedero);
                    movMon.setSaldo(bte.encrypt(saldo.toString()));
                    movMon.setMonedas(bte.encrypt(monedas.toString()));
                    movMon.setPuntos(bte.encrypt(puntos.toString()));
                    movimientoMonController.crearConHis(movMon, em);
                    // The wallet's own balance is overwritten with the new encrypted value. The
                    // edit is recorded in history and registered for the later cloud sync.
                    monedero.setSaldo(bte.encrypt(saldo.toString()));
                    Historial hisMon = monederoController.editarConHis(monedero, em);
                    monederoController.registrarMonederoPorEditar(monedero.getCliente().getCliId(), hisMon, em);
                    Mail mail = usuarioController.getMailPredeterminado(HistorialAuxiliar.getUsuario());
                    // The balance mail is sent only when the current user has a default mail
                    // account and the client's mail is not empty. With several wallet movements,
                    // one mail goes out per movement.
                    if(mail != null && !cliente.getMail().equals("")){
                        Empresa e = empresaController.find(1);
                        MonederoMail.enviarMail(
                                e,
                                mail,
                                cliente,
                                ventaConfController.find(1),
                                saldoMon,
                                movMon,
                                null,
                                monedaController.find(1),
                                monedaController.getEntityManager().getEntityManagerFactory()
                        );
                    }
                }
            }
            // Credit payments still in status 1 are set to -1, and their credit is marked unpaid
            // again, which undoes what the note paid.
            for (CreditoClienteNotCre ccnc : nc.getCreditoClienteNotCreList()) {
                if(ccnc.getStatus() == 1){
                    ccnc.setStatus(-1);
                    em.merge(ccnc);
                    creditoClienteController.creditoNoPagado(ccnc.getCreditoCliente(), em);
                }
            }
            // Everything after the commit works on stored data: the wallet sync, the result
            // refresh and the acknowledgment report.
            em.getTransaction().commit();
            PCloud.sincronizarMonederoElectronico();
            notaCreditoController.actualizarResultados();
            // For a CFDI, the stored acknowledgment is turned into a report and shown.
            // JasperReports, XML and parse errors are logged and do not stop the dialog from
            // closing.
            if(notaCreditoAux.getNotaCredito().getSerieNotaCredito() != null){
                try {
                    Reporte rep = AckCan.obtenerAcuseCancelacion(notaCreditoAux.getNotaCredito().getXmlCfdi().getAckCan(), notaCreditoAux.getNotaCredito().getSerieFolio());
                    JasperPrint jp = JasperFillManager.fillReport(rep.getIsRep(), rep.getHashMap(), rep.getDs());
                    if (dRep == null){
                        dRep = new DReporte((Frame)getParent(), true);
                    }
                    dRep.setVisor(new JRViewer(jp));
                    dRep.abrir();
                } catch (JRException ex) {
                    Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JAXBException ex) {
                    Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
                }
                NotificationSystem.tryShowStampMsg();
            }
            // The dialog hides only after the whole sequence has succeeded; on an error it stays
            // open.
            this.setVisible(false);
        } catch (Exception ex) {
            try {
                em.getTransaction().rollback();
            } catch (Exception exc) {
                Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, exc);
            }
            Logger.getLogger(DCancelarNC.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Error al cancelar la nota de crédito", "Mensaje", JOptionPane.ERROR_MESSAGE);
        } finally {
            // The EntityManager is closed on every path. The early returns above leave the
            // transaction open, so it is rolled back first.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }
    
    /**
     * Reverses the stock effects of one detail line and its package components. movNotC becomes 0
     * for service articles and 1 for the rest. Each lot quantity is passed negated, so a line that
     * put 4 units into a lot takes those 4 back out. The article-level existence update runs last,
     * with the Historial from the note cancellation.
     */
    private void cancelarArticulos(DetalleN dn, Historial his, EntityManager em) throws Exception{
        dn.setMovNotC(dn.getArticulo().getServicio() ? 0 : 1);
        em.merge(dn);
        // Lot lists are checked for null and empty before the loop, while the package list is
        // iterated directly.
        if(dn.getDetalleNLoteList() != null && !dn.getDetalleNLoteList().isEmpty()){
            for (DetalleNLote dnl : dn.getDetalleNLoteList()) {
                loteController.updateExistenciaActualNC(dnl.getLote(), dnl.getCantidad().negate(), em);
            }
        }
        for (DetallePaqN dpn : dn.getDetallePaqNList()) {
            dpn.setMovNotC(dpn.getArticulo1().getServicio() ? 0 : 1);
            em.merge(dpn);
            if(dpn.getDetallePaqNLoteList() != null && !dpn.getDetallePaqNLoteList().isEmpty()){
                for (DetallePaqNLote dpnl : dpn.getDetallePaqNLoteList()) {
                    loteController.updateExistenciaActualNC(dpnl.getLote(), dpnl.getCantidad().negate(), em);
                }
            }
        }
        articuloController.updateExistenciaCancelarNC(dn, his, em);
    }
    
    /**
     * Checks the refund amount, asks for confirmation, then runs aplicarCancelacion in a
     * GlassPaneWorker that shows a translucent "Cancelando..." overlay on this dialog. Example:
     * with a cap totalCal of 300.00, an entered 350.00 is refused, -10 is refused, and both 300.00
     * and 0 pass.
     */
    public void aplicar(){
        if(total.compareTo(totalCal) > 0){
            JOptionPane.showMessageDialog(this, "El total a devolver no puede ser mayor a " + totalCal, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(total.compareTo(BigDecimal.ZERO) < 0){
            JOptionPane.showMessageDialog(this, "El total no puede ser negativo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(JOptionPane.showConfirmDialog(this, "Estás seguro de cancelar el documento seleccionado?","Mensaje", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION){
            GlassPaneWorker worker=new GlassPaneWorker() {
            @Override
                protected Object doInBackground() throws Exception {
                    aplicarCancelacion();
                    return null;
                }
            };
            worker.execute(new Color(235,235,235,180), this, "Cancelando...",null);
        }
    }

    /**
     * Checks, before anything is written, that each lot drawn on by a detail line or package
     * component can give its quantity back. Each lot is re-read through loteController to get its
     * current state. Lots of articles not tracked by lot are skipped. A tracked lot in status -1
     * stops the process, as does one whose current existence is below the line quantity, such as 3
     * left against 5 on the note. The first failing lot shows a message and returns false.
     */
    public boolean verificaLotes(){
        NotaCredito nc = notaCreditoAux.getNotaCredito();
        for (DetalleN dn : nc.getDetalleNList()) {
            if(!dn.getDetalleNLoteList().isEmpty()){
                for (DetalleNLote dnl : dn.getDetalleNLoteList()) {
                    Lote l = loteController.find(dnl.getLote().getLotId());
                    if(l.getArticulo().getLote()){
                        if(l.getStatus() != -1){
                            if(l.getExisActual().compareTo(dnl.getCantidad()) < 0){
                                JOptionPane.showMessageDialog(this, "No se puede cancelar esta nota de crédito ya que el lote " + dnl.getLote().getNumLote() + "\n" + "del artículo " + dnl.getLote().getArticulo().getClave() + " | " + dnl.getLote().getArticulo().getDescripcion() + "\n" + "no tiene suficientes existencias. Ajústelo manualmente para poder continuar.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                                return false;
                            }
                        }else{
                            JOptionPane.showMessageDialog(this, "No se puede cancelar esta nota de crédito ya que el lote ya encuentra eliminado.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
            // Package components are checked the same way as direct lot lines.
            if(!dn.getDetallePaqNList().isEmpty()){
                for (DetallePaqN dpn : dn.getDetallePaqNList()) {
                    if(!dpn.getDetallePaqNLoteList().isEmpty()){
                        for (DetallePaqNLote dpnl : dpn.getDetallePaqNLoteList()) {
                            Lote l = loteController.find(dpnl.getLote().getLotId());
                            if(l.getArticulo().getLote()){
                                if(l.getStatus() != -1){
                                    if(l.getExisActual().compareTo(dpnl.getCantidad()) < 0){
                                        JOptionPane.showMessageDialog(this, "No se puede cancelar esta nota de crédito ya que el lote " + dpnl.getLote().getNumLote() + "\n" + "del artículo " + dpnl.getLote().getArticulo().getClave() + " | " + dpnl.getLote().getArticulo().getDescripcion() + "\n" + "no tiene suficientes existencias. Ajústelo manualmente para poder continuar.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                                        return false;
                                    }
                                }else{
                                    JOptionPane.showMessageDialog(this, "No se puede cancelar esta nota de crédito ya que el lote se encuentra eliminado.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Persists a cash movement inside the caller's transaction. The flush forces the insert, so an
     * id generated on write is set before getMovId goes to the history record. The movement is
     * also applied to the selected cash register through cajaController.
     */
    public void guardarMovimiento(Movimiento m, EntityManager em){
        em.persist(m);
        em.flush();
        cajaController.movimientoCaja(PCajas.cajaSel, m, em);
        HistorialAuxiliar.historialController.create(0, Movimiento.class.getSimpleName(), m.getMovId(), em);
    }

    public NotaCreditoAuxiliar getNotaCreditoAux() {
        return notaCreditoAux;
    }

    /**
     * Each setter fires a property change under its PROP_ constant, so the Beans Binding
     * expression of the same name refreshes its widget.
     */
    public void setNotaCreditoAux(NotaCreditoAuxiliar notaCreditoAux) {
        NotaCreditoAuxiliar oldNotaCreditoAux = this.notaCreditoAux;
        this.notaCreditoAux = notaCreditoAux;
        firePropertyChange(PROP_NOTACREDITOAUX, oldNotaCreditoAux, notaCreditoAux);
    }

    public BigDecimal getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(BigDecimal totalCal) {
        BigDecimal oldTotalCal = this.totalCal;
        this.totalCal = totalCal;
        firePropertyChange(PROP_TOTALCAL, oldTotalCal, totalCal);
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        BigDecimal oldTotal = this.total;
        this.total = total;
        firePropertyChange(PROP_TOTAL, oldTotal, total);
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        String oldDocumento = this.documento;
        this.documento = documento;
        firePropertyChange(PROP_DOCUMENTO, oldDocumento, documento);
    }
    
    /**
     * Builds the widgets, their layout and the bindings. bind() at the end starts every binding
     * with the current values of documento and total.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        pCont = new JPanel();
        jPanel2 = new JPanel();
        chbDev = new JCheckBox();
        jLabel1 = new JLabel();
        cbTipo = new JComboBox<>();
        jPanel1 = new JPanel();
        bAplicar = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel4 = new JLabel();
        tfTot = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cancelar Nota de Crédito");
        setResizable(false);

        pCont.setBackground(new Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        chbDev.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        chbDev.setText("Realizar movimiento de ingreso de dinero");
        chbDev.setName("chbDev"); // NOI18N

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel1.setText("Devolución en:");
        jLabel1.setName("jLabel1"); // NOI18N

        cbTipo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        cbTipo.setModel(new DefaultComboBoxModel<>(new String[] { "Efectivo", "Cheque", "Vales", "Tarjeta", "Transferencia" }));
        cbTipo.setName("cbTipo"); // NOI18N

        // Read-only binding: ticking or unticking the refund box enables or disables the
        // payment-type combo.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, chbDev, ELProperty.create("${selected}"), cbTipo, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        bAplicar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bAplicar.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/select16.png"))); // NOI18N
        bAplicar.setMnemonic('A');
        bAplicar.setText("Aplicar");
        bAplicar.setToolTipText("Cancelar Nota de Crédito");
        bAplicar.setName("bAplicar"); // NOI18N
        bAplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAplicarActionPerformed(evt);
            }
        });
        jPanel1.add(bAplicar);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel2.setText("Documento:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // documento is shown in jLabel3, and a null or unreadable value shows "-".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${documento}"), jLabel3, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel4.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel4.setText("Dev. Total:");
        jLabel4.setName("jLabel4"); // NOI18N

        tfTot.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfTot.setName("tfTot"); // NOI18N

        // Read-write binding between total and the text field: valid numeric text converts back
        // into total, which aplicar then checks against totalCal.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${total}"), tfTot, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        // The text field is editable only while the refund box is ticked.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfTot, BeanProperty.create("editable"));
        bindingGroup.addBinding(binding);

        tfTot.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfTotFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfTotFocusLost(evt);
            }
        });
        tfTot.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfTotKeyReleased(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(tfTot)
                            .addComponent(cbTipo, 0, 159, Short.MAX_VALUE))
                        .addContainerGap(93, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE))
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                            .addComponent(chbDev, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chbDev)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(tfTot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * The Aplicar button, also reached through its mnemonic A, leads here.
     */
    private void bAplicarActionPerformed(ActionEvent evt) {
        aplicar();
    }

    // Resets the total when the typed text is not a valid number
    private void tfTotKeyReleased(KeyEvent evt) {
        // Double.parseDouble rejects text such as "12a" or an empty field, and then total is set
        // to zero. The field is assigned directly, so no PROP_TOTAL change fires and the typed
        // text stays in the field.
        try {
            Double.parseDouble(tfTot.getText());
        } catch (Exception e) {
            total = BigDecimal.ZERO;
        }
    }

    private void tfTotFocusGained(FocusEvent evt) {
        Focus.gainFocus(evt);
    }

    private void tfTotFocusLost(FocusEvent evt) {
        Focus.looseFocus(evt);
    }

    private JButton bAplicar;
    /**
     * Its five entries, indexed 0 to 4, are matched by position to the payment types in
     * aplicarCancelacion, so reordering them changes which type a refund records.
     */
    private JComboBox cbTipo;
    private JCheckBox chbDev;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JPanel pCont;
    private JTextField tfTot;
    /**
     * Holds every binding created in initComponents.
     */
    private BindingGroup bindingGroup;
}
