/*
 * Maps the cancellation acknowledgment XML through JAXB field access. The root element carries
 * Fecha and RfcEmisor attributes, and each repeated Folios child carries the UUID and EstatusUUID
 * elements. The package namespace applies to all of them. The date stays as raw text, which AckCan
 * parses.
 */
package jalralio.seselloscfdi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * El acuse de cancelación del SAT: fecha, RFC del emisor y el estatus de cada UUID cancelado.
 */
@XmlRootElement(name = "Acuse")
@XmlAccessorType(XmlAccessType.FIELD)
public class Acuse {

    /**
     * Kept as text; AckCan parses it with the pattern yyyy-MM-dd'T'HH:mm:ss.
     */
    @XmlAttribute(name = "Fecha")
    private String fecha;
    @XmlAttribute(name = "RfcEmisor")
    private String rfcEmisor;
    /**
     * Each Folios element becomes one list item; the initializer gives an empty list when the XML
     * has none.
     */
    @XmlElement(name = "Folios")
    private List<Folios> folios = new ArrayList<>();

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getRfcEmisor() {
        return rfcEmisor;
    }

    public void setRfcEmisor(String rfcEmisor) {
        this.rfcEmisor = rfcEmisor;
    }

    public List<Folios> getFolios() {
        return folios;
    }

    /**
     * Has no root annotation because it is only read as a child of Acuse.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Folios {

        @XmlElement(name = "UUID")
        private String uuid;
        @XmlElement(name = "EstatusUUID")
        private String estatusUUID;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getEstatusUUID() {
            return estatusUUID;
        }

        public void setEstatusUUID(String estatusUUID) {
            this.estatusUUID = estatusUUID;
        }
    }
}
