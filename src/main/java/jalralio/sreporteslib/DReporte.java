/*
 * Dialog that shows one JRViewer at a time in the center of its content pane and opens at 800 by
 * 650 pixels, centered on its parent. Escape hides it.
 */
package jalralio.sreporteslib;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

import net.sf.jasperreports.swing.JRViewer;

import jalralio.sutil.Dialogo;

/**
 * Muestra un reporte lleno en el visor de JasperReports.
 */
public class DReporte extends JDialog {

    private JRViewer visor;

    public DReporte(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Reporte");
        Dialogo.addEscapeListener(this);
    }

    public void setVisor(JRViewer visor) {
        // Removes the old viewer first, so a second call does not leave it inside the content
        // pane.
        if (this.visor != null) {
            getContentPane().remove(this.visor);
        }
        this.visor = visor;
        getContentPane().add(visor, BorderLayout.CENTER);
    }

    public void abrir() {
        setSize(800, 650);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
}
