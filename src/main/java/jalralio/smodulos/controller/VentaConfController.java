/*
 * Binds the generic Controller operations to VentaConf, adding nothing.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.VentaConf;

public class VentaConfController extends Controller<VentaConf> {

    public VentaConfController() {
        super(VentaConf.class);
    }
}
