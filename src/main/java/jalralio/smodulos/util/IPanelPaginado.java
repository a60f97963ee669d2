/*
 * Interface for panels that expose the Paginado object that drives their paging.
 */
package jalralio.smodulos.util;

public interface IPanelPaginado {

    Paginado getPaginado();
}
