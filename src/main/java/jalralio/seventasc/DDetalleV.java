/*
 * Shows a read-only two-column grid of a VentaGeneral's header fields, bound to the ventaGeneral
 * property through Encabezado. abrir sets the value, repacks so the dialog fits the new text,
 * centres the dialog and shows it. The fields follow only property changes fired by
 * setVentaGeneral.
 */
package jalralio.seventasc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.BindingGroup;

import jalralio.smodulos.VentaGeneral;
import jalralio.sutil.Dialogo;

/**
 * Encabezado de un documento de venta: tipo y folio, fecha, cliente, usuario y total.
 */
public class DDetalleV extends JDialog {

    private VentaGeneral ventaGeneral;
    public static final String PROP_VENTAGENERAL = "ventaGeneral";

    public DDetalleV(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    public void abrir(VentaGeneral vg) {
        // Setting null first forces a change event even when the same object is passed again.
        setVentaGeneral(null);
        setVentaGeneral(vg);
        // Repacks because the labels get their text only now; the constructor's pack ran while
        // they were empty.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public VentaGeneral getVentaGeneral() {
        return ventaGeneral;
    }

    public void setVentaGeneral(VentaGeneral ventaGeneral) {
        VentaGeneral oldVentaGeneral = this.ventaGeneral;
        this.ventaGeneral = ventaGeneral;
        firePropertyChange(PROP_VENTAGENERAL, oldVentaGeneral, ventaGeneral);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Two columns hold one title and its value per row, so the five fields fill five rows.
        pCont = new JPanel(new GridLayout(0, 2, 10, 4));
        pCont.setBackground(new Color(255, 255, 255));
        pCont.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setTitle("Detalle del Documento");
        // The document field joins the type and folio with a space.
        String[][] campos = {{"Documento:", "${ventaGeneral.tipo} ${ventaGeneral.folio}"}, {"Fecha:", "${ventaGeneral.fecha}"},
            {"Cliente:", "${ventaGeneral.cliente.nombre}"}, {"Usuario:", "${ventaGeneral.usuario.usuario}"}, {"Total:", "${ventaGeneral.total}"}};
        Encabezado.agregar(pCont, bindingGroup, this, campos);
        getContentPane().add(pCont, BorderLayout.CENTER);
        bindingGroup.bind();
        pack();
    }

    private JPanel pCont;
    private BindingGroup bindingGroup;
}
