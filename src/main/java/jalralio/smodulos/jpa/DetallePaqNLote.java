/*
 * JPA entity that splits part of a DetallePaqN component's quantity onto a specific Lote. Its
 * detallePaqN field owns DetallePaqN.detallePaqNLoteList.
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
public class DetallePaqNLote implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer dpnlId;
    @ManyToOne
    private DetallePaqN detallePaqN;
    @ManyToOne
    private Lote lote;
    /**
     * The portion of the component taken from this lot.
     */
    private BigDecimal cantidad;

    public Integer getDpnlId() {
        return dpnlId;
    }

    public void setDpnlId(Integer dpnlId) {
        this.dpnlId = dpnlId;
    }

    public DetallePaqN getDetallePaqN() {
        return detallePaqN;
    }

    public void setDetallePaqN(DetallePaqN detallePaqN) {
        this.detallePaqN = detallePaqN;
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
