package jalralio.seselloscfdi;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import jalralio.sreporteslib.Reporte;

/**
 * El acuse de cancelación de un CFDI.
 */
public class AckCan {

    /**
     * Lee el acuse (XML) y devuelve su reporte, que se llena con los folios del propio acuse.
     */
    public static Reporte obtenerAcuseCancelacion(byte[] acuse, String serieFolio) throws JAXBException, ParseException {
        // A new JAXBContext is built on every call.
        Acuse a = (Acuse) JAXBContext.newInstance(Acuse.class).createUnmarshaller().unmarshal(new ByteArrayInputStream(acuse));
        Map<String, Object> p = new HashMap<>();
        p.put("SERIE_FOLIO", serieFolio);
        p.put("RFC_EMISOR", a.getRfcEmisor());
        // Fecha must match yyyy-MM-dd'T'HH:mm:ss and is read as local time with no zone. Any other
        // form throws ParseException.
        p.put("FECHA", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(a.getFecha()));
        // Each Folios entry becomes one row of the report.
        return new Reporte(Reporte.compilar("/jalralio/seselloscfdi/AcuseCancelacion.jrxml"), p, new JRBeanCollectionDataSource(a.getFolios()));
    }
}
