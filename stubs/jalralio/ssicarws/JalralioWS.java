package jalralio.ssicarws;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in del servicio de la cuenta de timbres. Los timbres se compran: cada cuenta tiene 0 hasta
 * que la llamada de una prueba le da timbres con darTimbres. Guarda las cancelaciones que se le
 * informan.
 */
public class JalralioWS {

    public static JalralioWS jalralioWS = new JalralioWS();
    private final Map<String, Integer> cuentas = new HashMap<>();
    private final List<String> cancelaciones = new ArrayList<>();
    private int timbres;

    /**
     * Lee los timbres disponibles de la cuenta.
     */
    public void actualizarTimbres(String usuario, String password, String claveApi) throws RemoteException {
        timbres = cuentas.getOrDefault(usuario, 0);
    }

    public int getTimbres() {
        return timbres;
    }

    /**
     * Registra la cancelación del documento cuyo código QR es cod, que usa un timbre de la cuenta.
     */
    public void cancelar(String usuario, String password, String cod, String claveApi, int tipo) throws RemoteException {
        cancelaciones.add(cod);
        cuentas.merge(usuario, -1, Integer::sum);
        timbres = cuentas.get(usuario);
    }

    public List<String> getCancelaciones() {
        return cancelaciones;
    }

    public void darTimbres(String usuario, int cantidad) {
        cuentas.merge(usuario, cantidad, Integer::sum);
    }
}
