package jalralio.sstamp;

/**
 * Stand-in: error al timbrar o cancelar con el proveedor de certificación.
 */
public class StampException extends Exception {

    public StampException(String mensaje) {
        super(mensaje);
    }
}
