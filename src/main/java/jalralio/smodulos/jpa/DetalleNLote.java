/*
 * JPA entity that splits part of a DetalleN line's quantity onto a specific Lote. Its detalleN
 * field is the owning side behind DetalleN.detalleNLoteList.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class DetalleNLote implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer dnlId;
    @ManyToOne
    private DetalleN detalleN;
    @ManyToOne
    private Lote lote;
    /**
     * The portion of the line taken from this lot.
     */
    private BigDecimal cantidad;

    public Integer getDnlId() {
        return dnlId;
    }

    public void setDnlId(Integer dnlId) {
        this.dnlId = dnlId;
    }

    public DetalleN getDetalleN() {
        return detalleN;
    }

    public void setDetalleN(DetalleN detalleN) {
        this.detalleN = detalleN;
    }

    public Lote getLote() {
        return lote;
    }

    public void setLote(Lote lote) {
        this.lote = lote;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
