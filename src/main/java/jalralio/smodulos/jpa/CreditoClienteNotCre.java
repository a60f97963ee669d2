/*
 * JPA entity linking one CreditoCliente to one NotaCredito, with an amount and an int status. Both
 * links are ManyToOne, so a credit can have several notes and a note can cover several credits,
 * each pairing stored as its own row.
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
public class CreditoClienteNotCre implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer ccncId;
    @ManyToOne
    private CreditoCliente creditoCliente;
    @ManyToOne
    private NotaCredito notaCredito;
    /**
     * The amount of this particular pairing, kept separate from the credit's own total.
     */
    private BigDecimal total;
    /**
     * A primitive int, so a new instance starts at 0 and can never be null.
     */
    private int status;

    public Integer getCcncId() {
        return ccncId;
    }

    public void setCcncId(Integer ccncId) {
        this.ccncId = ccncId;
    }

    public CreditoCliente getCreditoCliente() {
        return creditoCliente;
    }

    public void setCreditoCliente(CreditoCliente creditoCliente) {
        this.creditoCliente = creditoCliente;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
