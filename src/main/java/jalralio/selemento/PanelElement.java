package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel de un elemento del menú. LazyElement lo crea y lo inicia con la ventana principal, la
 * fábrica de EntityManager y los nombres con los que el menú lo presenta.
 */
public abstract class PanelElement extends JPanel {

    private JFrame mainFrame;
    private EntityManagerFactory entityManagerFactory;
    private String nombreMenu;
    private String nombreSubmenu;
    private String nombreElemento;

    /**
     * Fields are set before initEntityManagerFactory runs, so subclasses can already use the
     * getters there. LazyElement calls this once, before the first onSelected.
     */
    public void iniciar(JFrame mainFrame, EntityManagerFactory emf, String menu, String submenu, String elemento) {
        this.mainFrame = mainFrame;
        this.entityManagerFactory = emf;
        this.nombreMenu = menu;
        this.nombreSubmenu = submenu;
        this.nombreElemento = elemento;
        initEntityManagerFactory(emf);
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public String getNombreMenu() {
        return nombreMenu;
    }

    public String getNombreSubmenu() {
        return nombreSubmenu;
    }

    public String getNombreElemento() {
        return nombreElemento;
    }

    /**
     * Se llama cada vez que el elemento se selecciona en el menú.
     */
    public abstract void onSelected();

    /**
     * Devuelve el foco al componente principal cuando el elemento se selecciona de nuevo.
     */
    public abstract void recuperarFocus();

    /**
     * Called once from iniciar with the same factory that getEntityManagerFactory returns.
     */
    public abstract void initEntityManagerFactory(EntityManagerFactory emf);
}
