/*
 * Wallet controller working inside the caller's transaction. editarConHis merges a wallet and
 * records the edit in the history; registrarMonederoPorEditar adds a queue row pairing the client
 * with that history entry.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Monedero;

public class MonederoController extends Controller<Monedero> {

    public MonederoController() {
        super(Monedero.class);
    }

    public Historial editarConHis(Monedero monedero, EntityManager em) {
        em.merge(monedero);
        return HistorialAuxiliar.historialController.create(1, Monedero.class.getSimpleName(), monedero.getMonId(), em);
    }

    /**
     * Deja el monedero del cliente en la cola que la nube sincroniza.
     */
    public void registrarMonederoPorEditar(Integer cliId, Historial historial, EntityManager em) {
        // Needs the history entry's id, which is available because HistorialController.create
        // flushes before returning.
        em.createNativeQuery("INSERT INTO MONEDEROPOREDITAR (CLIID, HISID) VALUES (?, ?)").setParameter(1, cliId).setParameter(2, historial.getHisId()).executeUpdate();
    }
}
