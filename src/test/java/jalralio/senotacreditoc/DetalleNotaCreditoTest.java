/*
 * Builds two credit notes once and places the panel in a visible 1100 by 600 frame, so its table
 * has real cell bounds. The tests check the detail dialog opened by mostrar and the sale dialogs
 * opened by clicking the origin and used-document cells. Rows are taken as note 1 first and note 2
 * second, as the first test confirms for row 0.
 */
package jalralio.senotacreditoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.BaseDatosPrueba;
import jalralio.selemento.LazyElement;
import jalralio.seventasc.DDetalleNC;
import jalralio.seventasc.DDetalleV;
import jalralio.smodulos.VentaGeneral;

/**
 * El detalle de una nota y los documentos de origen y usado que abren los enlaces de la lista.
 */
public class DetalleNotaCreditoTest {

    private static PNotaCreditoC panel;
    private static JTable tabla;

    /**
     * La nota 1 viene del ticket T-7 y pagó la nota de venta N-3; la nota 2 viene de la factura
     * CFDI A-9.
     */
    @BeforeAll
    public static void crearNotas() throws Exception {
        EntityManagerFactory emf = BaseDatosPrueba.reiniciar();
        BaseDatosPrueba.sql("INSERT INTO CLIENTE (CLIID, NOMBRE, MAIL) VALUES (1, 'Juan Pérez', '')",
                "INSERT INTO ARTICULO (ARTID, CLAVE, DESCRIPCION, SERVICIO, LOTE, EXISTENCIA) VALUES (1, 'A1', 'Martillo', 0, 0, 10), (2, 'A2', 'Clavos', 0, 0, 10)",
                "INSERT INTO TICKET (DOCID, FOLIO, FECHA, CLIENTE_CLIID, TOTAL) VALUES (1, 'T-7', '2026-03-01', 1, 300)",
                "INSERT INTO VENTA (VENID, FECHA, TOTAL, TICKET_DOCID) VALUES (1, '2026-03-01', 300, 1)",
                "INSERT INTO FACTURACFDI (DOCID, FOLIO, FECHA, CLIENTE_CLIID, TOTAL) VALUES (1, 'A-9', '2026-03-02', 1, 500)",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIONC, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, STATUS, DEVAPLICADA, DOCUMENTOORIG, FOLIOORIG, TICKET_DOCID) VALUES (1, '2026-03-05', 1, 1, 150, 'MXN', 1, 1, 0, 'Ticket', 'T-7', 1)",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIONC, CLIENTE_CLIID, TOTAL, MONABR, MONEDA1_MONID, STATUS, DEVAPLICADA, DOCUMENTOORIG, FOLIOORIG, FACTURACFDI_DOCID) VALUES (2, '2026-03-04', 2, 1, 80, 'MXN', 1, 1, 0, 'Factura CFDI', 'A-9', 1)",
                "INSERT INTO DETALLEN (NOTACREDITO_NCRID, ARTICULO_ARTID, CANTIDAD, PRECIO, IMPORTE) VALUES (1, 1, 1, 100, 100), (1, 2, 10, 5, 50)",
                "INSERT INTO NOTA (DOCID, FOLIO, FECHA, CLIENTE_CLIID, TOTAL, NOTACREDITO_NCRID) VALUES (1, 'N-3', '2026-03-06', 1, 150, 1)",
                "INSERT INTO VENTA (VENID, FECHA, TOTAL, NOTA_DOCID) VALUES (2, '2026-03-06', 150, 1)");
        panel = (PNotaCreditoC) new LazyElement(PNotaCreditoC.class.getName(), "Ventas", "Clientes", "Notas de Crédito").seleccionar(null, emf);
        // The frame is shown and sized so the table is laid out and its cells have real bounds for
        // the synthetic clicks below.
        JFrame f = new JFrame();
        f.add(panel);
        f.setSize(1100, 600);
        f.setVisible(true);
        tabla = BaseDatosPrueba.buscar(panel, JTable.class);
    }

    @Test
    public void mostrarAbreElDetalleDeLaNotaSeleccionada() throws Exception {
        tabla.clearSelection();
        panel.mostrar();
        // With no selection only this message appears. It is first in the list because reiniciar
        // cleared the list.
        assertEquals("Debes seleccionar una nota de crédito de la lista", BaseDatosPrueba.mensajes.remove(0));

        tabla.setRowSelectionInterval(0, 0);
        panel.mostrar();
        DDetalleNC d = BaseDatosPrueba.ventana(DDetalleNC.class);
        assertEquals(1, (int) d.getNotaCredito().getNcrId());
        JTable detalle = BaseDatosPrueba.buscar(d.getContentPane(), JTable.class);
        // The detail lists both lines of note 1, with Martillo first and Clavos second in column
        // 1.
        assertEquals(2, detalle.getRowCount());
        assertEquals("Clavos", detalle.getValueAt(1, 1));
    }

    /**
     * Clicks two pixels inside the cell of the given row, under the column whose header is
     * columna, with a click count of 1. Returns the sale shown by the most recently created
     * DDetalleV.
     */
    private VentaGeneral clic(int renglon, String columna) {
        Rectangle r = tabla.getCellRect(renglon, tabla.getColumnModel().getColumnIndex(columna), true);
        tabla.dispatchEvent(new MouseEvent(tabla, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
        return BaseDatosPrueba.ventana(DDetalleV.class).getVentaGeneral();
    }

    @Test
    public void losEnlacesAbrenElDocumentoDeOrigenYElUsado() {
        VentaGeneral vg = clic(0, "Doc. Origen");
        // Note 1's origin link opens ticket T-7, whose total of 300 belongs to the ticket, not to
        // the note's 150.
        assertEquals("Ticket T-7", vg.getTipo() + " " + vg.getFolio());
        assertEquals(300, vg.getTotal().intValue());
        // The used link opens sale note N-3, which points back to note 1 through
        // NOTACREDITO_NCRID.
        vg = clic(0, "Doc. Usado");
        assertEquals("Nota de Venta N-3", vg.getTipo() + " " + vg.getFolio());
        assertEquals("Juan Pérez", vg.getCliente().getNombre());
        // Note 2 comes from CFDI invoice A-9.
        vg = clic(1, "Doc. Origen");
        assertEquals("Factura CFDI A-9", vg.getTipo() + " " + vg.getFolio());
    }
}
