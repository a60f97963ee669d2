/*
 * JPA entity that stores three files of a CFDI document as byte arrays in large-object columns:
 * cfdi, cbb and ackCan. NotaCredito links to it one-to-one and owns that foreign key, so this side
 * has no reference back.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

@Entity
public class XmlCfdi implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer xcId;
    @Lob
    private byte[] cfdi;
    @Lob
    private byte[] cbb;
    @Lob
    private byte[] ackCan;

    public Integer getXcId() {
        return xcId;
    }

    public void setXcId(Integer xcId) {
        this.xcId = xcId;
    }

    public byte[] getCfdi() {
        return cfdi;
    }

    public void setCfdi(byte[] cfdi) {
        this.cfdi = cfdi;
    }

    public byte[] getCbb() {
        return cbb;
    }

    public void setCbb(byte[] cbb) {
        this.cbb = cbb;
    }

    public byte[] getAckCan() {
        return ackCan;
    }

    public void setAckCan(byte[] ackCan) {
        this.ackCan = ackCan;
    }
}
