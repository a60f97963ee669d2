package jalralio.smodulos.comp;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalralio.smodulos.util.Paginado;

/**
 * Botones de primera, anterior, siguiente y última página sobre un Paginado, con la página actual.
 * Tras cada cambio de página el foco vuelve al primero de los componentes dados.
 */
public class JPagePanel extends JPanel {

    private final Paginado paginado;
    private final JComponent[] componentes;
    private final JLabel lPagina = new JLabel();

    public JPagePanel(Paginado paginado, JComponent[] componentes) {
        super(new FlowLayout(FlowLayout.CENTER, 5, 0));
        this.paginado = paginado;
        this.componentes = componentes;
        setOpaque(false);
        // Step codes: -2 and 2 jump to the ends, and -1 and 1 move one page (see mover).
        add(boton("<<", -2));
        add(boton("<", -1));
        add(lPagina);
        add(boton(">", 1));
        add(boton(">>", 2));
        // Any property change refreshes the label.
        paginado.addPropertyChangeListener(evt -> actualizar());
        actualizar();
    }

    private JButton boton(String texto, final int paso) {
        JButton b = new JButton(texto);
        // The buttons never take focus, so focus stays with the components.
        b.setFocusable(false);
        b.addActionListener(evt -> mover(paso));
        return b;
    }

    /**
     * -2 va a la primera página, -1 a la anterior, 1 a la siguiente y 2 a la última.
     */
    private void mover(int paso) {
        int p = paso == -2 ? 0 : paso == 2 ? paginado.getMaxPag() : paginado.getPagina() + paso;
        // Keeps p within 0..maxPag and skips setting the same page again.
        if (p >= 0 && p <= paginado.getMaxPag() && p != paginado.getPagina()) {
            paginado.setPagina(p);
        }
        // Focus returns even when the page did not change.
        if (componentes.length > 0) {
            componentes[0].requestFocusInWindow();
        }
    }

    private void actualizar() {
        // Pages count from 0 internally, so page 0 with max 4 reads "Página 1 de 5".
        lPagina.setText("Página " + (paginado.getPagina() + 1) + " de " + (paginado.getMaxPag() + 1));
    }
}
