package jalralio.sreporteslib;

import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Un reporte listo para llenarse: el reporte compilado, sus parámetros y, si no se llena desde la
 * base de datos, su fuente de datos.
 */
public class Reporte {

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
}
