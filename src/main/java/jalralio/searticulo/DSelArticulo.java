/*
 * Searches articles while the user types and lets them pick one. Each insert or removal in the
 * search field reruns the query. The query replaces listaArticulos through a property-change
 * setter, which the read-only table binding follows, and the table's selected row is bound back
 * into articulo. Enter or a double click on the table wraps the selected article in an
 * ArticuloAuxiliar, hands it to the receiver and hides the dialog. abrir has to set the search
 * mode, the minimum length and the decimal places before showing it. The dialog is hidden, not
 * disposed, so later abrir calls reuse it.
 */
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.Dialogo;

/**
 * Búsqueda y selección de un artículo. El artículo elegido (Enter o doble clic) se entrega a quien
 * abrió el diálogo; Escape lo cierra sin elegir.
 */
public class DSelArticulo extends JDialog {

    private final ArticuloController articuloController = new ArticuloController();
    private final IArticuloAuxiliar iArticuloAuxiliar;
    /**
     * Fixed per instance; passed to every query.
     */
    private final boolean servicios;
    private boolean soloClave;
    /**
     * Minimum length of the trimmed text before a non-empty search runs.
     */
    private int minimo;
    /**
     * Read by the Existencia renderer each time a cell is painted, so a new value in abrir applies
     * to the next repaint.
     */
    private int decimales;
    /**
     * Starts empty so the table binding has a list from the first bind.
     */
    private List<Articulo> listaArticulos = new ArrayList<>();
    public static final String PROP_LISTAARTICULOS = "listaArticulos";
    /**
     * Kept in step with the table selection by the binding; null while no row is selected.
     */
    private Articulo articulo;
    public static final String PROP_ARTICULO = "articulo";

    /**
     * @param servicios si también se listan los artículos de servicio
     */
    public DSelArticulo(Frame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar iaa, boolean servicios) {
        super(parent, modal);
        articuloController.setEntityManagerFactory(emf);
        this.iArticuloAuxiliar = iaa;
        this.servicios = servicios;
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * @param campo 1 busca en la clave y la descripción; cualquier otro valor, solo en la clave
     * @param minimo caracteres que se escriben antes de buscar (sin texto se listan todos)
     * @param decimales decimales con que se muestra la existencia
     * @param busqueda texto inicial de la búsqueda
     */
    public void abrir(int campo, int minimo, int decimales, String busqueda) {
        // campo 1 gives soloClave false (key and description); campo 2 gives true (key only).
        this.soloClave = campo != 1;
        this.minimo = minimo;
        this.decimales = decimales;
        // Mode and minimum are set before this because setText fires the document listener, which
        // searches with them. The explicit buscar below covers cases where no document event
        // fires, such as an empty text set on an empty field.
        tfBuscar.setText(busqueda);
        buscar();
        tfBuscar.requestFocus();
        setLocationRelativeTo(getParent());
        // Blocks here only when the dialog was built modal.
        setVisible(true);
    }

    private void buscar() {
        String t = tfBuscar.getText().trim();
        // With minimo 3, "ab" leaves the previous results untouched, "abc" searches, and an empty
        // text lists everything.
        if (t.isEmpty() || t.length() >= minimo) {
            setListaArticulos(articuloController.buscar(t, soloClave, servicios));
        }
    }

    private void elegir() {
        // Without a selected row nothing happens and the dialog stays open.
        if (articulo != null) {
            iArticuloAuxiliar.setArticuloAuxiliar(new ArticuloAuxiliar(articulo));
            setVisible(false);
        }
    }

    public List<Articulo> getListaArticulos() {
        return listaArticulos;
    }

    public void setListaArticulos(List<Articulo> listaArticulos) {
        List<Articulo> oldListaArticulos = this.listaArticulos;
        this.listaArticulos = listaArticulos;
        // Firing the change is what refreshes the table; assigning the field directly would leave
        // the binding unaware.
        firePropertyChange(PROP_LISTAARTICULOS, oldListaArticulos, listaArticulos);
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        Articulo oldArticulo = this.articulo;
        this.articulo = articulo;
        firePropertyChange(PROP_ARTICULO, oldArticulo, articulo);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        tfBuscar = new JTextField();
        tArticulos = new JTable();

        setTitle("Seleccionar Artículo");
        tfBuscar.setFont(new Font("Lucida Sans", 1, 12));
        // Typing and deleting both rerun the search; changedUpdate only reports attribute changes,
        // so it is left empty.
        tfBuscar.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                buscar();
            }

            public void removeUpdate(DocumentEvent e) {
                buscar();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Enter in the search field moves to the table and selects the first row, so a second
        // Enter chooses it.
        tfBuscar.addActionListener(evt -> {
            if (tArticulos.getRowCount() > 0) {
                tArticulos.requestFocusInWindow();
                tArticulos.getSelectionModel().setSelectionInterval(0, 0);
            }
        });

        tArticulos.setFont(new Font("Lucida Sans", 1, 12));
        tArticulos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${listaArticulos}"), tArticulos);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${existencia}"));
        columnBinding.setColumnName("Existencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Read-only binding: the table selection drives articulo, never the reverse.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, tArticulos, BeanProperty.create("selectedElement"), this, BeanProperty.create("articulo"));
        bindingGroup.addBinding(binding);
        // Set after jTableBinding.bind because the bound model creates the columns; index 2 is
        // Existencia. With decimales 2, a stock of 2.345 shows as 2.35 (HALF_UP), and
        // toPlainString avoids exponent notation.
        tArticulos.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setHorizontalAlignment(RIGHT);
                setText(value == null ? "" : ((BigDecimal) value).setScale(decimales, RoundingMode.HALF_UP).toPlainString());
            }
        });
        tArticulos.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming the key keeps JTable's own Enter handling from moving the
                    // selection to the next row before elegir reads it.
                    evt.consume();
                    elegir();
                }
            }
        });
        tArticulos.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    elegir();
                }
            }
        });
        JScrollPane jScrollPane1 = new JScrollPane(tArticulos);
        jScrollPane1.setPreferredSize(new Dimension(550, 300));

        getContentPane().add(tfBuscar, BorderLayout.NORTH);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        bindingGroup.bind();
        pack();
    }

    private JTextField tfBuscar;
    private JTable tArticulos;
    private BindingGroup bindingGroup;
}
