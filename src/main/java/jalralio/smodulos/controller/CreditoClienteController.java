/*
 * Credit controller; creditoNoPagado marks a client's credit as unpaid inside the caller's
 * transaction.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.CreditoCliente;

public class CreditoClienteController extends Controller<CreditoCliente> {

    public CreditoClienteController() {
        super(CreditoCliente.class);
    }

    public void creditoNoPagado(CreditoCliente credito, EntityManager em) {
        // Loads the managed copy by id, so the change is written when the caller commits.
        em.find(CreditoCliente.class, credito.getCcId()).setPagado(false);
    }
}
