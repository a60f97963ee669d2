package jalralio.smodulos.controller;

import java.util.Date;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Usuario;

public class HistorialController extends Controller<Historial> {

    public HistorialController() {
        super(Historial.class);
    }

    /**
     * Registra en la transacción de em el movimiento del usuario actual sobre un registro. El tipo 0
     * es una creación, 1 una edición y 2 una cancelación.
     */
    public Historial create(int tipo, String tabla, Integer id, EntityManager em) {
        Historial h = new Historial();
        h.setFecha(new Date());
        // The user is read through em, so the history row refers to an entity em manages.
        h.setUsuario(em.find(Usuario.class, HistorialAuxiliar.getUsuario().getUsuId()));
        h.setTipo(tipo);
        h.setTabla(tabla);
        h.setRegistro(id);
        em.persist(h);
        // Writes the row now, before em commits, so callers can use it at once, as
        // registrarMonederoPorEditar does with its id.
        em.flush();
        return h;
    }
}
