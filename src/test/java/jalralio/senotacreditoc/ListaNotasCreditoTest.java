/*
 * Seeds a fresh database with 45 credit notes whose type, currency, status, refund and client
 * follow residues of their sequence number, opens the credit-note panel once and checks that each
 * controller filter narrows the list to the predicted count and that paging reaches every row.
 * Both tests share the static panel and controller, so a filter a test sets stays set until contar
 * or the test resets it.
 */
package jalralio.senotacreditoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManagerFactory;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.BaseDatosPrueba;
import jalralio.searticulo.DSelArticulo;
import jalralio.selemento.LazyElement;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.controller.NotaCreditoController;

/**
 * La lista de notas de crédito como la recorre el panel: filtros y páginas.
 */
public class ListaNotasCreditoTest {

    private static PNotaCreditoC panel;
    private static NotaCreditoController ncc;

    /**
     * 45 notas: las pares CFDI, las múltiplos de 3 en USD, las de 5 canceladas, las de 4 con
     * devolución, del 2 de enero en adelante una por día; las 10 primeras de Juan y el resto de María.
     */
    @BeforeAll
    public static void crearNotas() throws Exception {
        EntityManagerFactory emf = BaseDatosPrueba.reiniciar();
        // Each note gets one HISTORIAL row with user 1, which supplies the user checked later;
        // only note 3 gets a detail line, with article 1.
        BaseDatosPrueba.sql("INSERT INTO CLIENTE (CLIID, NOMBRE, MAIL) VALUES (1, 'Juan Pérez', ''), (2, 'María López', '')",
                "INSERT INTO SERIENOTACREDITO (SNCID, SERIE) VALUES (1, 'A')",
                "INSERT INTO ARTICULO (ARTID, CLAVE, DESCRIPCION, SERVICIO, LOTE, EXISTENCIA) VALUES (1, 'A1', 'Martillo', 0, 0, 10), (2, 'A2', 'Clavos', 0, 0, 10)",
                "INSERT INTO NOTACREDITO (NCRID, FECHA, FOLIO, FOLIONC, SERIENOTACREDITO_SNCID, CLIENTE_CLIID, TOTAL, MONTOTAL, MONABR, MONTIPOCAMBIO, MONEDA1_MONID, STATUS, DEVAPLICADA) "
                + "SELECT seq, '2026-01-01' + INTERVAL seq DAY, IF(seq % 2 = 0, seq, NULL), IF(seq % 2 = 0, NULL, seq), IF(seq % 2 = 0, 1, NULL), IF(seq <= 10, 1, 2), 100, 100, IF(seq % 3 = 0, 'USD', 'MXN'), 1, IF(seq % 3 = 0, 2, 1), IF(seq % 5 = 0, -1, 1), seq % 4 = 0 FROM seq_1_to_45",
                "INSERT INTO HISTORIAL (FECHA, USUARIO_USUID, TIPO, TABLA, REGISTRO) SELECT NOW(), 1, 0, 'NotaCredito', seq FROM seq_1_to_45",
                "INSERT INTO DETALLEN (NOTACREDITO_NCRID, ARTICULO_ARTID, CANTIDAD, PRECIO, IMPORTE, MOVNOTC) VALUES (3, 1, 1, 100, 100, 0)");
        // The controller is kept so the tests can set filters on it directly and then reload
        // through the panel.
        panel = (PNotaCreditoC) new LazyElement(PNotaCreditoC.class.getName(), "Ventas", "Clientes", "Notas de Crédito").seleccionar(null, emf);
        ncc = panel.getNotaCreditoController();
    }

    /**
     * Sets all five filters, reloads and adds the size of every page; after recargar the list
     * holds page 0, so 45 rows in pages of 20 give 20 from it plus 20 and 5 from pages 1 and 2.
     */
    private int contar(String tipo, String estado, String mon, String dev, String busqueda) {
        ncc.setTipo(tipo);
        ncc.setEstado(estado);
        ncc.setMonAbr(mon);
        ncc.setDevolucion(dev);
        ncc.setBusqueda(busqueda);
        panel.recargar();
        int n = ncc.getListaElementos().size();
        for (int p = 1; p <= ncc.getMaxPag(); p++) {
            ncc.setPagina(p);
            n += ncc.getListaElementos().size();
        }
        return n;
    }

    @Test
    public void losFiltrosAcotanLaListaYLasPaginasLaRecorren() throws Exception {
        panel.onSelected();
        // With 45 rows the pages run from 0 to 2, so getMaxPag returns the last page index, not
        // the page count.
        assertEquals(2, ncc.getMaxPag());
        assertEquals(20, ncc.getListaElementos().size());
        NotaCreditoAuxiliar primera = ncc.getListaElementos().get(0);
        // Note 45 comes first on page 0.
        assertEquals(45, (int) primera.getNotaCredito().getNcrId());
        assertEquals("admin", primera.getUsuario().getUsuario());
        ncc.setPagina(2);
        assertEquals(5, ncc.getListaElementos().size());

        assertEquals(45, contar("Todos", "Todos", "Todas", "Indistinta", ""));
        // The counts follow the seeded residues: 22 even and 23 odd, 9 multiples of 5, 15 of 3, 11
        // of 4 and 34 not, and 35 notes above 10.
        assertEquals(22, contar("Nota de Crédito CFDI", "Todos", "Todas", "Indistinta", ""));
        assertEquals(23, contar("Nota de Crédito", "Todos", "Todas", "Indistinta", ""));
        assertEquals(9, contar("Todos", "Cancelado", "Todas", "Indistinta", ""));
        assertEquals(36, contar("Todos", "Vigente", "Todas", "Indistinta", ""));
        assertEquals(15, contar("Todos", "Todos", "USD", "Indistinta", ""));
        assertEquals(11, contar("Todos", "Todos", "Todas", "Aplicada", ""));
        assertEquals(34, contar("Todos", "Todos", "Todas", "Sin Aplicar", ""));
        assertEquals(35, contar("Todos", "Todos", "Todas", "Indistinta", "maría"));
        assertEquals(1, contar("Todos", "Todos", "Todas", "Indistinta", "7"));
        // Only note 6 is even, a multiple of 3, not a multiple of 5 and at most 10.
        assertEquals(1, contar("Nota de Crédito CFDI", "Vigente", "USD", "Indistinta", "Juan"));

        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        ncc.setFechaIni(f.parse("05/01/2026"));
        ncc.setFechaFin(f.parse("07/01/2026"));
        // The range holds the notes with sequence 4, 5 and 6, and the count of 3 shows both ends
        // are included.
        assertEquals(3, contar("Todos", "Todos", "Todas", "Indistinta", ""));
        // The controller is shared, so a range left set would narrow every later count.
        ncc.setFechaIni(null);
        ncc.setFechaFin(null);
    }

    @Test
    public void elArticuloElegidoEnElSelectorAcotaLaLista() {
        panel.seleccionarArticulo();
        DSelArticulo d = BaseDatosPrueba.ventana(DSelArticulo.class);
        BaseDatosPrueba.buscar(d.getContentPane(), JTextField.class).setText("mar");
        JTable t = BaseDatosPrueba.buscar(d.getContentPane(), JTable.class);
        // Of the two articles only Martillo matches, so one row remains.
        assertEquals(1, t.getRowCount());
        t.setRowSelectionInterval(0, 0);
        // Enter goes to the last key listener on the table, which makes the selected row the
        // controller's article.
        t.getKeyListeners()[t.getKeyListeners().length - 1].keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals("Martillo", panel.getNotaCreditoController().getArticulo().getDescripcion());
        ncc.setBusArt(true);
        // Only note 3 has a detail with article 1.
        assertEquals(1, contar("Todos", "Todos", "Todas", "Indistinta", ""));
        ncc.setBusArt(false);
        // With the flag off the full list returns, although the article stays chosen.
        assertEquals(45, contar("Todos", "Todos", "Todas", "Indistinta", ""));
    }
}
