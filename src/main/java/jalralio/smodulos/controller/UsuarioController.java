/*
 * Adds two single-row lookups to the generic Controller for Usuario: a user's default Mail account
 * and a user by login name. Each opens its own EntityManager and closes it before returning.
 */
package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

public class UsuarioController extends Controller<Usuario> {

    public UsuarioController() {
        super(Usuario.class);
    }

    /**
     * La cuenta de correo predeterminada del usuario, o null cuando no tiene.
     */
    public Mail getMailPredeterminado(Usuario u) {
        EntityManager em = getEntityManager();
        try {
            // Only u's usuId is used, so u must already be persisted. If several accounts are
            // marked default, the first row of an unordered result is returned.
            List<Mail> l = em.createQuery("SELECT m FROM Mail m WHERE m.usuario.usuId = :u AND m.predeterminado = TRUE", Mail.class).setParameter("u", u.getUsuId()).getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }

    /**
     * El usuario con ese nombre, o null.
     */
    public Usuario buscar(String usuario) {
        EntityManager em = getEntityManager();
        try {
            // Exact match on the name. If names repeat, the first row returned wins.
            List<Usuario> l = em.createQuery("SELECT u FROM Usuario u WHERE u.usuario = :u", Usuario.class).setParameter("u", usuario).getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
