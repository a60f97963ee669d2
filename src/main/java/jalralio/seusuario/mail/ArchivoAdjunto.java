package jalralio.seusuario.mail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;

import javax.activation.DataSource;
import javax.mail.util.ByteArrayDataSource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;

/**
 * Un archivo adjunto de correo: un archivo ya hecho, o un reporte que se llena y se adjunta en PDF
 * al enviarse.
 */
public class ArchivoAdjunto {

    private final String nombre;
    private InputStream reporte;
    private Map<String, Object> parametros;
    private JRDataSource ds;
    private byte[] datos;
    /**
     * Reports always export as PDF; only the byte constructor sets another type.
     */
    private String tipoMime = "application/pdf";

    /**
     * Un reporte que se llena desde la base de datos al enviarse.
     */
    public ArchivoAdjunto(String nombre, InputStream reporte, Map<String, Object> parametros) {
        this.nombre = nombre;
        // The fill reads this stream to its end, so one stream gives one filled report.
        this.reporte = reporte;
        this.parametros = parametros;
    }

    /**
     * Un reporte que se llena desde su propia fuente de datos.
     */
    public ArchivoAdjunto(String nombre, InputStream reporte, Map<String, Object> parametros, JRDataSource ds) {
        this(nombre, reporte, parametros);
        this.ds = ds;
    }

    public ArchivoAdjunto(String nombre, ByteArrayOutputStream datos, String tipoMime) {
        this.nombre = nombre;
        // The bytes are taken now, so later writes to datos do not reach the attachment.
        this.datos = datos.toByteArray();
        this.tipoMime = tipoMime;
    }

    public String getNombre() {
        return nombre;
    }

    public DataSource getDataSource(Connection c) throws JRException {
        byte[] b = datos;
        // Ready bytes skip the fill, and c is then unused. A report fills from ds when given,
        // otherwise through c.
        if (b == null) {
            b = JasperExportManager.exportReportToPdf(ds != null ? JasperFillManager.fillReport(reporte, parametros, ds) : JasperFillManager.fillReport(reporte, parametros, c));
        }
        return new ByteArrayDataSource(b, tipoMime);
    }
}
