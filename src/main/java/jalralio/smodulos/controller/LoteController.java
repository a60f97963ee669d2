/*
 * Lot controller whose methods work inside the caller's entity manager and transaction: they
 * adjust a lot's current stock, or merge a lot and record an edit in the history.
 */
package jalralio.smodulos.controller;

import java.math.BigDecimal;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Lote;

public class LoteController extends Controller<Lote> {

    public LoteController() {
        super(Lote.class);
    }

    /**
     * Suma la cantidad (negativa para restar) a la existencia actual del lote.
     */
    public void updateExistenciaActualNC(Lote lote, BigDecimal cantidad, EntityManager em) {
        // Reloads the managed lot; for example, stock 10 with cantidad -3 leaves 7.
        Lote l = em.find(Lote.class, lote.getLotId());
        l.setExisActual(l.getExisActual().add(cantidad));
    }

    public Historial editarConHis(Lote lote, EntityManager em) {
        em.merge(lote);
        // History type 1 (edit) is recorded under the id of the lot passed in.
        return HistorialAuxiliar.historialController.create(1, Lote.class.getSimpleName(), lote.getLotId(), em);
    }
}
