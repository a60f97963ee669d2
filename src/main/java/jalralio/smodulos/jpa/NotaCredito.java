/*
 * JPA entity for a credit note. It holds a date, folio numbers, a series, the client, totals in
 * two amounts with a currency abbreviation and rate, CFDI data such as version, issuer RFC and
 * UUID, and a status. It can point to the document it came from through several many-to-one links
 * (Ticket, Nota, Remision, Factura, Facturacbb, Facturacfdi) or through the free-text
 * documentoOrig and folioOrig, and one-to-one to its stored XML. Its four lists are the inverse
 * sides of notaCredito fields on the detail, lot, wallet-movement and client-credit entities.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class NotaCredito implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer ncrId;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * folio is the number getSerieFolio places after the series and hyphen.
     */
    private Integer folio;
    private Integer folioNC;
    @ManyToOne
    private SerieNotaCredito serieNotaCredito;
    @ManyToOne
    private Cliente cliente;
    /**
     * total and monTotal are separate BigDecimal amounts.
     */
    private BigDecimal total;
    private BigDecimal monTotal;
    /**
     * monAbr and monTipoCambio are plain columns beside the moneda1 link. They keep their stored
     * values even if the linked Moneda row's abbreviation or tipoCambio changes later.
     */
    private String monAbr;
    private BigDecimal monTipoCambio;
    @ManyToOne
    private Moneda moneda1;
    /**
     * An int column, so it reads 0 when never set.
     */
    private int decimales;
    private String versionCfdi;
    private String rfcE;
    private String uuid;
    private int status;
    /**
     * A Boolean wrapper, so null is possible besides true and false. Unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean devAplicada;
    private String documentoOrig;
    private String folioOrig;
    /**
     * Each source-document link is an independent nullable foreign key, and nothing in this class
     * limits how many are set at once.
     */
    @ManyToOne
    private Ticket ticket;
    @ManyToOne
    private Nota nota;
    @ManyToOne
    private Remision remision;
    @ManyToOne
    private Factura factura;
    @ManyToOne
    private Facturacbb facturacbb;
    @ManyToOne
    private Facturacfdi facturacfdi;
    /**
     * The owning side of the one-to-one: the foreign key sits on this table, and XmlCfdi holds no
     * reference back.
     */
    @OneToOne
    private XmlCfdi xmlCfdi;
    /**
     * Inverse-side lists: they are filled from rows whose notaCredito points here. Adding to a
     * list without setting the child's notaCredito persists nothing.
     */
    @OneToMany(mappedBy = "notaCredito")
    private List<DetalleN> detalleNList;
    @OneToMany(mappedBy = "notaCredito")
    private List<Lote> loteList;
    @OneToMany(mappedBy = "notaCredito")
    private List<MovimientoMon> movimientoMonList;
    @OneToMany(mappedBy = "notaCredito")
    private List<CreditoClienteNotCre> creditoClienteNotCreList;

    public Integer getNcrId() {
        return ncrId;
    }

    public void setNcrId(Integer ncrId) {
        this.ncrId = ncrId;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Integer getFolio() {
        return folio;
    }

    public void setFolio(Integer folio) {
        this.folio = folio;
    }

    public Integer getFolioNC() {
        return folioNC;
    }

    public void setFolioNC(Integer folioNC) {
        this.folioNC = folioNC;
    }

    public SerieNotaCredito getSerieNotaCredito() {
        return serieNotaCredito;
    }

    public void setSerieNotaCredito(SerieNotaCredito serieNotaCredito) {
        this.serieNotaCredito = serieNotaCredito;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getMonTotal() {
        return monTotal;
    }

    public void setMonTotal(BigDecimal monTotal) {
        this.monTotal = monTotal;
    }

    public String getMonAbr() {
        return monAbr;
    }

    public void setMonAbr(String monAbr) {
        this.monAbr = monAbr;
    }

    public BigDecimal getMonTipoCambio() {
        return monTipoCambio;
    }

    public void setMonTipoCambio(BigDecimal monTipoCambio) {
        this.monTipoCambio = monTipoCambio;
    }

    public Moneda getMoneda1() {
        return moneda1;
    }

    public void setMoneda1(Moneda moneda1) {
        this.moneda1 = moneda1;
    }

    public int getDecimales() {
        return decimales;
    }

    public void setDecimales(int decimales) {
        this.decimales = decimales;
    }

    public String getVersionCfdi() {
        return versionCfdi;
    }

    public void setVersionCfdi(String versionCfdi) {
        this.versionCfdi = versionCfdi;
    }

    public String getRfcE() {
        return rfcE;
    }

    public void setRfcE(String rfcE) {
        this.rfcE = rfcE;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getDevAplicada() {
        return devAplicada;
    }

    public void setDevAplicada(Boolean devAplicada) {
        this.devAplicada = devAplicada;
    }

    public String getDocumentoOrig() {
        return documentoOrig;
    }

    public void setDocumentoOrig(String documentoOrig) {
        this.documentoOrig = documentoOrig;
    }

    public String getFolioOrig() {
        return folioOrig;
    }

    public void setFolioOrig(String folioOrig) {
        this.folioOrig = folioOrig;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public Nota getNota() {
        return nota;
    }

    public void setNota(Nota nota) {
        this.nota = nota;
    }

    public Remision getRemision() {
        return remision;
    }

    public void setRemision(Remision remision) {
        this.remision = remision;
    }

    public Factura getFactura() {
        return factura;
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }

    public Facturacbb getFacturacbb() {
        return facturacbb;
    }

    public void setFacturacbb(Facturacbb facturacbb) {
        this.facturacbb = facturacbb;
    }

    public Facturacfdi getFacturacfdi() {
        return facturacfdi;
    }

    public void setFacturacfdi(Facturacfdi facturacfdi) {
        this.facturacfdi = facturacfdi;
    }

    public XmlCfdi getXmlCfdi() {
        return xmlCfdi;
    }

    public void setXmlCfdi(XmlCfdi xmlCfdi) {
        this.xmlCfdi = xmlCfdi;
    }

    public List<DetalleN> getDetalleNList() {
        return detalleNList;
    }

    public void setDetalleNList(List<DetalleN> detalleNList) {
        this.detalleNList = detalleNList;
    }

    public List<Lote> getLoteList() {
        return loteList;
    }

    public void setLoteList(List<Lote> loteList) {
        this.loteList = loteList;
    }

    public List<MovimientoMon> getMovimientoMonList() {
        return movimientoMonList;
    }

    public void setMovimientoMonList(List<MovimientoMon> movimientoMonList) {
        this.movimientoMonList = movimientoMonList;
    }

    public List<CreditoClienteNotCre> getCreditoClienteNotCreList() {
        return creditoClienteNotCreList;
    }

    public void setCreditoClienteNotCreList(List<CreditoClienteNotCre> creditoClienteNotCreList) {
        this.creditoClienteNotCreList = creditoClienteNotCreList;
    }

    /**
     * Serie y folio de la nota de crédito CFDI, por ejemplo "A-15".
     */
    public String getSerieFolio() {
        // Throws NullPointerException when serieNotaCredito is null. A null folio prints as text,
        // e.g. series "B" with a null folio gives "B-null".
        return serieNotaCredito.getSerie() + "-" + folio;
    }
}
