/*
 * Cash movement controller with only the base find by id.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Movimiento;

public class MovimientoController extends Controller<Movimiento> {

    public MovimientoController() {
        super(Movimiento.class);
    }
}
