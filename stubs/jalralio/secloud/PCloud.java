package jalralio.secloud;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Monedero;

/**
 * Stand-in de la nube: el saldo del monedero se lee del monedero local, y la sincronización toma los
 * monederos que esperan en la cola MONEDEROPOREDITAR.
 */
public class PCloud {

    private static EntityManagerFactory emf;

    public static void setEntityManagerFactory(EntityManagerFactory emf) {
        PCloud.emf = emf;
    }

    /**
     * El saldo del monedero del cliente, o null si no se puede obtener.
     */
    public static BigDecimal saldoMonedero(Cliente cliente) {
        EntityManager em = emf.createEntityManager();
        try {
            List<Monedero> l = em.createQuery("SELECT m FROM Monedero m WHERE m.cliente.cliId = :c", Monedero.class).setParameter("c", cliente.getCliId()).getResultList();
            if (l.isEmpty()) {
                return null;
            }
            BasicTextEncryptor bte = new BasicTextEncryptor();
            bte.setPassword(cliente.getCliId() + "");
            return new BigDecimal(bte.decrypt(l.get(0).getSaldo()));
        } finally {
            em.close();
        }
    }

    public static void sincronizarMonederoElectronico() {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            em.createNativeQuery("DELETE FROM MONEDEROPOREDITAR").executeUpdate();
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }
}
