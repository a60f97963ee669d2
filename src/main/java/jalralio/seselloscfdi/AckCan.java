package jalralio.seselloscfdi;

import java.text.ParseException;

import javax.xml.bind.JAXBException;

import jalralio.sreporteslib.Reporte;

public class AckCan {

    public static Reporte obtenerAcuseCancelacion(byte[] acuse, String serieFolio) throws JAXBException, ParseException {
        throw new UnsupportedOperationException();
    }
}
