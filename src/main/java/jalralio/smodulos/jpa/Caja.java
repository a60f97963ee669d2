/*
 * JPA entity for a cash box with a generated id, a name and a BigDecimal balance.
 * cancelarNotaCredito receives one as a parameter.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Caja implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer cajId;
    private String nombre;
    /**
     * BigDecimal keeps money amounts exact.
     */
    private BigDecimal saldo;

    public Integer getCajId() {
        return cajId;
    }

    public void setCajId(Integer cajId) {
        this.cajId = cajId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }
}
