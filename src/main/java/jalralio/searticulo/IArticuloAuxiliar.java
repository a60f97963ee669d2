package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Quien recibe el artículo elegido en el selector de artículos.
 */
public interface IArticuloAuxiliar {

    /**
     * Called once per choice, before the selector hides.
     */
    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);
}
