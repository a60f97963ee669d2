package jalralio.sstamp;

import java.rmi.RemoteException;

import com.edicom.ediwinws.service.cfdi.CFDiException;

import jalralio.smodulos.jpa.SelloDigital;

/**
 * Stand-in del proveedor de certificación.
 */
public class StampWS {

    public static byte[] cancelStamp(String rfc, String uuid, SelloDigital sello) throws CFDiException, StampException, RemoteException {
        throw new StampException("TODO");
    }
}
