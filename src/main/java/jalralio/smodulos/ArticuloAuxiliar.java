package jalralio.smodulos;

import jalralio.smodulos.jpa.Articulo;

/**
 * El artículo que elige el selector de artículos.
 */
public class ArticuloAuxiliar {

    /**
     * Fixed at construction; the wrapper never changes which article it holds.
     */
    private final Articulo articulo;

    public ArticuloAuxiliar(Articulo articulo) {
        this.articulo = articulo;
    }

    public Articulo getArticulo() {
        return articulo;
    }
}
