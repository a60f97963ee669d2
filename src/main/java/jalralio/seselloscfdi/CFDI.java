package jalralio.seselloscfdi;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.sreporteslib.Reporte;

public class CFDI {

    public static Reporte obtenerNotaCredito(Integer ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi, VentaConf vc, Moneda moneda, int decimales) {
        throw new UnsupportedOperationException();
    }

    public static Reporte obtenerNotaCreditoCFDI(Integer ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi, VentaConf vc, Moneda moneda, int decimales) {
        throw new UnsupportedOperationException();
    }
}
