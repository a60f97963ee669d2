/*
 * Company controller with only the base find by id.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Empresa;

public class EmpresaController extends Controller<Empresa> {

    public EmpresaController() {
        super(Empresa.class);
    }
}
