package jalralio.sreporteslib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Un reporte listo para llenarse: el reporte compilado, sus parámetros y, si no se llena desde la
 * base de datos, su fuente de datos.
 */
public class Reporte {

    /**
     * Holds the compiled bytes per resource name for the life of the class and is never cleared.
     */
    private static final Map<String, byte[]> compilados = new HashMap<>();
    private final InputStream isRep;
    private final Map<String, Object> hashMap;
    private final JRDataSource ds;

    public Reporte(InputStream isRep, Map<String, Object> hashMap, JRDataSource ds) {
        this.isRep = isRep;
        this.hashMap = hashMap;
        this.ds = ds;
    }

    public InputStream getIsRep() {
        return isRep;
    }

    public Map<String, Object> getHashMap() {
        return hashMap;
    }

    public JRDataSource getDs() {
        return ds;
    }

    /**
     * El reporte compilado del recurso jrxml, que se compila la primera vez que se pide.
     */
    public static synchronized InputStream compilar(String recurso) {
        // Synchronized, so each resource is compiled only once even when callers run concurrently.
        byte[] b = compilados.get(recurso);
        if (b == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Resource names resolve relative to this class's package unless they start with
                // "/".
                JasperCompileManager.compileReportToStream(Reporte.class.getResourceAsStream(recurso), out);
            } catch (JRException ex) {
                // Nothing is cached on failure, so the next call compiles the report again.
                throw new IllegalStateException(ex);
            }
            b = out.toByteArray();
            compilados.put(recurso, b);
        }
        // Returns a fresh stream on each call, so every caller reads from the start.
        return new ByteArrayInputStream(b);
    }
}
