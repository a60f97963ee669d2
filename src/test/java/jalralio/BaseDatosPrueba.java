package jalralio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

import javax.persistence.EntityManagerFactory;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import jalralio.senotacreditoc.PNotaCreditoC;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Base de datos de prueba jalralio_test, creada desde db/jalralio.sql, y el programa iniciado sobre
 * ella como lo inicia Inicio. Los diálogos modales que se abran se cierran solos y sus mensajes se
 * guardan en mensajes.
 */
public class BaseDatosPrueba {

    private static final String URL = "jdbc:mariadb://localhost:3306/";
    /**
     * Si se da, recibe (una vez) el siguiente diálogo que se abra, en lugar de cerrarlo.
     */
    public static volatile Consumer<JDialog> alAbrir;
    public static final List<String> mensajes = Collections.synchronizedList(new ArrayList<>());
    private static EntityManagerFactory emf;

    /**
     * Deja la base de datos con solo las tablas y los registros base, y devuelve la fábrica.
     */
    public static synchronized EntityManagerFactory reiniciar() throws Exception {
        // Connects without a database in the URL so CREATE DATABASE can run before USE.
        try (Connection c = DriverManager.getConnection(URL, "root", ""); Statement s = c.createStatement()) {
            s.execute("CREATE DATABASE IF NOT EXISTS jalralio_test CHARACTER SET utf8mb4");
            s.execute("USE jalralio_test");
            List<String> tablas = new ArrayList<>();
            // Names are collected first and the tables dropped afterwards, because running DROP on
            // the same Statement would close this open ResultSet.
            try (ResultSet rs = s.executeQuery("SHOW TABLES")) {
                while (rs.next()) {
                    tablas.add(rs.getString(1));
                }
            }
            for (String t : tablas) {
                s.execute("DROP TABLE " + t);
            }
            // Each statement in the script must end with ';' directly followed by a newline, or it
            // stays joined to the next one.
            for (String sql : new String(Files.readAllBytes(Paths.get("db/jalralio.sql")), "UTF-8").split(";\n")) {
                // Skips blank pieces, such as the text after the last ';'.
                if (!sql.trim().isEmpty()) {
                    s.execute(sql);
                }
            }
        }
        // The factory and the dialog-closing thread are created once per JVM; later calls only
        // rebuild the tables.
        if (emf == null) {
            Properties p = new Properties();
            p.setProperty("db.url", URL + "jalralio_test");
            p.setProperty("db.usuario", "root");
            p.setProperty("usuario", "admin");
            p.setProperty("caja", "1");
            emf = Inicio.iniciar(p);
            cerrarDialogos();
        }
        // The tables were rebuilt outside JPA, so cached entities from the previous test must not
        // be returned.
        emf.getCache().evictAll();
        mensajes.clear();
        return emf;
    }

    /**
     * Ejecuta sentencias SQL en la base de datos de prueba.
     */
    public static void sql(String... sentencias) throws Exception {
        try (Connection c = DriverManager.getConnection(URL + "jalralio_test", "root", ""); Statement s = c.createStatement()) {
            for (String sql : sentencias) {
                s.execute(sql);
            }
        }
        // Rows changed by plain SQL would otherwise still be served from the JPA cache.
        emf.getCache().evictAll();
    }

    /**
     * El primer valor de una consulta SQL.
     */
    public static Object valor(String consulta) throws Exception {
        try (Connection c = DriverManager.getConnection(URL + "jalralio_test", "root", ""); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(consulta)) {
            // Null when the query returns no rows.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * El primer componente de esa clase dentro del contenedor.
     */
    public static <T> T buscar(Container c, Class<T> clase) {
        for (Component h : c.getComponents()) {
            if (clase.isInstance(h)) {
                return clase.cast(h);
            }
            // Depth-first: a match nested in an earlier child wins over a direct match in a later
            // sibling.
            T t = h instanceof Container ? buscar((Container) h, clase) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Selecciona en la tabla del panel el renglón de esa nota.
     */
    public static void seleccionar(PNotaCreditoC panel, int ncrId) {
        JTable tabla = buscar(panel, JTable.class);
        for (int r = 0; r < tabla.getRowCount(); r++) {
            // Assumes view row r is list element r. If the note is not in the list, nothing is
            // selected.
            if (panel.getNotaCreditoController().getListaElementos().get(r).getNotaCredito().getNcrId() == ncrId) {
                tabla.setRowSelectionInterval(r, r);
            }
        }
    }

    /**
     * La última ventana de esa clase que se creó.
     */
    public static <T> T ventana(Class<T> clase) {
        T t = null;
        // Keeps the last matching window in the order getWindows returns them; null if there is
        // none.
        for (Window w : Window.getWindows()) {
            t = clase.isInstance(w) ? clase.cast(w) : t;
        }
        return t;
    }

    /**
     * Los textos de un reporte lleno.
     */
    public static String texto(JasperPrint jp) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : jp.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Un diálogo se cierra cuando lleva una vuelta abierto, para que su show() haya entrado ya en su
     * ciclo modal.
     */
    private static void cerrarDialogos() {
        // Only touched inside invokeAndWait on the event thread, so a plain HashSet is enough.
        Set<Window> vistos = new HashSet<>();
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            // Only a showing modal dialog with no showing child window is handled,
                            // so a nested dialog closes before its owner.
                            if (!(w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && Arrays.stream(w.getOwnedWindows()).noneMatch(Window::isShowing))) {
                                continue;
                            }
                            // The first sighting only records the dialog. It closes on a later
                            // pass, at least 100 ms afterwards.
                            if (vistos.add(w)) {
                                continue;
                            }
                            vistos.remove(w);
                            // The dialog built by JOptionPane.createDialog holds the option pane
                            // as the first component of its content pane.
                            Object c = ((JDialog) w).getContentPane().getComponentCount() > 0 ? ((JDialog) w).getContentPane().getComponent(0) : null;
                            // The volatile field is read once so the check and the call use the
                            // same consumer.
                            Consumer<JDialog> a = alAbrir;
                            if (c instanceof JOptionPane) {
                                mensajes.add(String.valueOf(((JOptionPane) c).getMessage()));
                            } else if (a != null) {
                                // Cleared before the handover so it answers a single dialog.
                                // invokeLater runs it after this pass, with the dialog still open.
                                alAbrir = null;
                                SwingUtilities.invokeLater(() -> a.accept((JDialog) w));
                                continue;
                            }
                            // Hiding a modal dialog makes its show() return to the code that
                            // opened it.
                            w.setVisible(false);
                        }
                    });
                } catch (Exception ex) {
                    // Logged without leaving the loop, so the thread keeps watching.
                    ex.printStackTrace();
                }
            }
        });
        // Daemon, so it does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
    }
}
