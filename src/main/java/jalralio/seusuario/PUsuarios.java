package jalralio.seusuario;

/**
 * Los usuarios. fEMail es la ventana de correo de esta terminal, que se crea al iniciar.
 */
public class PUsuarios {

    /**
     * Static, so one window serves the whole terminal; null until assigned.
     */
    public static FEMail fEMail;
}
