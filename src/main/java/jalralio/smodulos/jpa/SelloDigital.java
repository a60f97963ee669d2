/*
 * JPA entity for a digital seal: certificate and key bytes in large-object columns, a password
 * string and a seleccionado flag, with an identity-generated key.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

@Entity
public class SelloDigital implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer sdId;
    @Lob
    private byte[] certificado;
    @Lob
    private byte[] llave;
    private String password;
    /**
     * A Boolean wrapper, so it can be null as well as true or false.
     */
    private Boolean seleccionado;

    public Integer getSdId() {
        return sdId;
    }

    public void setSdId(Integer sdId) {
        this.sdId = sdId;
    }

    public byte[] getCertificado() {
        return certificado;
    }

    public void setCertificado(byte[] certificado) {
        this.certificado = certificado;
    }

    public byte[] getLlave() {
        return llave;
    }

    public void setLlave(byte[] llave) {
        this.llave = llave;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(Boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
