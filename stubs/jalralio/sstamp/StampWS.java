package jalralio.sstamp;

import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import com.edicom.ediwinws.service.cfdi.CFDiException;

import jalralio.seselloscfdi.Acuse;
import jalralio.smodulos.jpa.SelloDigital;

/**
 * Stand-in del proveedor de certificación: cancela el UUID del emisor y devuelve el acuse de
 * cancelación (XML) con la fecha y el estatus 201, cancelado.
 */
public class StampWS {

    public static byte[] cancelStamp(String rfc, String uuid, SelloDigital sello) throws CFDiException, StampException, RemoteException {
        if (uuid == null || uuid.trim().isEmpty()) {
            throw new CFDiException("UUID no válido");
        }
        Acuse a = new Acuse();
        a.setFecha(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        a.setRfcEmisor(rfc);
        Acuse.Folios f = new Acuse.Folios();
        f.setUuid(uuid);
        f.setEstatusUUID("201");
        a.getFolios().add(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            JAXBContext.newInstance(Acuse.class).createMarshaller().marshal(a, out);
        } catch (JAXBException ex) {
            throw new StampException(ex.getMessage());
        }
        return out.toByteArray();
    }
}
