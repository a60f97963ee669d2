package jalralio.selemento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Usuario;

/**
 * Entrada del menú que crea su PanelElement la primera vez que se selecciona.
 */
public class LazyElement {

    /**
     * Every instance registers itself here on construction so that clase() can find it. Entries
     * are never removed.
     */
    private static final List<LazyElement> elementos = new ArrayList<>();
    private final String clase;
    private final String menu;
    private final String submenu;
    private final String elemento;
    private PanelElement panel;

    public LazyElement(String clase, String menu, String submenu, String elemento) {
        this.clase = clase;
        this.menu = menu;
        this.submenu = submenu;
        this.elemento = elemento;
        elementos.add(this);
    }

    /**
     * Crea e inicia el panel la primera vez; cada selección lo avisa, y las siguientes le devuelven
     * el foco.
     */
    public PanelElement seleccionar(JFrame mainFrame, EntityManagerFactory emf) throws ReflectiveOperationException {
        boolean nuevo = panel == null;
        if (nuevo) {
            // The class must be a PanelElement with an accessible no-argument constructor.
            // Otherwise a ReflectiveOperationException or ClassCastException reaches the caller.
            panel = (PanelElement) Class.forName(clase).getDeclaredConstructor().newInstance();
            panel.iniciar(mainFrame, emf, menu, submenu, elemento);
        }
        // onSelected runs on every selection, including the first one, right after iniciar.
        panel.onSelected();
        if (!nuevo) {
            panel.recuperarFocus();
        }
        return panel;
    }

    /**
     * Si el usuario de esta terminal tiene el permiso de la acción en el elemento de esa clase.
     */
    public static boolean tienePermiso(String clase, String accion) {
        return tienePermiso(HistorialAuxiliar.getUsuario(), clase, accion);
    }

    /**
     * Los permisos del usuario son una lista separada por comas de clase.acción.
     */
    public static boolean tienePermiso(Usuario u, String clase, String accion) {
        // Matching is exact and nothing is trimmed, so "A.b, A.c" grants A.b but not A.c because
        // of the space. A null user or null permissions grant nothing.
        return u != null && u.getPermisos() != null && Arrays.asList(u.getPermisos().split(",")).contains(clase + "." + accion);
    }

    /**
     * La clase del elemento que el menú presenta con esos nombres, o null.
     */
    public static String clase(String menu, String submenu, String elemento) {
        for (LazyElement le : elementos) {
            // The first registered element with the three names wins. The comparison calls equals
            // on the registered names, so those must not be null.
            if (le.menu.equals(menu) && le.submenu.equals(submenu) && le.elemento.equals(elemento)) {
                return le.clase;
            }
        }
        return null;
    }
}
