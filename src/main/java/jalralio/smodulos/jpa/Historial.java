/*
 * JPA entity for a history entry recording that a user acted on a row: tabla names the entity,
 * registro holds that row's id, tipo the kind of event, and fecha when it happened. In the shown
 * code, NotaCredito creation is read as tipo 0, and cancelling writes tipo 2.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Historial implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer hisId;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @ManyToOne
    private Usuario usuario;
    /**
     * A primitive int, so it defaults to 0, the same value that NotaCreditoController reads as
     * creation.
     */
    private int tipo;
    /**
     * Holds an entity's simple class name, such as "NotaCredito", and is matched as exact text.
     */
    private String tabla;
    /**
     * A plain Integer, not a relationship, so the database does not check it. Queries must match
     * tabla and registro together.
     */
    private Integer registro;

    public Integer getHisId() {
        return hisId;
    }

    public void setHisId(Integer hisId) {
        this.hisId = hisId;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public Integer getRegistro() {
        return registro;
    }

    public void setRegistro(Integer registro) {
        this.registro = registro;
    }
}
