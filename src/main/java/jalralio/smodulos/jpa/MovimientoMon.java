/*
 * JPA entity for a wallet movement: a timestamp, the coins, points and resulting balance stored as
 * Strings, a comment, an int type and status, and links to its Monedero and, optionally, a
 * NotaCredito. NotaCredito's movimientoMonList is mapped by this entity's notaCredito field. This
 * side therefore owns that foreign key, and it must be set for the note to see the movement.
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
public class MovimientoMon implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer mmId;
    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * monedas, puntos and saldo are text like Monedero.saldo, so any sums need parsing.
     */
    private String monedas;
    private String puntos;
    private String saldo;
    private String comentario;
    private int tipo;
    private int status;
    @ManyToOne
    private Monedero monedero;
    /**
     * Adding this movement only to NotaCredito's list stores nothing, because that list is the
     * inverse side. This field is what gets written.
     */
    @ManyToOne
    private NotaCredito notaCredito;

    public MovimientoMon() {
    }

    /**
     * Leaves monedero and notaCredito null; they are set afterwards through their setters.
     */
    public MovimientoMon(Integer mmId, Date fecha, String monedas, String puntos, String saldo, String comentario, int tipo, int status) {
        this.mmId = mmId;
        this.fecha = fecha;
        this.monedas = monedas;
        this.puntos = puntos;
        this.saldo = saldo;
        this.comentario = comentario;
        this.tipo = tipo;
        this.status = status;
    }

    public Integer getMmId() {
        return mmId;
    }

    public void setMmId(Integer mmId) {
        this.mmId = mmId;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getMonedas() {
        return monedas;
    }

    public void setMonedas(String monedas) {
        this.monedas = monedas;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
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

    public Monedero getMonedero() {
        return monedero;
    }

    public void setMonedero(Monedero monedero) {
        this.monedero = monedero;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }
}
