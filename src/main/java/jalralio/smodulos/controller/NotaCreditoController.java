/*
 * Builds a filtered, paged list of credit notes for a panel. Setters only store filter values, and
 * actualizarResultados or setPagina then run cargar. cargar turns the filters into one JPQL WHERE
 * clause with named parameters, counts the matches to set maxPag, and fetches one page of
 * TAM_PAGINA rows, newest first. auxiliares wraps each page in NotaCreditoAuxiliar rows, adding
 * the user who created each note and the sale document it paid. listaElementos and articulo are
 * broadcast through PropertyChangeSupport. cancelarNotaCredito uses the caller's EntityManager
 * instead of opening its own.
 */
package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Documento;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.util.Paginado;

/**
 * Notas de crédito de clientes: los filtros que enlaza el panel y la página actual del resultado.
 */
public class NotaCreditoController extends Controller<NotaCredito> implements Paginado {

    public static final int TAM_PAGINA = 20;
    /**
     * auxiliares queries these entity names one by one, so each must be a Documento subclass with
     * a notaCredito field. When two documents point at the same note, the later name in this array
     * wins, because put overwrites.
     */
    private static final String[] DOCUMENTOS = {"Ticket", "Nota", "Remision", "Factura", "Facturacbb", "Facturacfdi"};
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private String tipo = "Todos";
    private String estado = "Todos";
    private Date fechaIni;
    private Date fechaFin;
    private String busqueda = "";
    private String monAbr = "Todas";
    private String devolucion = "Indistinta";
    /**
     * The article filter applies only when this is true and articulo is also set.
     */
    private boolean busArt;
    private Articulo articulo;
    private List<NotaCreditoAuxiliar> listaElementos = new ArrayList<>();
    /**
     * Zero-based index of the page being shown.
     */
    private int pagina;
    /**
     * Index of the last page, not a page count; it is 0 both for an empty result and for a single
     * page.
     */
    private int maxPag;

    public NotaCreditoController() {
        super(NotaCredito.class);
    }

    /**
     * Aplica los filtros actuales y muestra la primera página.
     */
    public void actualizarResultados() {
        // Resets to the first page, since the previous page index may lie past the end of the new,
        // smaller result.
        pagina = 0;
        cargar();
    }

    /**
     * Opens its own EntityManager and closes it in finally even when a query fails, so the loaded
     * notes come back detached.
     */
    private void cargar() {
        Map<String, Object> p = new HashMap<>();
        // The same WHERE text and parameter map feed both queries, so the count and the page
        // always agree.
        String where = condiciones(p);
        EntityManager em = getEntityManager();
        try {
            // The LEFT JOIN keeps notes that have no cliente; the alias c is needed only by the
            // búsqueda condition.
            Query qc = em.createQuery("SELECT COUNT(n) FROM NotaCredito n LEFT JOIN n.cliente c" + where);
            // ncrId breaks ties between equal dates, so the order is stable and no row repeats or
            // disappears between pages.
            Query q = em.createQuery("SELECT n FROM NotaCredito n LEFT JOIN n.cliente c" + where + " ORDER BY n.fecha DESC, n.ncrId DESC");
            for (Map.Entry<String, Object> e : p.entrySet()) {
                qc.setParameter(e.getKey(), e.getValue());
                q.setParameter(e.getKey(), e.getValue());
            }
            long total = (Long) qc.getSingleResult();
            // Example: 45 rows give (45 - 1) / 20 = 2, which means pages 0 to 2. 40 rows give 39 /
            // 20 = 1. 0 rows give 0.
            maxPag = total == 0 ? 0 : (int) ((total - 1) / TAM_PAGINA);
            // The offset is pagina times 20, so page 2 reads rows 40 to 59.
            setListaElementos(auxiliares(q.setFirstResult(pagina * TAM_PAGINA).setMaxResults(TAM_PAGINA).getResultList(), em));
        } finally {
            em.close();
        }
    }

    /**
     * Starting with "1 = 1" lets every filter simply append " AND ...". Only parameters that were
     * actually put in p appear in the text.
     */
    private String condiciones(Map<String, Object> p) {
        StringBuilder w = new StringBuilder(" WHERE 1 = 1");
        if ("Nota de Crédito".equals(tipo)) {
            w.append(" AND n.serieNotaCredito IS NULL");
        } else if ("Nota de Crédito CFDI".equals(tipo)) {
            w.append(" AND n.serieNotaCredito IS NOT NULL");
        }
        if ("Vigente".equals(estado)) {
            w.append(" AND n.status = 1");
        } else if ("Cancelado".equals(estado)) {
            w.append(" AND n.status = -1");
        }
        if (fechaIni != null) {
            // The range is half-open: ini is the start of fechaIni's day, and fin is midnight
            // after fechaFin. So a fechaFin of 10 March 15:30 gives fin = 11 March 00:00, and the
            // whole of 10 March is included.
            w.append(" AND n.fecha >= :ini");
            p.put("ini", dia(fechaIni, 0));
        }
        if (fechaFin != null) {
            w.append(" AND n.fecha < :fin");
            p.put("fin", dia(fechaFin, 1));
        }
        // A null monAbr is treated like "Todas".
        if (monAbr != null && !monAbr.equals("Todas")) {
            w.append(" AND n.monAbr = :abr");
            p.put("abr", monAbr);
        }
        if ("Aplicada".equals(devolucion)) {
            w.append(" AND n.devAplicada = TRUE");
        } else if ("Sin Aplicar".equals(devolucion)) {
            w.append(" AND n.devAplicada = FALSE");
        }
        // A null, empty or all-blank search adds no condition.
        String b = busqueda == null ? "" : busqueda.trim();
        if (!b.isEmpty()) {
            w.append(" AND (c.nombre LIKE :bus");
            p.put("bus", "%" + b + "%");
            // Allowing at most nine digits keeps Integer.valueOf below its limit, since 999999999
            // is less than 2147483647. With the text "123", a note matches if the client name
            // contains 123 or if folio or folioNC equals 123. The parentheses keep these OR terms
            // inside a single AND.
            if (b.matches("\\d{1,9}")) {
                w.append(" OR n.folio = :fol OR n.folioNC = :fol");
                p.put("fol", Integer.valueOf(b));
            }
            w.append(")");
        }
        if (busArt && articulo != null) {
            // Matches a note when at least one of its DetalleN lines is for the chosen article.
            w.append(" AND EXISTS (SELECT d FROM DetalleN d WHERE d.notaCredito = n AND d.articulo.artId = :art)");
            p.put("art", articulo.getArtId());
        }
        return w.toString();
    }

    /**
     * El inicio del día de la fecha, más los días indicados.
     */
    private Date dia(Date fecha, int dias) {
        // Calendar uses the default time zone, so "start of day" is local midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(fecha);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // add rolls over month and year ends; for example, 31 January plus 1 gives 1 February.
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c.getTime();
    }

    /**
     * Los renglones de una página. El usuario de cada nota sale de su registro de creación (tipo 0)
     * en el historial; el documento usado, del documento que la nota pagó. Se consulta una vez por
     * página, no por nota.
     */
    private List<NotaCreditoAuxiliar> auxiliares(List<?> notas, EntityManager em) {
        List<NotaCreditoAuxiliar> l = new ArrayList<>();
        // Returning early avoids running IN queries with an empty list.
        if (notas.isEmpty()) {
            return l;
        }
        Map<Integer, Usuario> usuarios = new HashMap<>();
        // Ordering by hisId together with putIfAbsent keeps the earliest creation record when a
        // note has more than one.
        for (Object[] r : em.createQuery("SELECT h.registro, h.usuario FROM Historial h WHERE h.tabla = 'NotaCredito' AND h.tipo = 0 AND h.registro IN :ids ORDER BY h.hisId", Object[].class)
                .setParameter("ids", notas.stream().map(n -> ((NotaCredito) n).getNcrId()).collect(Collectors.toList())).getResultList()) {
            usuarios.putIfAbsent((Integer) r[0], (Usuario) r[1]);
        }
        Map<Integer, Documento> usados = new HashMap<>();
        for (String d : DOCUMENTOS) {
            // The entity name comes only from DOCUMENTOS. The page's note entities are bound
            // directly to IN.
            for (Object o : em.createQuery("SELECT d FROM " + d + " d WHERE d.notaCredito IN :ncs").setParameter("ncs", notas).getResultList()) {
                usados.put(((Documento) o).getNotaCredito().getNcrId(), (Documento) o);
            }
        }
        // Keeps the order of the page. The user or document is null when no matching row was
        // found.
        for (Object o : notas) {
            NotaCredito n = (NotaCredito) o;
            l.add(new NotaCreditoAuxiliar(n, usuarios.get(n.getNcrId()), usados.get(n.getNcrId())));
        }
        return l;
    }

    /**
     * Marca la nota como cancelada (-1) dentro de la transacción de em y registra la cancelación en
     * el historial.
     */
    public Historial cancelarNotaCredito(NotaCredito nc, Caja caja, EntityManager em) {
        // The status is changed before merge so the merged copy carries -1. Committing is left to
        // the caller's transaction.
        nc.setStatus(-1);
        em.merge(nc);
        return HistorialAuxiliar.historialController.create(2, NotaCredito.class.getSimpleName(), nc.getNcrId(), em);
    }

    @Override
    public int getPagina() {
        return pagina;
    }

    /**
     * Cambia de página y la carga.
     */
    @Override
    public void setPagina(int pagina) {
        // Loads immediately. An index past maxPag yields an empty list, and setFirstResult rejects
        // a negative offset.
        this.pagina = pagina;
        cargar();
    }

    @Override
    public int getMaxPag() {
        return maxPag;
    }

    public List<NotaCreditoAuxiliar> getListaElementos() {
        return listaElementos;
    }

    /**
     * PropertyChangeSupport sends no event when the old and new values are equal and non-null.
     */
    public void setListaElementos(List<NotaCreditoAuxiliar> listaElementos) {
        List<NotaCreditoAuxiliar> old = this.listaElementos;
        this.listaElementos = listaElementos;
        propertyChangeSupport.firePropertyChange("listaElementos", old, listaElementos);
    }

    public String getTipo() {
        return tipo;
    }

    /**
     * Filter setters do not reload; call actualizarResultados afterwards.
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Date getFechaIni() {
        return fechaIni;
    }

    public void setFechaIni(Date fechaIni) {
        this.fechaIni = fechaIni;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        this.busqueda = busqueda;
    }

    public String getMonAbr() {
        return monAbr;
    }

    public void setMonAbr(String monAbr) {
        this.monAbr = monAbr;
    }

    public String getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(String devolucion) {
        this.devolucion = devolucion;
    }

    public boolean isBusArt() {
        return busArt;
    }

    public void setBusArt(boolean busArt) {
        this.busArt = busArt;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    /**
     * Fires a change event but does not reload the results.
     */
    public void setArticulo(Articulo articulo) {
        Articulo old = this.articulo;
        this.articulo = articulo;
        propertyChangeSupport.firePropertyChange("articulo", old, articulo);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
