/*
 * JPA entity for a lot of an article, with its number, current stock, an int status and an
 * optional link to a NotaCredito. DetalleNLote and DetallePaqNLote point to it to split line
 * quantities by lot.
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
public class Lote implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer lotId;
    private String numLote;
    @ManyToOne
    private Articulo articulo;
    /**
     * BigDecimal keeps the current stock of this lot exact.
     */
    private BigDecimal exisActual;
    /**
     * A primitive int, so it defaults to 0.
     */
    private int status;
    @ManyToOne
    private NotaCredito notaCredito;

    public Integer getLotId() {
        return lotId;
    }

    public void setLotId(Integer lotId) {
        this.lotId = lotId;
    }

    public String getNumLote() {
        return numLote;
    }

    public void setNumLote(String numLote) {
        this.numLote = numLote;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getExisActual() {
        return exisActual;
    }

    public void setExisActual(BigDecimal exisActual) {
        this.exisActual = exisActual;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }
}
