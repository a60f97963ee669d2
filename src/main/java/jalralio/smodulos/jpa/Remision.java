/*
 * Documento entity whose ventaList holds the Venta rows linked through Venta.remision. Being the
 * inverse side, editing that list alone persists nothing.
 */
package jalralio.smodulos.jpa;

import java.util.List;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

@Entity
public class Remision extends Documento {

    @OneToMany(mappedBy = "remision")
    private List<Venta> ventaList;

    public List<Venta> getVentaList() {
        return ventaList;
    }

    public void setVentaList(List<Venta> ventaList) {
        this.ventaList = ventaList;
    }
}
