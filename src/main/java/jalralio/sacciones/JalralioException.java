package jalralio.sacciones;

/**
 * Error de la cuenta del servicio de facturación.
 */
public class JalralioException extends Exception {

    public JalralioException(String mensaje) {
        super(mensaje);
    }

    /**
     * Devuelve la clave de API de la cuenta, o falla si la empresa no tiene una.
     */
    public static String check(String claveApi) throws JalralioException {
        // A null, empty or whitespace-only key fails. Any other key is returned as given, without
        // trimming.
        if (claveApi == null || claveApi.trim().isEmpty()) {
            throw new JalralioException("La empresa no tiene clave de API del servicio de facturación");
        }
        return claveApi;
    }
}
