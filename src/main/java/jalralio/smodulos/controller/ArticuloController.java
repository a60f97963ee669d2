package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.DetalleN;
import jalralio.smodulos.jpa.DetallePaqN;
import jalralio.smodulos.jpa.Historial;

public class ArticuloController extends Controller<Articulo> {

    public ArticuloController() {
        super(Articulo.class);
    }

    /**
     * Los artículos (a lo más 100) cuya clave, o también su descripción, contiene el texto; los
     * servicios solo si se piden.
     */
    public List<Articulo> buscar(String texto, boolean soloClave, boolean servicios) {
        EntityManager em = getEntityManager();
        try {
            // The parentheses keep the service filter on both the key and the description matches.
            // A % or _ in texto acts as a wildcard.
            return em.createQuery("SELECT a FROM Articulo a WHERE (a.clave LIKE :t" + (soloClave ? "" : " OR a.descripcion LIKE :t") + ")"
                    + (servicios ? "" : " AND a.servicio = FALSE") + " ORDER BY a.descripcion", Articulo.class).setParameter("t", "%" + texto + "%").setMaxResults(100).getResultList();
        } finally {
            // The results are returned after close, detached from em.
            em.close();
        }
    }

    /**
     * Saca de nuevo del inventario lo que la nota de crédito devolvió: el artículo del renglón, o
     * los componentes si es un paquete. Solo cuentan los renglones marcados con movimiento (1).
     */
    public void updateExistenciaCancelarNC(DetalleN dn, Historial his, EntityManager em) {
        // A line with package components uses only their flags, and its own flag is ignored.
        if (dn.getDetallePaqNList() == null || dn.getDetallePaqNList().isEmpty()) {
            if (dn.getMovNotC() == 1) {
                restarExistencia(dn.getArticulo(), dn.getCantidad(), em);
            }
        } else {
            for (DetallePaqN dpn : dn.getDetallePaqNList()) {
                if (dpn.getMovNotC() == 1) {
                    restarExistencia(dpn.getArticulo1(), dpn.getCantidad(), em);
                }
            }
        }
    }

    private void restarExistencia(Articulo a, BigDecimal cantidad, EntityManager em) {
        // Changes the copy managed by em, so the new stock is saved when em commits. Stock 10
        // minus 3 leaves 7.
        Articulo am = em.find(Articulo.class, a.getArtId());
        am.setExistencia(am.getExistencia().subtract(cantidad));
    }
}
