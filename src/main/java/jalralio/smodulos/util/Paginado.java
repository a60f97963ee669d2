package jalralio.smodulos.util;

import java.beans.PropertyChangeListener;

/**
 * Resultado dividido en páginas. Las páginas van de 0 a getMaxPag().
 */
public interface Paginado {

    int getPagina();

    void setPagina(int pagina);

    /**
     * This is the last page index, not a page count: a single page gives 0.
     */
    int getMaxPag();

    void addPropertyChangeListener(PropertyChangeListener listener);
}
