/*
 * JPA entity for a user's mail account: server, port, account, password and a default flag.
 * Several accounts can share a Usuario, and UsuarioController.getMailPredeterminado picks the one
 * whose predeterminado is TRUE.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Mail implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer maiId;
    @ManyToOne
    private Usuario usuario;
    private String servidor;
    /**
     * A primitive int, so an unset port is 0.
     */
    private int puerto;
    private String cuenta;
    private String password;
    /**
     * A null value does not match "= TRUE", so only rows explicitly set to true count as the
     * default.
     */
    private Boolean predeterminado;

    public Integer getMaiId() {
        return maiId;
    }

    public void setMaiId(Integer maiId) {
        this.maiId = maiId;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getPredeterminado() {
        return predeterminado;
    }

    public void setPredeterminado(Boolean predeterminado) {
        this.predeterminado = predeterminado;
    }
}
