package jalralio.smodulos.controller;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Movimiento;

public class CajaController extends Controller<Caja> {

    public CajaController() {
        super(Caja.class);
    }

    /**
     * Lleva el movimiento al saldo de la caja: el tipo 1 es un ingreso, cualquier otro un retiro.
     */
    public void movimientoCaja(Caja caja, Movimiento m, EntityManager em) {
        // Works on the copy managed by em, so the balance is saved with em's transaction. A
        // balance of 100 with an income of 20 gives 120.
        Caja c = em.find(Caja.class, caja.getCajId());
        c.setSaldo(m.getTipo() == 1 ? c.getSaldo().add(m.getTotal()) : c.getSaldo().subtract(m.getTotal()));
    }
}
