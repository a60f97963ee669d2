/*
 * Holds a fixed header for a sale document, ready for display. The type and folio come from a
 * Documento; the date and total come either from a Venta or from the document itself. Both public
 * constructors end in the private one.
 */
package jalralio.smodulos;

import java.math.BigDecimal;
import java.util.Date;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Documento;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.jpa.Venta;

/**
 * Encabezado de un documento de venta, sea una venta de ticket, nota o remisión, o una factura.
 */
public class VentaGeneral {

    private final String tipo;
    private final String folio;
    private final Date fecha;
    private final BigDecimal total;
    private final Cliente cliente;
    private final Usuario usuario;

    public VentaGeneral(Venta v, Cliente cliente, Usuario usuario) {
        // Takes the ticket first, then the note, then the remisión. If all three are null, d is
        // null and getTipo throws NullPointerException. The date and total come from the Venta,
        // not from the document.
        this(v.getTicket() != null ? v.getTicket() : v.getNota() != null ? v.getNota() : v.getRemision(), v.getFecha(), v.getTotal(), cliente, usuario);
    }

    public VentaGeneral(Documento d, Cliente cliente, Usuario usuario) {
        // Here the date and total come from the document itself.
        this(d, d.getFecha(), d.getTotal(), cliente, usuario);
    }

    private VentaGeneral(Documento d, Date fecha, BigDecimal total, Cliente cliente, Usuario usuario) {
        this.tipo = d.getTipo();
        this.folio = d.getFolio();
        this.fecha = fecha;
        this.total = total;
        this.cliente = cliente;
        this.usuario = usuario;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFolio() {
        return folio;
    }

    public Date getFecha() {
        return fecha;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public Usuario getUsuario() {
        return usuario;
    }
}
