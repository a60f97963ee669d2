/*
 * JPA entity for a money movement: a BigDecimal total, a concept, an int type and an int status,
 * plus optional many-to-one links to its TipoPago, NotaCredito and Caja. The five-argument
 * constructor sets only the scalar fields, so every association stays null until its setter is
 * called. The key comes from an identity column.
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
public class Movimiento implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer movId;
    /**
     * BigDecimal keeps the amount as an exact decimal rather than a binary float.
     */
    private BigDecimal total;
    private String concepto;
    /**
     * tipo and status are plain ints that default to 0; their meaning comes from the code that
     * writes them.
     */
    private int tipo;
    private int status;
    @ManyToOne
    private TipoPago tipoPago;
    private String comentario;
    @ManyToOne
    private NotaCredito notaCredito;
    @ManyToOne
    private Caja caja;

    public Movimiento() {
    }

    public Movimiento(Integer movId, BigDecimal total, String concepto, int tipo, int status) {
        this.movId = movId;
        this.total = total;
        this.concepto = concepto;
        this.tipo = tipo;
        this.status = status;
    }

    public Integer getMovId() {
        return movId;
    }

    public void setMovId(Integer movId) {
        this.movId = movId;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TipoPago getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(TipoPago tipoPago) {
        this.tipoPago = tipoPago;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }
}
