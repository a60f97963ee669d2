package jalralio.seimpresoras;

import jalralio.smodulos.print.Impresora;

/**
 * Las impresoras. notaCredito son las opciones de impresión de las notas de crédito, que se cargan
 * al iniciar; null cuando no hay impresora configurada.
 */
public class PImpresoras {

    /**
     * Set by Inicio.iniciar only when impresora.notaCredito.detalle is configured.
     */
    public static Impresora notaCredito;
}
