package jalralio.seselloscfdi;

import java.util.HashMap;
import java.util.Map;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.sreporteslib.Reporte;

/**
 * Los reportes imprimibles de las notas de crédito, que se llenan desde la base de datos.
 */
public class CFDI {

    /**
     * Same report as obtenerNotaCreditoCFDI, but titled "Nota de Crédito" and with CFDI false.
     */
    public static Reporte obtenerNotaCredito(Integer ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi, VentaConf vc, Moneda moneda, int decimales) {
        return notaCredito(ncrId, detalle, caracteristicas, clave, "Nota de Crédito", false, vc, moneda, decimales);
    }

    public static Reporte obtenerNotaCreditoCFDI(Integer ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi, VentaConf vc, Moneda moneda, int decimales) {
        // The title is "Nota de Crédito CFDI " followed by versionCfdi as given.
        return notaCredito(ncrId, detalle, caracteristicas, clave, "Nota de Crédito CFDI " + versionCfdi, true, vc, moneda, decimales);
    }

    /**
     * Los renglones se imprimen si detalle, con la clave del artículo si clave y con los lotes si
     * caracteristicas. Las cantidades llevan los decimales de la configuración de ventas y los
     * importes los de la nota.
     */
    private static Reporte notaCredito(Integer ncrId, boolean detalle, boolean caracteristicas, boolean clave, String titulo, boolean cfdi, VentaConf vc, Moneda moneda, int decimales) {
        Map<String, Object> p = new HashMap<>();
        p.put("NCR_ID", ncrId);
        p.put("DETALLE", detalle);
        p.put("CARACTERISTICAS", caracteristicas);
        p.put("CLAVE", clave);
        p.put("TITULO", titulo);
        p.put("CFDI", cfdi);
        // vc and moneda must not be null. Quantities use the sales configuration's decimals, while
        // amounts use decimales.
        p.put("DECIMALES_CANTIDAD", vc.getDecimales());
        p.put("MONEDA", moneda.getAbr());
        p.put("DECIMALES", decimales);
        // No data source is passed, so the report is filled from the database by NCR_ID.
        return new Reporte(Reporte.compilar("/jalralio/seselloscfdi/NotaCredito.jrxml"), p, null);
    }
}
