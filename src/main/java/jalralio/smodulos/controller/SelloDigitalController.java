/*
 * Adds to the generic Controller for SelloDigital a lookup of the row flagged as seleccionado.
 */
package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.SelloDigital;

public class SelloDigitalController extends Controller<SelloDigital> {

    public SelloDigitalController() {
        super(SelloDigital.class);
    }

    /**
     * El sello digital seleccionado, o null cuando no hay ninguno.
     */
    public SelloDigital selloDigitalSeleccionado() {
        EntityManager em = getEntityManager();
        try {
            List<SelloDigital> l = em.createQuery("SELECT s FROM SelloDigital s WHERE s.seleccionado = TRUE", SelloDigital.class).getResultList();
            // If several rows are flagged, the first row of this unordered result is returned. The
            // EntityManager is closed in finally.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
