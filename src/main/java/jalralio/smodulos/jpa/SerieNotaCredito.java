/*
 * JPA entity for a credit-note series: an identity key and the serie text that
 * NotaCredito.getSerieFolio puts before the hyphen. Many NotaCredito rows can refer to one series
 * through their many-to-one link.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class SerieNotaCredito implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer sncId;
    private String serie;

    public Integer getSncId() {
        return sncId;
    }

    public void setSncId(Integer sncId) {
        this.sncId = sncId;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }
}
