package jalralio.smodulos;

import jalralio.smodulos.controller.HistorialController;
import jalralio.smodulos.jpa.Usuario;

/**
 * El historial de cambios y el usuario que trabaja en esta terminal.
 */
public class HistorialAuxiliar {

    public static HistorialController historialController = new HistorialController();
    /**
     * One user per terminal. HistorialController.create throws NullPointerException while it is
     * unset.
     */
    private static Usuario usuario;

    public static Usuario getUsuario() {
        return usuario;
    }

    public static void setUsuario(Usuario usuario) {
        HistorialAuxiliar.usuario = usuario;
    }
}
