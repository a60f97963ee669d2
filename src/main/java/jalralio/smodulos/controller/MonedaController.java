/*
 * Keeps a cached list of active currencies. The list is empty until updateListaMonedas runs, and
 * the getter returns the cache without touching the database.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Moneda;

public class MonedaController extends Controller<Moneda> {

    private List<Moneda> listaMonedas = new ArrayList<>();

    public MonedaController() {
        super(Moneda.class);
    }

    /**
     * Vuelve a leer las monedas activas.
     */
    public void updateListaMonedas() {
        EntityManager em = getEntityManager();
        try {
            // Replaces the list instead of refilling it, so a list obtained earlier keeps its old
            // contents. Currencies are sorted by id.
            listaMonedas = em.createQuery("SELECT m FROM Moneda m WHERE m.status = 1 ORDER BY m.monId", Moneda.class).getResultList();
        } finally {
            em.close();
        }
    }

    public List<Moneda> getListaMonedas() {
        return listaMonedas;
    }
}
