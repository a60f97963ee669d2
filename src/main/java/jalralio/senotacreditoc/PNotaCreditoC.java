/*
 * Swing panel that lists customer credit notes in a paged, filterable table and acts on the
 * selected one: it can open its detail, cancel it, show its cancellation acknowledgement, e-mail
 * it or export it to PDF, plus XML for CFDI notes. Beans Binding ties the filter widgets, the
 * table rows and the selected row to NotaCreditoController and to this panel's notaCreditoAux
 * property. The action methods therefore read the current selection from that property, and
 * reloading goes through the controller. A note counts as CFDI when it has a series, and status -1
 * marks it cancelled; these two tests choose the report builder, the file names and whether XML
 * and acknowledgement files are produced. Dialogs and the file chooser are built on first use and
 * then reused. initEntityManagerFactory gives the controllers their factory and loads the currency
 * filter list.
 */
package jalralio.senotacreditoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.xml.bind.JAXBException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.swingx.JXDatePicker;

import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.selemento.PanelElement;
import jalralio.seselloscfdi.AckCan;
import jalralio.seselloscfdi.CFDI;
import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.seventasc.DDetalleNC;
import jalralio.seventasc.DDetalleV;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.comp.JPagePanel;
import jalralio.smodulos.controller.MonedaController;
import jalralio.smodulos.controller.NotaCreditoController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.jpa.XmlCfdi;
import jalralio.smodulos.print.Impresora;
import jalralio.smodulos.renderer.ComboBoxMonedaRenderer;
import jalralio.smodulos.util.IPanelPaginado;
import jalralio.smodulos.util.Paginado;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.sutil.com.GlassPaneWorker;

/**
 * Panel de administración de Notas de Crédito emitidas a clientes
 */
public class PNotaCreditoC extends PanelElement implements IArticuloAuxiliar, IPanelPaginado {
    /**
     * Fixed choices for the document-type filter. The constructor fills them before
     * initComponents, because the combo box binding reads this list when the binding group is
     * bound, and no setter exists to replace it later.
     */
    private List<String> listaDocumentos = new ArrayList<>();
    private List<String> listaEstados = new ArrayList<>();
    /**
     * Currency filter choices. The list starts empty and is replaced through setListaMonedas once
     * the entity manager factory arrives; the property change lets the cbMon binding pick up the
     * new list.
     */
    private List<Moneda> listaMonedas = new ArrayList<>();
    public static final String PROP_LISTAMONEDAS = "listaMonedas";

    /**
     * Article chosen as a search filter; it is kept here for the property change and copied into
     * the controller by setArticuloAuxiliar.
     */
    private ArticuloAuxiliar articuloAuxiliar;
    public static final String PROP_ARTICULOAUXILIAR = "articuloAuxiliar";

    /**
     * Holds the filters, the current page and the row list that the table and combo bindings read.
     * initEntityManagerFactory gives it its factory, and it is also the Paginado handed out by
     * getPaginado.
     */
    private NotaCreditoController notaCreditoController = new NotaCreditoController();
    private MonedaController monedaController = new MonedaController();
    private VentaConfController ventaConfController = new VentaConfController();

    /**
     * The article selector and the dialogs below are created on first use and kept, so later calls
     * reuse the same instance instead of building a new one.
     */
    private DSelArticulo dSArt;
    /**
     * A single renderer instance is shared by columns 0 to 11, and it colours each cell by the
     * credit note at the same list index.
     */
    private final MiRenderer miRen = new MiRenderer();
    /**
     * Row selected in the table. The selectedElement binding keeps it in step with the table, and
     * it is null when nothing is selected, which each action checks first.
     */
    private NotaCreditoAuxiliar notaCreditoAux;
    public static final String PROP_NOTACREDITOAUX = "notaCreditoAux";
    /**
     * Credit note detail dialog, opened by mostrar with the current selection.
     */
    private DDetalleNC dDetN;
    /**
     * Directory chooser made on the first export and kept, so it starts in the last folder used.
     * recuperarFocus also checks it, so focus is not taken away while it is open.
     */
    private JFileChooser fc;
    /**
     * Both cursors are built once, and the mouse handlers swap between them to mark the clickable
     * link columns.
     */
    private Cursor cDefCur = new Cursor(Cursor.DEFAULT_CURSOR); /* Cursor por default */
    private Cursor cHanCur = new Cursor(Cursor.HAND_CURSOR); /* Cursor tipo mano */
    /**
     * Sale document detail dialog, shared by the origin and applied-document link columns.
     */
    private DDetalleV dDetV;
    /**
     * Cancellation dialog, built once with this panel's controller and factory.
     */
    private DCancelarNC dCanNC;
    /**
     * Report viewer dialog that ack reuses for every acknowledgement it shows.
     */
    private DReporte dRep;

    /**
     * Creates new form PNotaCreditoC
     */
    public PNotaCreditoC() {
        // These lists must be filled before initComponents, because its combo box bindings are
        // bound at the end of that method and read them then.
        listaDocumentos.add("Todos");
        listaDocumentos.add("Nota de Crédito");
        listaDocumentos.add("Nota de Crédito CFDI");

        listaEstados.add("Todos");
        listaEstados.add("Vigente");
        listaEstados.add("Cancelado");

        initComponents();
        // The formats can only be set once initComponents has created the pickers. Dates show and
        // parse as day/month/four-digit year, the same form MiRenderer uses in the table.
        String[] formatos = {"dd/MM/yyyy"};
        dpFechaFin.setFormats(formatos);
        dpFechaIni.setFormats(formatos);

        // Gives the header the table's bold font so the two match.
        tNotas.getTableHeader().setFont(tNotas.getFont());
        // Putting an empty action in place of the default Enter action stops Enter from moving the
        // selection down one row. tNotasKeyPressed can then open the detail of the row the user is
        // on.
        tNotas.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });

        // The currency combo holds Moneda items from listaMonedas, and this renderer draws them.
        cbMon.setRenderer(new ComboBoxMonedaRenderer());
    }

    /**
     * Abre el detalle de la nota de crédito seleccionada
     */
    @Action
    public void mostrar() {
        // A row must be selected; the table's selection binding sets notaCreditoAux.
        if (notaCreditoAux == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una nota de crédito de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Built once with the panel's entity manager factory and reused for every later note.
        if (dDetN == null) {
            dDetN = new DDetalleNC(getMainFrame(), true, getEntityManagerFactory());
        }
        dDetN.abrir(notaCreditoAux);
    }

    /**
     * Actualiza los registros mostrados en la tabla dependiendo de los filtros seleccionados
     */
    @Action
    public void recargar() {
        // Runs the query again with the filters the bindings have already written into the
        // controller; the table is bound to the controller's row list.
        notaCreditoController.actualizarResultados();
    }

    /**
     * Exporta la(s) nota(s) de crédito seleccionada(s) en formato PDF (y XML si son CFDI) a un directorio específico
     */
    @Action
    public void exportar() {
        // Checks the list currently loaded in the controller; an empty list means the filters
        // found nothing to export.
        if (notaCreditoController.getListaElementos().isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "No hay notas de crédito en la lista para exportar", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The dialog is told whether no row is selected. Result -1 cancels and 2 asks for the
        // selected note. Only 1 exports every page; below, res == 1 becomes the todas flag, so any
        // other result exports the selected note alone.
        final int res = DExportar.showDialog(getMainFrame(), true, notaCreditoAux == null);
        if (res == -1) {
            return;
        } else if (res == 2 && notaCreditoAux == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Nota de Crédito de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The chooser accepts directories only, because each note is written as one or more files
        // inside the chosen folder.
        if (fc == null) {
            fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        int returnVal = fc.showDialog(getMainFrame(), "Exportar");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File f = fc.getSelectedFile();
            if (f != null) {
                // The export runs in the worker's doInBackground. exportar(String, boolean)
                // depends on this, because it calls SwingUtilities.invokeAndWait, which must not
                // be called from the event thread.
                GlassPaneWorker worker = new GlassPaneWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        // res and f are effectively final, so the anonymous worker can read them.
                        exportar(f.getPath(), res == 1);
                        return null;
                    }
                };
                worker.execute(new Color(235, 235, 235, 180), getMainFrame(), "Exportando Facturas...", null);
            }
        }
    }

    /**
     * Lógica para la exportación de las notas de crédito al directorio seleccionado
     * @param path Directorio
     * @param todas Indica si se exportarán todas las notas de crédito o solo la seleccionada
     */
    final void exportar(String path, boolean todas) {
        // The credit note printer settings supply the detail, characteristics and key flags for
        // every report. When they are null, this method writes nothing and shows no message.
        Impresora imp = jalralio.seimpresoras.PImpresoras.notaCredito;
        EntityManager em = notaCreditoController.getEntityManager();
        // The transaction stays open across all report fills. The JDBC connection unwrapped from
        // the entity manager is handed to JasperReports for the note reports. The commit and close
        // at the end come after the catch, so they run on both the success and the error path.
        em.getTransaction().begin();
        Connection connection = em.unwrap(Connection.class);
        try {
            if (imp != null) {
                // The configuration with id 1 is loaded once and passed to every report builder.
                VentaConf vc = ventaConfController.find(1);
                if (todas) {
                    JasperPrint jasperPrint;
                    Reporte r, ra;
                    // Saves the page the user is viewing, so the finally block can restore it.
                    int pagOri = notaCreditoController.getPagina();
                    // Changing the page below replaces the bound list. Clearing the selection
                    // first keeps a stale row from staying selected. Both run on the event thread,
                    // where the table reads the list.
                    SwingUtilities.invokeAndWait(() -> tNotas.clearSelection());
                    try {
                        // Pages run from 0 through getMaxPag() inclusive. When getMaxPag() returns
                        // 2, the loop loads pages 0, 1 and 2 and exports every note on each of
                        // them.
                        for (int i = 0; i <= notaCreditoController.getMaxPag(); i++) {
                            // The lambda needs an effectively final copy of the loop counter.
                            final int pag = i;
                            // Waiting for the page change ensures that the list read on the next
                            // line belongs to this page.
                            SwingUtilities.invokeAndWait(() -> notaCreditoController.setPagina(pag));
                            // The list is read on this worker thread after the event thread has
                            // replaced it.
                            for (NotaCreditoAuxiliar nca : notaCreditoController.getListaElementos()) {
                                NotaCredito nc = nca.getNotaCredito();
                                if (nc.getSerieNotaCredito() != null) {//Nota de crédito CFDI
                                    // CFDI notes use their own report builder. Each gets a PDF and
                                    // the stored CFDI XML bytes, both named NcrCFDI_ plus getRfcE
                                    // and the serie-folio, so the two files share one base name.
                                    r = CFDI.obtenerNotaCreditoCFDI(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                            jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                                    // Note reports are filled from the database through the
                                    // unwrapped connection.
                                    jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                                    // try-with-resources closes both streams even when the PDF
                                    // export throws. A file already present with the same name is
                                    // overwritten.
                                    try (FileOutputStream fos = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".pdf");
                                            FileOutputStream fosXml = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".xml")) {
                                        JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                                        fosXml.write(nc.getXmlCfdi().getCfdi());
                                    }
                                    if (nc.getStatus() == -1 && nc.getXmlCfdi().getAckCan() != null) {//Nota de crédito CFDI cancelada con acuse
                                        // The acknowledgement adds two more files with an _Acuse
                                        // suffix, built from the stored acknowledgement bytes
                                        // rather than from a database query.
                                        ra = AckCan.obtenerAcuseCancelacion(nc.getXmlCfdi().getAckCan(), nc.getSerieFolio());
                                        // The acknowledgement report is filled from the data
                                        // source the Reporte carries, so it does not use the
                                        // connection.
                                        jasperPrint = JasperFillManager.fillReport(ra.getIsRep(), ra.getHashMap(), ra.getDs());
                                        try (FileOutputStream fosa = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.pdf");
                                                FileOutputStream fosXmlA = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.xml")) {
                                            JasperExportManager.exportReportToPdfStream(jasperPrint, fosa);
                                            fosXmlA.write(nc.getXmlCfdi().getAckCan());
                                        }
                                    }
                                } else {
                                    // Notes without a series use the plain builder, with the same
                                    // printer flags and note values.
                                    r = CFDI.obtenerNotaCredito(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                            jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                                    jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                                    // Only a PDF is written, named Ncr_ plus getRfcE and folioNC.
                                    // For example, folio 15 gives Ncr_<rfc>_15.pdf. No XML is
                                    // written.
                                    try (FileOutputStream fos = new FileOutputStream(path + File.separator + "Ncr_" + nc.getRfcE() + "_" + nc.getFolioNC().toString() + ".pdf")) {
                                        JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                                    }
                                }
                            }
                        }
                    } finally {
                        // Restores the page the user was viewing before the export walked through
                        // the others, also when a note fails to export.
                        SwingUtilities.invokeAndWait(() -> notaCreditoController.setPagina(pagOri));
                    }
                } else {
                    // Single-note branch: it repeats the per-note steps above for notaCreditoAux
                    // only and leaves the page unchanged.
                    JasperPrint jasperPrint;
                    NotaCredito nc = notaCreditoAux.getNotaCredito();
                    Reporte r, ra;
                    if (nc.getSerieNotaCredito() != null) {//Nota de crédito CFDI
                        r = CFDI.obtenerNotaCreditoCFDI(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                        jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                        try (FileOutputStream fos = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".pdf");
                                FileOutputStream fosXml = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".xml")) {
                            JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                            fosXml.write(nc.getXmlCfdi().getCfdi());
                        }
                        if (nc.getStatus() == -1 && nc.getXmlCfdi().getAckCan() != null) {//Nota de crédito CFDI cancelada con acuse
                            ra = AckCan.obtenerAcuseCancelacion(nc.getXmlCfdi().getAckCan(), nc.getSerieFolio());
                            jasperPrint = JasperFillManager.fillReport(ra.getIsRep(), ra.getHashMap(), ra.getDs());
                            try (FileOutputStream fosa = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.pdf");
                                    FileOutputStream fosXmlA = new FileOutputStream(path + File.separator + "NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.xml")) {
                                JasperExportManager.exportReportToPdfStream(jasperPrint, fosa);
                                fosXmlA.write(nc.getXmlCfdi().getAckCan());
                            }
                        }
                    } else {
                        r = CFDI.obtenerNotaCredito(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                        jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                        try (FileOutputStream fos = new FileOutputStream(path + File.separator + "Ncr_" + nc.getRfcE() + "_" + nc.getFolioNC().toString() + ".pdf")) {
                            JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                        }
                    }
                }
                // The success message appears only when the printer settings exist and no note
                // failed.
                JOptionPane.showMessageDialog(getMainFrame(), "La(s) nota(s) de crédito se ha(n) exportado de forma correcta", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(getMainFrame(), "Error al exportar la(s) nota(s) de crédito", "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
        // Runs after both the success and the error path, ending the transaction opened at the top
        // and closing this entity manager.
        em.getTransaction().commit();
        em.close();
    }

    /**
     * Abre una ventana para el envío de la nota de crédito seleccionada en la lista a través de correo electrónico
     */
    @Action
    public void email() {
        // E-mail needs a selected row.
        if (notaCreditoAux == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Nota de Crédito de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The report inputs are the same as in the export: configuration id 1, the printer flags
        // and the note's version, currency and decimals.
        VentaConf vc = ventaConfController.find(1);
        NotaCredito nc = notaCreditoAux.getNotaCredito();
        // Without credit note printer settings, the method does nothing and shows no message.
        Impresora imp = jalralio.seimpresoras.PImpresoras.notaCredito;
        Reporte r;
        if (imp != null) {
            if (nc.getSerieNotaCredito() != null) {//Nota de crédito CFDI
                r = CFDI.obtenerNotaCreditoCFDI(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                        jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                // If the e-mail window is closed, it is opened with a new attachment list, the
                // note's customer, a subject and a body. If it is already open, the PDF is added
                // to the message in progress, so several notes can go into one e-mail.
                if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()) {
                    List lAdj = new ArrayList();
                    lAdj.add(new ArchivoAdjunto("NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".pdf", r.getIsRep(), r.getHashMap()));
                    jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), nc.getCliente(), lAdj, "Nota de Crédito CFDI", "Por medio del presente le hacemos llegar su nota de crédito");
                } else {
                    ArchivoAdjunto aa = new ArchivoAdjunto("NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".pdf", r.getIsRep(), r.getHashMap());
                    jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                }
                // The XML and acknowledgement attachments are added after either branch, so they
                // join the PDF in the same message.
                try {
                    ArchivoAdjunto aa;
                    // The stored CFDI bytes are copied into a byte stream, which ArchivoAdjunto
                    // takes along with the XML MIME type.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(nc.getXmlCfdi().getCfdi());
                    aa = new ArchivoAdjunto("NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + ".xml", baos, "application/xml");
                    jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                    ArchivoAdjunto aacxml;
                    // Cancelled CFDI notes with a stored acknowledgement also get its PDF, filled
                    // from the report's data source, and the raw acknowledgement XML.
                    if (nc.getStatus() == -1 && nc.getXmlCfdi().getAckCan() != null) {//Nota de crédito CFDI cancelada con acuse
                        r = AckCan.obtenerAcuseCancelacion(nc.getXmlCfdi().getAckCan(), nc.getSerieFolio());
                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(new ArchivoAdjunto("NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.pdf", r.getIsRep(), r.getHashMap(), r.getDs()));
                        ByteArrayOutputStream baosXmlA = new ByteArrayOutputStream();
                        baosXmlA.write(nc.getXmlCfdi().getAckCan());
                        aacxml = new ArchivoAdjunto("NcrCFDI_" + nc.getRfcE() + "_" + nc.getSerieFolio() + "_Acuse.xml", baosXmlA, "application/xml");
                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aacxml);
                    }
                } catch (JAXBException ex) {
                    Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(getMainFrame(), "Error al adjuntar el XML o el acuse de la Nota de Crédito CFDI", "Mensaje", JOptionPane.ERROR_MESSAGE);
                } catch (ParseException ex) {
                    Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(getMainFrame(), "Error al adjuntar el XML o el acuse de la Nota de Crédito CFDI", "Mensaje", JOptionPane.ERROR_MESSAGE);
                } catch (IOException ex) {
                    Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(getMainFrame(), "Error al adjuntar el XML o el acuse de la Nota de Crédito CFDI", "Mensaje", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Plain notes get only a PDF named with folioNC, because they have no XML to
                // attach.
                r = CFDI.obtenerNotaCredito(nc.getNcrId(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirDetalle(), jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirCaracteristicas(),
                        jalralio.seimpresoras.PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()) {
                    List lAdj = new ArrayList();
                    lAdj.add(new ArchivoAdjunto("Ncr_" + nc.getRfcE() + "_" + nc.getFolioNC() + ".pdf", r.getIsRep(), r.getHashMap()));
                    jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), nc.getCliente(), lAdj, "Nota de Crédito", "Por medio del presente le hacemos llegar su nota de crédito");
                } else {
                    ArchivoAdjunto aa = new ArchivoAdjunto("Ncr_" + nc.getRfcE() + "_" + nc.getFolioNC() + ".pdf", r.getIsRep(), r.getHashMap());
                    jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                }
            }
        }
    }

    /**
     * Muestra el acuse de cancelación de una nota de crédito CFDI
     */
    @Action
    public void ack() {
        // Three tests: a row is selected, its status is -1 (cancelled) and it has a series (CFDI).
        // Failing any of them shows the same message.
        if (notaCreditoAux == null || notaCreditoAux.getNotaCredito().getStatus() != -1 || notaCreditoAux.getNotaCredito().getSerieNotaCredito() == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Nota de Crédito CFDI cancelada de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        XmlCfdi xc = notaCreditoAux.getNotaCredito().getXmlCfdi();
        // A cancelled CFDI note may have no stored acknowledgement. This is checked separately, so
        // the message names the real cause.
        if (xc.getAckCan() == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "El sistema no cuenta con el acuse de cancelación de la Nota de Crédito CFDI seleccionada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            // Builds the report from the stored acknowledgement bytes and the serie-folio, then
            // fills it from the data source that comes with it.
            Reporte rep = AckCan.obtenerAcuseCancelacion(xc.getAckCan(), notaCreditoAux.getNotaCredito().getSerieFolio());
            JasperPrint jp = JasperFillManager.fillReport(rep.getIsRep(), rep.getHashMap(), rep.getDs());
            // The viewer dialog is made once, and each call places a new JRViewer in it.
            if (dRep == null) {
                dRep = new DReporte(getMainFrame(), true);
            }
            dRep.setVisor(new JRViewer(jp));
            dRep.abrir();
        } catch (JRException ex) {
            Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(getMainFrame(), "Error al mostrar el acuse de cancelación", "Mensaje", JOptionPane.ERROR_MESSAGE);
        } catch (JAXBException ex) {
            Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(getMainFrame(), "Error al mostrar el acuse de cancelación", "Mensaje", JOptionPane.ERROR_MESSAGE);
        } catch (ParseException ex) {
            Logger.getLogger(PNotaCreditoC.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(getMainFrame(), "Error al mostrar el acuse de cancelación", "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lógica para mostrar la ventana de cancelación de nota de crédito
     */
    @Action
    public void cancelar() {
        // A user with the cancelarx permission goes straight through. Anyone else must
        // authenticate in the dialog for the cancelar action, and when the dialog returns false
        // the method ends before any selection check.
        if (!jalralio.selemento.LazyElement.tienePermiso(PNotaCreditoC.class.getName(), "cancelarx") && !jalralio.seusuario.DUsuAutenticar.showDialog(getMainFrame(), true, getNombreMenu(), getNombreSubmenu(), getNombreElemento(), "cancelar", true, getEntityManagerFactory())) {
            return;
        }
        if (notaCreditoAux == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una nota de crédito de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Status -1 marks a note as already cancelled, so it cannot be cancelled twice.
        if (notaCreditoAux.getNotaCredito().getStatus() == -1) {
            JOptionPane.showMessageDialog(getMainFrame(), "La nota de crédito seleccionada ya está cancelada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A non-empty docAplicado means the note has been used in another document, which blocks
        // cancelling. Only an empty string lets the note through.
        if (!notaCreditoAux.getDocAplicado().equals("")) {
            JOptionPane.showMessageDialog(getMainFrame(), "La nota de crédito no se puede cancelar, ya que ha sido utilizada en el documento: " + notaCreditoAux.getDocAplicado(), "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Built once with the shared controller and factory, then reused for every later note.
        if (dCanNC == null) {
            dCanNC = new DCancelarNC(getMainFrame(), true, notaCreditoController, getEntityManagerFactory());
        }
        // The editcancel permission is read on every call, so a change to it takes effect the next
        // time the dialog opens.
        dCanNC.abrir(notaCreditoAux, jalralio.selemento.LazyElement.tienePermiso(PNotaCreditoC.class.getName(), "editcancel"));
    }

    /**
     * Acción sin lógica propia; su permiso habilita la edición al cancelar
     */
    @Action
    public void editcancel() {
    }

    /**
     * Acción sin lógica propia; su permiso permite cancelar sin autenticación
     */
    @Action
    public void cancelarx() {
    }

    /**
     * Abre una ventana para seleccionar un articulo del listado
     */
    public void seleccionarArticulo() {
        // The dialog receives this panel as its IArticuloAuxiliar, the interface this class
        // implements, and is reused after the first call.
        if (dSArt == null) {
            dSArt = new DSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this, true);
        }
        // The decimals come from configuration id 1; the other arguments are passed as they are.
        dSArt.abrir(1, 3, ventaConfController.find(1).getDecimales(), "");
    }

    public ArticuloAuxiliar getArticuloAuxiliar() {
        return articuloAuxiliar;
    }

    public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar) {
        // The old value is captured before the assignment, so the property change carries both
        // values.
        ArticuloAuxiliar oldArticuloAuxiliar = this.articuloAuxiliar;
        this.articuloAuxiliar = articuloAuxiliar;
        firePropertyChange(PROP_ARTICULOAUXILIAR, oldArticuloAuxiliar, articuloAuxiliar);
        // The controller's filter gets the entity inside the wrapper, or null to clear it.
        // tfArticulo shows the controller's article description through its binding, and is blank
        // when that is null.
        if (articuloAuxiliar != null) {
            notaCreditoController.setArticulo(articuloAuxiliar.getArticulo());
        } else {
            notaCreditoController.setArticulo(null);
        }
    }

    public NotaCreditoAuxiliar getNotaCreditoAux() {
        return notaCreditoAux;
    }

    public void setNotaCreditoAux(NotaCreditoAuxiliar notaCreditoAux) {
        // The table's selectedElement binding calls this whenever the selection changes, and the
        // change event passes the new row to bindings listening on this property.
        NotaCreditoAuxiliar oldNotaCreditoAux = this.notaCreditoAux;
        this.notaCreditoAux = notaCreditoAux;
        firePropertyChange(PROP_NOTACREDITOAUX, oldNotaCreditoAux, notaCreditoAux);
    }

    public List<Moneda> getListaMonedas() {
        return listaMonedas;
    }

    public void setListaMonedas(List<Moneda> listaMonedas) {
        // Replacing the whole list and firing the change is what updates the cbMon binding.
        // Editing the list in place would fire no event.
        List<Moneda> oldListaMonedas = this.listaMonedas;
        this.listaMonedas = listaMonedas;
        firePropertyChange(PROP_LISTAMONEDAS, oldListaMonedas, listaMonedas);
    }

    public List<String> getListaDocumentos() {
        return this.listaDocumentos;
    }

    public List<String> getListaEstados() {
        return this.listaEstados;
    }

    /**
     * Exposed so the EL paths in initComponents, such as ${notaCreditoController.busqueda}, can
     * reach the controller's properties through this panel.
     */
    public NotaCreditoController getNotaCreditoController() {
        return notaCreditoController;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding is collected in this group and bound together at the end of the method;
        // only the table binding is bound earlier.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        chbArt = new JCheckBox();
        tfArticulo = new JTextField();
        lBuscar6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tNotas = new JTable();
        jPanel2 = new JPanel();
        // The paging panel works on the controller and is given the table and its scroll pane.
        jPagePanel1 = new JPagePanel(notaCreditoController, new JComponent[]{tNotas, jScrollPane1});
        lBuscar3 = new JLabel();
        cbDoc = new JComboBox<String>();
        cbEst = new JComboBox<String>();
        lBuscar = new JLabel();
        lBuscar5 = new JLabel();
        dpFechaFin = new JXDatePicker();
        lBuscar1 = new JLabel();
        tfBuscar = new JTextField();
        lBuscar2 = new JLabel();
        dpFechaIni = new JXDatePicker();
        cbMon = new JComboBox<String>();
        lBuscar7 = new JLabel();
        cbDev = new JComboBox<String>();

        setOpaque(false);

        chbArt.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        chbArt.setText("Buscar Artículo:");
        // The checkbox state and the controller's busArt flag follow each other in both
        // directions.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.busArt}"), chbArt, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        tfArticulo.setEditable(false);
        tfArticulo.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // Shows the chosen article's description; a null or unreadable path shows an empty string.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.articulo.descripcion}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The article field is enabled and focusable only while the checkbox is ticked. This also
        // controls the double-click handler, which tests isEnabled.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, chbArt, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, chbArt, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("focusable"));
        bindingGroup.addBinding(binding);

        // A double click or Enter in the read-only field both open the article selector.
        tfArticulo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfArticuloMouseClicked(evt);
            }
        });
        tfArticulo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfArticuloActionPerformed(evt);
            }
        });

        lBuscar6.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar6.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/coin16.png"))); // NOI18N
        lBuscar6.setText("Moneda:");

        tNotas.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // Single selection matches the single notaCreditoAux property that the selection binding
        // writes.
        tNotas.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Reordering is off, so the view column order stays the binding order, which the width
        // setup below addresses by position.
        tNotas.getTableHeader().setReorderingAllowed(false);

        // Rows are the controller's listaElementos. Each column below reads a path from one
        // NotaCreditoAuxiliar, and the order they are added becomes column indices 0 to 12.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.listaElementos}"), tNotas);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.fecha}"));
        columnBinding.setColumnName("Fecha");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // Folio shows folio when it is present, and folioNC otherwise.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.folio != null ? notaCredito.folio : notaCredito.folioNC}"));
        columnBinding.setColumnName("Folio");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.serieNotaCredito.serie}"));
        columnBinding.setColumnName("Serie");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.cliente.nombre}"));
        columnBinding.setColumnName("Cliente");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Total shows total when the note's currency has monId 1, and monTotal for any other
        // currency; for example, a note with monId 2 shows monTotal.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.moneda1.monId == 1 ? notaCredito.total : notaCredito.monTotal}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.monAbr}"));
        columnBinding.setColumnName("Mon");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.monTipoCambio}"));
        columnBinding.setColumnName("T. Cam");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${usuario.usuario}"));
        columnBinding.setColumnName("Usuario");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Status 1 shows V; every other status, including -1, shows C.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.status == 1 ? 'V' : 'C'}"));
        columnBinding.setColumnName("Est");
        columnBinding.setEditable(false);
        // Any note with a series counts as CFDI and shows Si; the others show an empty cell.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.serieNotaCredito != null ? 'Si' : ''}"));
        columnBinding.setColumnName("CFDI");
        columnBinding.setEditable(false);
        // The Doc. Origen and Doc. Usado cells hold underlined blue HTML so they look like links.
        // tNotasMouseMoved and tNotasMouseClicked find these columns by header name.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("<html><u style=\"color:blue;\">${notaCredito.documentoOrig} ${notaCredito.folioOrig}</u></html>"));
        columnBinding.setColumnName("Doc. Origen");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("<html><u style=\"color:blue;\">${docAplicado}</u></html>"));
        columnBinding.setColumnName("Doc. Usado");
        columnBinding.setEditable(false);
        // Dev is a Boolean column, drawn as a checkbox by SynthBooleanTableCellRenderer.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notaCredito.devAplicada}"));
        columnBinding.setColumnName("Dev");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding the table now creates its columns. That makes the column count test below true,
        // so widths and renderers can be set before the group binds.
        jTableBinding.bind();
        // Keeps notaCreditoAux equal to the selected row's element in both directions.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux}"), tNotas, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tNotas.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                tNotasMouseMoved(evt);
            }
        });
        tNotas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tNotasMouseClicked(evt);
            }

            public void mouseExited(MouseEvent evt) {
                tNotasMouseExited(evt);
            }
        });
        tNotas.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                tNotasKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tNotas);
        // Columns 5, 6, 8, 9 and 12 get equal minimum, preferred and maximum widths, which fixes
        // their size. The others get only a preferred width and share any extra space.
        if (tNotas.getColumnModel().getColumnCount() > 0) {
            tNotas.getColumnModel().getColumn(0).setPreferredWidth(90);
            tNotas.getColumnModel().getColumn(0).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(1).setPreferredWidth(50);
            tNotas.getColumnModel().getColumn(1).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(2).setPreferredWidth(50);
            tNotas.getColumnModel().getColumn(2).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(3).setPreferredWidth(200);
            tNotas.getColumnModel().getColumn(3).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(4).setPreferredWidth(85);
            tNotas.getColumnModel().getColumn(4).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(5).setMinWidth(50);
            tNotas.getColumnModel().getColumn(5).setPreferredWidth(50);
            tNotas.getColumnModel().getColumn(5).setMaxWidth(50);
            tNotas.getColumnModel().getColumn(5).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(6).setMinWidth(70);
            tNotas.getColumnModel().getColumn(6).setPreferredWidth(70);
            tNotas.getColumnModel().getColumn(6).setMaxWidth(70);
            tNotas.getColumnModel().getColumn(6).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(7).setPreferredWidth(80);
            tNotas.getColumnModel().getColumn(7).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(8).setMinWidth(35);
            tNotas.getColumnModel().getColumn(8).setPreferredWidth(35);
            tNotas.getColumnModel().getColumn(8).setMaxWidth(35);
            tNotas.getColumnModel().getColumn(8).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(9).setMinWidth(40);
            tNotas.getColumnModel().getColumn(9).setPreferredWidth(40);
            tNotas.getColumnModel().getColumn(9).setMaxWidth(40);
            tNotas.getColumnModel().getColumn(9).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(10).setPreferredWidth(100);
            tNotas.getColumnModel().getColumn(10).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(11).setPreferredWidth(100);
            tNotas.getColumnModel().getColumn(11).setCellRenderer(miRen);
            tNotas.getColumnModel().getColumn(12).setMinWidth(35);
            tNotas.getColumnModel().getColumn(12).setPreferredWidth(35);
            tNotas.getColumnModel().getColumn(12).setMaxWidth(35);
            // Column 12 is the only one using the checkbox renderer, so MiRenderer does not colour
            // it.
            tNotas.getColumnModel().getColumn(12).setCellRenderer(new SynthBooleanTableCellRenderer());
        }

        jPanel2.setBackground(new java.awt.Color(235, 235, 235));
        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        jPanel2.add(jPagePanel1);

        lBuscar3.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar3.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/documents16.png"))); // NOI18N
        lBuscar3.setText("Documento:");

        cbDoc.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // This designer model is replaced when the JComboBoxBinding below is bound, so the items
        // shown come from listaDocumentos.
        cbDoc.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Tickets", "Facturas", "Notas de Venta", "Remisiones"}));

        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${listaDocumentos}"), cbDoc);
        bindingGroup.addBinding(jComboBoxBinding);

        // The selected string is written to the controller's tipo filter.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.tipo}"), cbDoc, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        cbEst.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // Replaced by the listaEstados binding just below, like cbDoc's model.
        cbEst.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Vigente", "Cancelado", "Ambos"}));

        jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${listaEstados}"), cbEst);
        bindingGroup.addBinding(jComboBoxBinding);

        // The selected string is written to the controller's estado filter.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.estado}"), cbEst, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        lBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/search16.png"))); // NOI18N
        lBuscar.setText("Buscar:");

        lBuscar5.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar5.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/status16.png"))); // NOI18N
        lBuscar5.setText("Estado:");

        dpFechaFin.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // The end date goes to the controller's fechaFin filter; the start date picker below is
        // bound the same way to fechaIni.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.fechaFin}"), dpFechaFin, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        lBuscar1.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar1.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/fecha16.png"))); // NOI18N
        lBuscar1.setText("Fecha Inicial:");

        tfBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // The search text goes to the controller's busqueda property, and a null value shows as
        // empty.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfBuscar.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfBuscarFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                tfBuscarFocusLost(evt);
            }
        });
        tfBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfBuscarActionPerformed(evt);
            }
        });

        lBuscar2.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar2.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/fecha16.png"))); // NOI18N
        lBuscar2.setText("Fecha Final:");

        dpFechaIni.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.fechaIni}"), dpFechaIni, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        cbMon.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // Replaced by the listaMonedas binding, so the items are the Moneda objects set by
        // initEntityManagerFactory.
        cbMon.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"MXN", "USD"}));

        jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${listaMonedas}"), cbMon);
        bindingGroup.addBinding(jComboBoxBinding);

        // The selection is a Moneda, while the controller keeps only its abbreviation, so
        // MonedaConverter maps between the two.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.monAbr}"), cbMon, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding.setConverter(new MonedaConverter());
        bindingGroup.addBinding(binding);

        lBuscar7.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar7.setIcon(new ImageIcon(getClass().getResource("/jalralio/senotacreditoc/resources/devolucion16.png"))); // NOI18N
        lBuscar7.setText("Devolución:");

        cbDev.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // cbDev has no list binding, so these three strings are its choices, and the chosen string
        // goes straight into the controller's devolucion property.
        cbDev.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Indistinta", "Aplicada", "Sin Aplicar"}));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoController.devolucion}"), cbDev, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        // Generated layout: two rows of label and widget pairs for the filters, then the article
        // and search rows, then the table and the paging bar. The vertical group stacks them in
        // the same order.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lBuscar, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(chbArt, javax.swing.GroupLayout.Alignment.TRAILING))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(tfBuscar)
                                                        .addComponent(tfArticulo)))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lBuscar1)
                                                        .addComponent(lBuscar3))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cbDoc, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(dpFechaIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lBuscar5)
                                                        .addComponent(lBuscar2))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cbEst, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(dpFechaFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lBuscar6)
                                                        .addComponent(lBuscar7))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cbDev, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cbMon, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 49, Short.MAX_VALUE))
                                        .addComponent(jSeparator2, javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(6, 6, 6)
                                                .addComponent(jScrollPane1))
                                        .addComponent(jSeparator1))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(dpFechaFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar2)
                                        .addComponent(dpFechaIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar7)
                                        .addComponent(cbDev, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar1))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(cbEst, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar5)
                                        .addComponent(lBuscar6)
                                        .addComponent(cbDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar3)
                                        .addComponent(cbMon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(chbArt)
                                        .addComponent(tfArticulo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(tfBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lBuscar))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // Binding the group applies every binding added above; it reads the starting values from
        // the controller and fills the bound combo boxes.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Abre la selección de artículo con doble clic
     */
    private void tfArticuloMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tfArticuloMouseClicked
        // Requires the field to be enabled, which the checkbox binding controls, and a double
        // click.
        if (tfArticulo.isEnabled() && evt.getClickCount() == 2) {
            seleccionarArticulo();
        }
    }//GEN-LAST:event_tfArticuloMouseClicked

    /**
     * Abre la selección de artículo
     */
    private void tfArticuloActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfArticuloActionPerformed
        seleccionarArticulo();
    }//GEN-LAST:event_tfArticuloActionPerformed

    /**
     * Abre el detalle del documento de origen o usado, o con doble clic el de la nota de crédito
     */
    private void tNotasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tNotasMouseClicked
        // A single click is tested against the two link columns, whose indices are looked up by
        // header name rather than by fixed position.
        if (evt.getClickCount() == 1) {
            final Point p = evt.getPoint();
            final int r = tNotas.rowAtPoint(p);
            final int c = tNotas.columnAtPoint(p);
            final int col = tNotas.getTableHeader().getColumnModel().getColumnIndex("Doc. Origen");
            final int col2 = tNotas.getTableHeader().getColumnModel().getColumnIndex("Doc. Usado");
            // Origin document: the first non-null of ticket, nota, remision, factura, facturacbb
            // and facturacfdi on the note decides which sale opens. For the first three, the first
            // entry of its venta list is shown. The view row is used directly as the list index.
            if (c == col && !tNotas.getValueAt(r, c).equals("")) {
                NotaCreditoAuxiliar nca = notaCreditoController.getListaElementos().get(r);
                NotaCredito nc = nca.getNotaCredito();
                if (dDetV == null) {
                    dDetV = new DDetalleV(getMainFrame(), true, getEntityManagerFactory());
                }
                if (nc.getTicket() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getTicket().getVentaList().get(0), nc.getTicket().getCliente(), nca.getUsuario()));
                } else if (nc.getNota() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getNota().getVentaList().get(0), nc.getNota().getCliente(), nca.getUsuario()));
                } else if (nc.getRemision() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getRemision().getVentaList().get(0), nc.getRemision().getCliente(), nca.getUsuario()));
                } else if (nc.getFactura() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getFactura(), nc.getFactura().getCliente(), nca.getUsuario()));
                } else if (nc.getFacturacbb() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getFacturacbb(), nc.getFacturacbb().getCliente(), nca.getUsuario()));
                } else if (nc.getFacturacfdi() != null) {
                    dDetV.abrir(new VentaGeneral(nc.getFacturacfdi(), nc.getFacturacfdi().getCliente(), nca.getUsuario()));
                }
            }
            // Applied document: the same order of checks, but on the NotaCreditoAuxiliar's own
            // references instead of the note's. Because col and col2 differ, at most one of the
            // two blocks runs per click.
            if (c == col2 && !tNotas.getValueAt(r, c).equals("")) {
                NotaCreditoAuxiliar nca = notaCreditoController.getListaElementos().get(r);
                if (dDetV == null) {
                    dDetV = new DDetalleV(getMainFrame(), true, getEntityManagerFactory());
                }
                if (nca.getTicket() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getTicket().getVentaList().get(0), nca.getTicket().getCliente(), nca.getUsuario()));
                } else if (nca.getNota() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getNota().getVentaList().get(0), nca.getNota().getCliente(), nca.getUsuario()));
                } else if (nca.getRemision() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getRemision().getVentaList().get(0), nca.getRemision().getCliente(), nca.getUsuario()));
                } else if (nca.getFactura() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getFactura(), nca.getFactura().getCliente(), nca.getUsuario()));
                } else if (nca.getFacturacbb() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getFacturacbb(), nca.getFacturacbb().getCliente(), nca.getUsuario()));
                } else if (nca.getFacturacfdi() != null) {
                    dDetV.abrir(new VentaGeneral(nca.getFacturacfdi(), nca.getFacturacfdi().getCliente(), nca.getUsuario()));
                }
            }
        } else if (evt.getClickCount() == 2 && tNotas.getSelectedRow() != -1) {
            mostrar();
        }
    }//GEN-LAST:event_tNotasMouseClicked

    /**
     * Enter abre el detalle; retroceso regresa el foco a la búsqueda
     */
    private void tNotasKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tNotasKeyPressed
        // Enter reaches this handler because the constructor removed the default move-to-next-row
        // action.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tNotas.getSelectedRow() != -1) {
            mostrar();
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // Backspace drops the selection, which also clears notaCreditoAux through the binding,
            // and sends the user back to the search box.
            tNotas.clearSelection();
            tfBuscar.requestFocus();
        }
    }//GEN-LAST:event_tNotasKeyPressed

    /**
     * Pasa el foco a la lista seleccionando el primer registro
     */
    private void tfBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfBuscarActionPerformed
        // Enter in the search box moves into the results and selects row 0, which sets
        // notaCreditoAux through the binding. When there are no rows, the focus stays in the
        // search box.
        if (tNotas.getRowCount() > 0) {
            tNotas.requestFocusInWindow();
            tNotas.getSelectionModel().setSelectionInterval(0, 0);
        } else {
            tfBuscar.requestFocus();
        }
    }//GEN-LAST:event_tfBuscarActionPerformed

    private void tfBuscarFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusGained
        jalralio.sutil.Focus.gainFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusGained

    private void tfBuscarFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusLost
        jalralio.sutil.Focus.looseFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusLost

    private void tNotasMouseMoved(MouseEvent evt) {//GEN-FIRST:event_tNotasMouseMoved
        // rowAtPoint and columnAtPoint return -1 outside the cells, and the test below gives the
        // default cursor in that case.
        final Point p = evt.getPoint();
        final int r = tNotas.rowAtPoint(p);
        final int c = tNotas.columnAtPoint(p);
        final int col = tNotas.getTableHeader().getColumnModel().getColumnIndex("Doc. Origen");
        final int col2 = tNotas.getTableHeader().getColumnModel().getColumnIndex("Doc. Usado");
        if (r >= 0 && c >= 0) {
            // The hand cursor marks only the two link columns that have content. The cells hold
            // HTML markup, so the text without the tags is what is checked.
            if ((c == col || c == col2) && !tNotas.getValueAt(r, c).toString().replaceAll("<[^>]*>", "").trim().equals("")) {
                // For example, a cell holding "<html><u style=\"color:blue;\">A 12</u></html>"
                // reduces to "A 12" and shows the hand. A cell that reduces to spaces only keeps
                // the default cursor.
                setCursor(cHanCur);
            } else {
                setCursor(cDefCur);
            }
        } else {
            setCursor(cDefCur);
        }
    }//GEN-LAST:event_tNotasMouseMoved

    private void tNotasMouseExited(MouseEvent evt) {//GEN-FIRST:event_tNotasMouseExited
        // Leaving the table restores the default cursor, so a hand cursor set over a link cell
        // does not stay after the pointer leaves.
        setCursor(cDefCur);
    }//GEN-LAST:event_tNotasMouseExited

    /**
     * Evento efectuado cuando se selecciona el panel
     */
    @Override
    public void onSelected() {
        // Each time the panel is selected, the list is reloaded with the current filters.
        notaCreditoController.actualizarResultados();
    }

    /**
     * Rutina para devolver el foco al componente principal del elemento cuando éste se selecciona nuevamente
     */
    @Override
    public void recuperarFocus() {
        // While the export folder chooser is open, the focus is left where it is.
        if (fc != null && fc.isVisible()) {
            return;
        }
        tfBuscar.requestFocus();
    }

    /**
     * Instancia de EntityManagerFactory
     *
     * @param emf EntityManagerFactory
     */
    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        // Each controller receives the factory before it queries anything, and the currency list
        // is loaded right after its controller has it.
        notaCreditoController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        monedaController.setEntityManagerFactory(emf);
        monedaController.updateListaMonedas();
        cbEst.setSelectedItem("Todos");
        // The currencies are copied into a new list, so inserting the Todas entry at index 0
        // leaves the controller's own list unchanged.
        List<Moneda> lMon = new ArrayList<>();
        lMon.addAll(monedaController.getListaMonedas());
        lMon.add(0, new Moneda(0, "Todas", "Todas", BigDecimal.ONE, "", "", false, 1));
        setListaMonedas(lMon);
    }

    /**
     * Instancia para realizar el paginado
     *
     * @return Paginado del elemento
     */
    @Override
    public Paginado getPaginado() {
        // The controller is itself the Paginado, so page changes go straight to the object that
        // holds the row list.
        return notaCreditoController;
    }

    /**
     * Converts between the controller's currency abbreviation and the combo's Moneda selection.
     * Forward builds a new Moneda holding only the abbreviation. Reverse reads the abbreviation
     * back from the chosen item, so picking the Todas entry writes its abbreviation into monAbr.
     */
    class MonedaConverter extends Converter<String, Moneda> {

        @Override
        public Moneda convertForward(String s) {
            Moneda m = new Moneda();
            m.setAbr(s);
            return m;
        }

        @Override
        public String convertReverse(Moneda m) {
            return m.getAbr();
        }
    }

    /**
     * Checkbox renderer for the Dev column; it paints the selection and the alternating row
     * colours itself.
     */
    class SynthBooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {

        /**
         * Set on each render call so that isOpaque can force opacity on selected rows.
         */
        private boolean isRowSelected;
        /**
         * Selection colour, the same light blue MiRenderer uses.
         */
        private Color cBgr = new Color(159, 190, 232);

        /**
         * Centred, opaque and with its border painted.
         */
        public SynthBooleanTableCellRenderer() {
            setHorizontalAlignment(JLabel.CENTER);
            setName("Table.cellRenderer");
            setOpaque(true);
            setBorderPainted(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            isRowSelected = isSelected;
            if (isSelected) {
                setBackground(cBgr);
            } else {
                // Even rows are white, and odd rows take the look-and-feel's alternate row colour.
                // When that key is not defined, getColor returns null and the cell uses its
                // parent's background.
                Color alternate = UIManager.getColor("Table.alternateRowColor");
                if (row % 2 == 0) {
                    setBackground(Color.WHITE);
                } else {
                    setBackground(alternate);
                }
            }
            // A null value shows as unticked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }

        private Color unwrap(Color c) {
            if (c instanceof javax.swing.plaf.UIResource) {
                return new Color(c.getRGB());
            }
            return c;
        }

        @Override
        public boolean isOpaque() {
            // Selected rows are always painted opaque so the selection colour shows; other rows
            // keep the opacity set in the constructor.
            return isRowSelected ? true : super.isOpaque();
        }
    }

    /**
     * Renderer para las celdas de la tabla (Pintar de color rojo las notas de crédito canceladas)
     */
    class MiRenderer extends DefaultTableCellRenderer {

        /**
         * One formatter per renderer, so dates in the table show as day/month/four-digit year, the
         * same form as the date pickers.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        /**
         * Selection colour, the same light blue the checkbox renderer uses.
         */
        private Color cBgr = new Color(159, 190, 232);

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass returns this same label with the value and default colours already
            // set, and the steps below override them.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The row index is used directly as the index into the controller's list. This holds
            // as long as the table rows stay in list order.
            NotaCreditoAuxiliar nca = notaCreditoController.getListaElementos().get(row);
            // Cancelled notes (status -1) show in red across columns 0 to 11. Any other status
            // resets the text to black, because the single renderer instance is reused for every
            // cell.
            if (nca.getNotaCredito().getStatus() == -1) {
                c.setForeground(Color.RED);
            } else {
                c.setForeground(Color.BLACK);
            }
            // Amounts such as Total and T. Cam align right; all other values align left.
            if (value instanceof BigDecimal) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            } else {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }
            // Dates replace the default text with the dd/MM/yyyy form.
            if (value instanceof Date) {
                ((JLabel) c).setText(sdf.format((Date) value));
            }
            // Even rows are white and odd rows use the look-and-feel alternate colour. The
            // selection colour is applied afterwards, so it takes precedence.
            final Color alternate = UIManager.getColor("Table.alternateRowColor");
            if (row % 2 == 0) {
                setBackground(Color.WHITE);
            } else {
                setBackground(alternate);
            }
            if (isSelected) {
                c.setBackground(cBgr);
            }
            return c;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Variables Generadas">//GEN-BEGIN:variables
    private JCheckBox chbArt;
    /**
     * The raw JComboBox types hold String items for cbDoc, cbEst and cbDev, and Moneda items for
     * cbMon once it is bound.
     */
    private JComboBox cbDev;
    private JComboBox cbDoc;
    private JComboBox cbEst;
    private JComboBox cbMon;
    private JXDatePicker dpFechaFin;
    private JXDatePicker dpFechaIni;
    private JLabel lBuscar;
    private JLabel lBuscar1;
    private JLabel lBuscar2;
    private JLabel lBuscar3;
    private JLabel lBuscar5;
    private JLabel lBuscar6;
    private JLabel lBuscar7;
    private JPagePanel jPagePanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JTextField tfArticulo;
    private JTextField tfBuscar;
    private JTable tNotas;
    /**
     * Holds every binding created in initComponents.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
