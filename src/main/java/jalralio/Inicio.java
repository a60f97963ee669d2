/*
 * Reads a UTF-8 properties file, either the path given as the first argument or the default name,
 * and builds the JPA factory from its db.* entries. It then stores this terminal's user, cash
 * register and credit-note print options in static fields that other classes read. The same
 * factory is handed to the cloud module and the shared mail window. Only after that does it open,
 * on the Swing event thread, a frame that hosts the credit-note panel under a toolbar built from
 * that panel's actions.
 */
package jalralio;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.ResourceMap;

import jalralio.secaja.PCajas;
import jalralio.secloud.PCloud;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.senotacreditoc.PNotaCreditoC;
import jalralio.seusuario.FEMail;
import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.CajaController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.print.Impresora;

/**
 * Inicio del programa: lee la configuración (jalralio.properties, u otro archivo dado como
 * argumento), prepara la base de datos y la terminal, y abre la ventana principal.
 */
public class Inicio {

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        // With no argument, the file is looked up by name in the working directory; a missing file
        // throws out of main before any database work.
        try (Reader r = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "jalralio.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        final EntityManagerFactory emf = iniciar(p);
        // The window is built on the event dispatch thread, and only after iniciar has filled the
        // static fields that the panel reads.
        SwingUtilities.invokeLater(() -> abrirVentana(emf));
    }

    /**
     * Crea la fábrica de EntityManager y carga el usuario, la caja y la impresora de esta terminal.
     */
    public static EntityManagerFactory iniciar(Properties p) {
        Map<String, Object> m = new HashMap<>();
        m.put("javax.persistence.jdbc.url", p.getProperty("db.url"));
        m.put("javax.persistence.jdbc.user", p.getProperty("db.usuario"));
        // The password is only passed when it is non-empty, so an absent or empty db.password
        // leaves the persistence unit's own setting in effect.
        if (!p.getProperty("db.password", "").isEmpty()) {
            m.put("javax.persistence.jdbc.password", p.getProperty("db.password"));
        }
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU", m);
        UsuarioController uc = new UsuarioController();
        uc.setEntityManagerFactory(emf);
        // The user is stored globally; LazyElement.tienePermiso reads it, and a null user there
        // means no permission at all.
        HistorialAuxiliar.setUsuario(uc.buscar(p.getProperty("usuario")));
        CajaController cc = new CajaController();
        cc.setEntityManagerFactory(emf);
        // A missing or non-numeric caja entry makes Integer.valueOf throw NumberFormatException,
        // which aborts startup.
        PCajas.cajaSel = cc.find(Integer.valueOf(p.getProperty("caja")));
        // The detalle key decides whether print options exist; without it PImpresoras.notaCredito
        // stays null. Missing caracteristicas or clave entries parse as false.
        if (p.getProperty("impresora.notaCredito.detalle") != null) {
            PImpresoras.notaCredito = new Impresora(Boolean.parseBoolean(p.getProperty("impresora.notaCredito.detalle")),
                    Boolean.parseBoolean(p.getProperty("impresora.notaCredito.caracteristicas")), Boolean.parseBoolean(p.getProperty("impresora.notaCredito.clave")));
        }
        PCloud.setEntityManagerFactory(emf);
        PUsuarios.fEMail = new FEMail(emf);
        return emf;
    }

    /**
     * La ventana principal con el elemento de notas de crédito y un botón por cada acción que tiene
     * texto.
     */
    private static void abrirVentana(EntityManagerFactory emf) {
        JFrame f = new JFrame("Notas de Crédito de Clientes");
        try {
            // Registering and selecting the element at once builds the panel by reflection and
            // starts it with this frame and factory. It also makes these menu names resolvable
            // through LazyElement.clase.
            PanelElement pe = new LazyElement(PNotaCreditoC.class.getName(), "Ventas", "Clientes", "Notas de Crédito").seleccionar(f, emf);
            ApplicationContext ctx = Application.getInstance().getContext();
            ResourceMap rm = ctx.getResourceMap(PNotaCreditoC.class);
            ApplicationActionMap am = ctx.getActionMap(PNotaCreditoC.class, pe);
            List<Object> acciones = new ArrayList<>();
            Collections.addAll(acciones, am.keys());
            // Sorting by key text gives a stable alphabetical button order, whatever order the
            // action map returns.
            acciones.sort((a, b) -> a.toString().compareTo(b.toString()));
            JToolBar tb = new JToolBar();
            tb.setFloatable(false);
            for (Object a : acciones) {
                // Only actions that have a text resource get a button.
                if (rm.getString(a + ".Action.text") != null) {
                    tb.add(new JButton(am.get(a)));
                }
            }
            f.add(tb, BorderLayout.NORTH);
            f.add(pe, BorderLayout.CENTER);
        } catch (ReflectiveOperationException ex) {
            // If the panel class cannot be instantiated, the error is logged and the frame still
            // opens, empty.
            Logger.getLogger(Inicio.class.getName()).log(Level.SEVERE, null, ex);
        }
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(1100, 650);
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }
}
