/*
 * JPA entity for a currency: name, abbreviation, exchange rate as a BigDecimal, symbol, country, a
 * base flag and an int status, keyed by a database identity column. Equality and hashing use only
 * the abbreviation, so two instances loaded separately with the same abr count as the same
 * currency wherever they are compared.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Moneda implements Serializable {

    /**
     * The identity strategy leaves monId null on a new instance until the row is inserted, unless
     * the eight-argument constructor sets it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer monId;
    private String nombre;
    private String abr;
    private BigDecimal tipoCambio;
    private String simbolo;
    private String pais;
    private boolean base;
    private int status;

    public Moneda() {
    }

    public Moneda(Integer monId, String nombre, String abr, BigDecimal tipoCambio, String simbolo, String pais, boolean base, int status) {
        this.monId = monId;
        this.nombre = nombre;
        this.abr = abr;
        this.tipoCambio = tipoCambio;
        this.simbolo = simbolo;
        this.pais = pais;
        this.base = base;
        this.status = status;
    }

    public Integer getMonId() {
        return monId;
    }

    public void setMonId(Integer monId) {
        this.monId = monId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAbr() {
        return abr;
    }

    public void setAbr(String abr) {
        this.abr = abr;
    }

    public BigDecimal getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(BigDecimal tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public boolean getBase() {
        return base;
    }

    public void setBase(boolean base) {
        this.base = base;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * El combo de monedas del panel localiza la moneda seleccionada por su abreviatura.
     */
    @Override
    public boolean equals(Object o) {
        // Compares only abr and ignores monId and the rate. Two objects with abr "X" but different
        // rates are equal, and an instance whose abr is null equals no object.
        return o instanceof Moneda && abr != null && abr.equals(((Moneda) o).abr);
    }

    @Override
    public int hashCode() {
        // A null abr hashes to 0, otherwise the string's hash, so objects that equals treats as
        // equal share a hash code in sets and maps.
        return abr == null ? 0 : abr.hashCode();
    }
}
