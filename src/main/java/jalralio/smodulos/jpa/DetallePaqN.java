/*
 * JPA entity for a component article of a package sold on a DetalleN line, with its own quantity
 * and movNotC. Its detalleN field owns DetalleN.detallePaqNList, and DetallePaqNLote splits it
 * further by lot.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class DetallePaqN implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer dpnId;
    @ManyToOne
    private DetalleN detalleN;
    /**
     * Refers to the component article itself, not to the package on the parent line.
     */
    @ManyToOne
    private Articulo articulo1;
    private BigDecimal cantidad;
    private int movNotC;
    /**
     * The inverse side; set detallePaqN on each DetallePaqNLote to link it. The list is null on a
     * new instance.
     */
    @OneToMany(mappedBy = "detallePaqN")
    private List<DetallePaqNLote> detallePaqNLoteList;

    public Integer getDpnId() {
        return dpnId;
    }

    public void setDpnId(Integer dpnId) {
        this.dpnId = dpnId;
    }

    public DetalleN getDetalleN() {
        return detalleN;
    }

    public void setDetalleN(DetalleN detalleN) {
        this.detalleN = detalleN;
    }

    public Articulo getArticulo1() {
        return articulo1;
    }

    public void setArticulo1(Articulo articulo1) {
        this.articulo1 = articulo1;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public int getMovNotC() {
        return movNotC;
    }

    public void setMovNotC(int movNotC) {
        this.movNotC = movNotC;
    }

    public List<DetallePaqNLote> getDetallePaqNLoteList() {
        return detallePaqNLoteList;
    }

    public void setDetallePaqNLoteList(List<DetallePaqNLote> detallePaqNLoteList) {
        this.detallePaqNLoteList = detallePaqNLoteList;
    }
}
