/*
 * SwingWorker whose four-argument execute covers the component's window with a colored glass pane
 * holding a message, then starts the background work. done() hides that cover, puts back the
 * previous glass pane and calls get() so failures from doInBackground are logged. rootPane and
 * glassPaneAnterior carry state from execute to done. If only the plain execute() is called,
 * rootPane stays null and done skips the restore.
 */
package jalralio.sutil.com;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Tarea en segundo plano que, mientras corre, cubre la ventana del componente con un panel del
 * color dado y un mensaje, de modo que la ventana no recibe clics.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Void> {

    private JRootPane rootPane;
    private Component glassPaneAnterior;

    public void execute(final Color color, Component componente, String mensaje, Icon icono) {
        rootPane = SwingUtilities.getRootPane(componente);
        // With no root pane, for example a component not yet in a window, no cover is shown but
        // the work still runs.
        if (rootPane != null) {
            JPanel cubierta = new JPanel(new BorderLayout()) {
                @Override
                protected void paintComponent(Graphics g) {
                    g.setColor(color);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
            };
            // Not opaque, so Swing paints what lies beneath first; a translucent color then lets
            // the window show through.
            cubierta.setOpaque(false);
            // An empty mouse listener makes the cover consume mouse events, so clicks never reach
            // the window below it.
            cubierta.addMouseListener(new MouseAdapter() {
            });
            JLabel l = new JLabel(mensaje, icono, JLabel.CENTER);
            l.setFont(new Font("Lucida Sans", Font.BOLD, 14));
            cubierta.add(l);
            // Saved before being replaced so done() can put it back.
            glassPaneAnterior = rootPane.getGlassPane();
            rootPane.setGlassPane(cubierta);
            cubierta.setVisible(true);
        }
        execute();
    }

    @Override
    protected void done() {
        if (rootPane != null) {
            rootPane.getGlassPane().setVisible(false);
            rootPane.setGlassPane(glassPaneAnterior);
        }
        // get() rethrows any exception from doInBackground wrapped in an ExecutionException.
        // Without this call, such failures would leave no trace.
        try {
            get();
        } catch (Exception ex) {
            Logger.getLogger(GlassPaneWorker.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
