package jalralio.seusuario.mail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class ArchivoAdjunto {

    public ArchivoAdjunto(String nombre, InputStream reporte, Map<String, Object> parametros) {
    }

    public ArchivoAdjunto(String nombre, InputStream reporte, Map<String, Object> parametros, JRDataSource ds) {
    }

    public ArchivoAdjunto(String nombre, ByteArrayOutputStream datos, String tipoMime) {
    }
}
