/*
 * JPA entity for one line of a NotaCredito: the article, quantity, price, amount and movNotC. Lot
 * splits hang below it in DetalleNLote, and package components in DetallePaqN.
 * NotaCreditoController's EXISTS subquery finds notes through notaCredito and articulo.artId.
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
public class DetalleN implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer dnId;
    @ManyToOne
    private NotaCredito notaCredito;
    @ManyToOne
    private Articulo articulo;
    private BigDecimal cantidad;
    private BigDecimal precio;
    private BigDecimal importe;
    /**
     * A primitive int, so it defaults to 0.
     */
    private int movNotC;
    /**
     * Both lists are the inverse side (mappedBy). To link a child, set detalleN on the child
     * itself; changing only this list is not written to the database. On a new instance the lists
     * are null until set.
     */
    @OneToMany(mappedBy = "detalleN")
    private List<DetalleNLote> detalleNLoteList;
    @OneToMany(mappedBy = "detalleN")
    private List<DetallePaqN> detallePaqNList;

    public Integer getDnId() {
        return dnId;
    }

    public void setDnId(Integer dnId) {
        this.dnId = dnId;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public int getMovNotC() {
        return movNotC;
    }

    public void setMovNotC(int movNotC) {
        this.movNotC = movNotC;
    }

    public List<DetalleNLote> getDetalleNLoteList() {
        return detalleNLoteList;
    }

    public void setDetalleNLoteList(List<DetalleNLote> detalleNLoteList) {
        this.detalleNLoteList = detalleNLoteList;
    }

    public List<DetallePaqN> getDetallePaqNList() {
        return detallePaqNList;
    }

    public void setDetallePaqNList(List<DetallePaqN> detallePaqNList) {
        this.detallePaqNList = detallePaqNList;
    }
}
