/*
 * Fields shared by the sale document entities. Because this is a MappedSuperclass, it has no table
 * of its own and cannot be queried as "Documento" in JPQL. Each subclass is its own entity with
 * these columns, which is why NotaCreditoController queries every subclass by name. getTipo turns
 * the runtime class into a display label.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Campos comunes de los documentos de venta. notaCredito es la nota de crédito con la que se pagó el
 * documento.
 */
@MappedSuperclass
public class Documento implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer docId;
    private String folio;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @ManyToOne
    private Cliente cliente;
    private BigDecimal total;
    /**
     * auxiliares keys its lookup by this note's ncrId.
     */
    @ManyToOne
    private NotaCredito notaCredito;

    public Integer getDocId() {
        return docId;
    }

    public void setDocId(Integer docId) {
        this.docId = docId;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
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

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    /**
     * El tipo de documento como lo muestran la lista y el detalle.
     */
    public String getTipo() {
        // For example, Remision gives "Remisión", while Ticket and Factura fall to default and
        // show their class name unchanged.
        switch (getClass().getSimpleName()) {
            case "Nota":
                return "Nota de Venta";
            case "Remision":
                return "Remisión";
            case "Facturacbb":
                return "Factura CBB";
            case "Facturacfdi":
                return "Factura CFDI";
            default:
                return getClass().getSimpleName();
        }
    }
}
