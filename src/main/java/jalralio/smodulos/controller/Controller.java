package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Base de los controladores: cada llamada a getEntityManager crea un EntityManager nuevo que cierra
 * quien lo pidió.
 */
public abstract class Controller<T> {

    private final Class<T> entidad;
    private EntityManagerFactory emf;

    protected Controller(Class<T> entidad) {
        this.entidad = entidad;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        // emf must be set first, otherwise this throws NullPointerException.
        return emf.createEntityManager();
    }

    public T find(Object id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(entidad, id);
        } finally {
            // The returned entity is detached, because its EntityManager is already closed.
            em.close();
        }
    }
}
