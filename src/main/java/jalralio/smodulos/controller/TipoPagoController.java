/*
 * Binds the generic Controller operations to TipoPago, adding nothing.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.TipoPago;

public class TipoPagoController extends Controller<TipoPago> {

    public TipoPagoController() {
        super(TipoPago.class);
    }
}
