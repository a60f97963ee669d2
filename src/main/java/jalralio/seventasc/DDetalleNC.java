/*
 * Shows one credit note in a dialog: a grid of labelled header fields and a read-only table of its
 * detail lines. Both are bound through Beans Binding to the notaCredito property. abrir reloads
 * the note by id, fires the property change so the bindings refresh, then centres and shows the
 * dialog. The bindings react only to firePropertyChange, so the note must always be set through
 * setNotaCredito.
 */
package jalralio.seventasc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.controller.NotaCreditoController;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.sutil.Dialogo;

/**
 * Detalle de una nota de crédito: su encabezado y sus renglones. La nota se vuelve a leer al
 * abrirse, para mostrar su estado actual.
 */
public class DDetalleNC extends JDialog {

    private final NotaCreditoController notaCreditoController = new NotaCreditoController();
    private NotaCredito notaCredito;
    /**
     * This name must match the root of every EL expression, so the bindings hear the change.
     */
    public static final String PROP_NOTACREDITO = "notaCredito";

    public DDetalleNC(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        // The factory must be set before abrir, because find creates its entity manager from it.
        notaCreditoController.setEntityManagerFactory(emf);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    public void abrir(NotaCreditoAuxiliar nca) {
        // Setting null first forces a change event even when the reloaded note equals the current
        // one, since firePropertyChange sends nothing when the old and new values are equal and
        // non-null.
        setNotaCredito(null);
        // Reloads the note by id, so the dialog shows its stored state rather than the copy held
        // in the list row.
        setNotaCredito(notaCreditoController.find(nca.getNotaCredito().getNcrId()));
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        NotaCredito oldNotaCredito = this.notaCredito;
        this.notaCredito = notaCredito;
        firePropertyChange(PROP_NOTACREDITO, oldNotaCredito, notaCredito);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Zero rows means any number of rows, with four columns, so two fields (title and value)
        // share a row; the seven fields fill four rows, with the last one half empty.
        pEnc = new JPanel(new GridLayout(0, 4, 10, 4));
        pEnc.setBackground(new Color(255, 255, 255));
        pEnc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setTitle("Detalle de Nota de Crédito");
        // The folio uses serieFolio only when the note has a series; otherwise it shows folioNC.
        String[][] campos = {{"Nota de Crédito:", "${notaCredito.serieNotaCredito != null ? notaCredito.serieFolio : notaCredito.folioNC}"},
            {"Fecha:", "${notaCredito.fecha}"}, {"Cliente:", "${notaCredito.cliente.nombre}"}, {"Moneda:", "${notaCredito.monAbr}"},
            {"Total:", "${notaCredito.moneda1.monId == 1 ? notaCredito.total : notaCredito.monTotal}"}, {"Estado:", "${notaCredito.status == 1 ? 'Vigente' : 'Cancelada'}"},
            {"Doc. Origen:", "${notaCredito.documentoOrig} ${notaCredito.folioOrig}"}};
        Encabezado.agregar(pEnc, bindingGroup, this, campos);

        tDetalle = new JTable();
        tDetalle.setFont(new Font("Lucida Sans", 1, 12));
        // With READ, the table follows the source and never writes back; the columns are also set
        // non-editable.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${notaCredito.detalleNList}"), tDetalle);
        // Each pair holds an EL expression evaluated on one detail line, then the column header.
        String[][] columnas = {{"${articulo.clave}", "Clave"}, {"${articulo.descripcion}", "Descripción"}, {"${cantidad}", "Cantidad"}, {"${precio}", "Precio"}, {"${importe}", "Importe"}};
        for (String[] c : columnas) {
            JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create(c[0]));
            columnBinding.setColumnName(c[1]);
            columnBinding.setEditable(false);
        }
        bindingGroup.addBinding(jTableBinding);
        JScrollPane jScrollPane1 = new JScrollPane(tDetalle);
        jScrollPane1.setPreferredSize(new Dimension(650, 250));

        getContentPane().add(pEnc, BorderLayout.NORTH);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        // Binding comes after all bindings are added to the group; later changes to notaCredito
        // update them.
        bindingGroup.bind();
        pack();
    }

    private JPanel pEnc;
    private JTable tDetalle;
    private BindingGroup bindingGroup;
}
