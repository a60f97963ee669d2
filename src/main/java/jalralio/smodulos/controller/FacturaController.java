/*
 * Invoice controller with only the base find by id.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Factura;

public class FacturaController extends Controller<Factura> {

    public FacturaController() {
        super(Factura.class);
    }
}
