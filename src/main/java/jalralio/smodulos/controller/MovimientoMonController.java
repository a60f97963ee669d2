/*
 * Controller for wallet movements: it reads the database server's current time, and creates a
 * movement together with its history record in the caller's transaction.
 */
package jalralio.smodulos.controller;

import java.util.Date;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.MovimientoMon;

public class MovimientoMonController extends Controller<MovimientoMon> {

    public MovimientoMonController() {
        super(MovimientoMon.class);
    }

    /**
     * La fecha y hora del servidor de la base de datos.
     */
    public Date getSystemDate() {
        EntityManager em = getEntityManager();
        try {
            // The result is cast to Date; a java.sql.Timestamp passes because it is a subclass of
            // Date.
            return (Date) em.createNativeQuery("SELECT NOW()").getSingleResult();
        } finally {
            em.close();
        }
    }

    public void crearConHis(MovimientoMon mm, EntityManager em) {
        em.persist(mm);
        // The flush gives the movement its generated id before the history entry records mmId.
        em.flush();
        HistorialAuxiliar.historialController.create(0, MovimientoMon.class.getSimpleName(), mm.getMmId(), em);
    }
}
