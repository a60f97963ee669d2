package jalralio.secaja;

import jalralio.smodulos.jpa.Caja;

/**
 * Las cajas. cajaSel es la caja de esta terminal, que se carga al iniciar.
 */
public class PCajas {

    /**
     * Set by Inicio.iniciar from the caja property.
     */
    public static Caja cajaSel;
}
