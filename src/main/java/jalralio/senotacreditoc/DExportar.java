/*
 * Asks whether to export all credit notes in the result or only the selected one. The static
 * showDialog builds the dialog, shows it, disposes it and reads the option back. The result is 1
 * for all, 2 for the selected one, and -1 when the dialog closes through Escape or the window
 * frame instead of Aceptar. The result only reflects the user's choice when modal is true;
 * otherwise setVisible returns at once and -1 comes back.
 */
package jalralio.senotacreditoc;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jalralio.sutil.Dialogo;

/**
 * Pregunta qué notas de crédito se exportan: todas las del resultado (1) o la seleccionada (2); -1
 * si se cierra sin elegir.
 */
public class DExportar extends JDialog {

    /**
     * Only Aceptar changes this; any other way of closing leaves -1.
     */
    private int opcion = -1;

    private DExportar(Frame parent, boolean modal, boolean sinSeleccion) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        (sinSeleccion ? rbTodas : rbSeleccionada).setSelected(true);
    }

    /**
     * @param sinSeleccion true cuando no hay una nota seleccionada; entonces se propone exportar todas
     */
    public static int showDialog(Frame parent, boolean modal, boolean sinSeleccion) {
        DExportar d = new DExportar(parent, modal, sinSeleccion);
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
        d.dispose();
        // The field is still readable after dispose.
        return d.opcion;
    }

    private void initComponents() {
        JPanel pCont = new JPanel(new GridLayout(0, 1, 0, 6));
        pCont.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        rbTodas = new JRadioButton("Todas las notas de crédito del resultado");
        rbSeleccionada = new JRadioButton("La nota de crédito seleccionada");
        JButton bAceptar = new JButton("Aceptar");
        ButtonGroup grupo = new ButtonGroup();
        setTitle("Exportar Notas de Crédito");
        setResizable(false);
        for (JRadioButton rb : new JRadioButton[]{rbTodas, rbSeleccionada}) {
            rb.setFont(new Font("Lucida Sans", 1, 12));
            grupo.add(rb);
            pCont.add(rb);
        }
        bAceptar.addActionListener(evt -> {
            // Exactly one radio button is selected, since the constructor preselects one and the
            // group keeps them exclusive.
            opcion = rbTodas.isSelected() ? 1 : 2;
            setVisible(false);
        });
        pCont.add(bAceptar);
        getContentPane().add(pCont);
        pack();
    }

    private JRadioButton rbTodas;
    private JRadioButton rbSeleccionada;
}
