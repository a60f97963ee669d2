package jalralio.smodulos;

import jalralio.smodulos.jpa.Documento;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Nota;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.Remision;
import jalralio.smodulos.jpa.Ticket;
import jalralio.smodulos.jpa.Usuario;

/**
 * Renglón de la lista de notas de crédito: la nota, el usuario que la creó y el documento en el que
 * se usó, si se usó.
 */
public class NotaCreditoAuxiliar {

    private final NotaCredito notaCredito;
    private final Usuario usuario;
    /**
     * Null when the note has not been applied to a document.
     */
    private final Documento documento;

    /**
     * documento may be null, and getDocAplicado then gives "".
     */
    public NotaCreditoAuxiliar(NotaCredito notaCredito, Usuario usuario, Documento documento) {
        this.notaCredito = notaCredito;
        this.usuario = usuario;
        this.documento = documento;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    /**
     * "" cuando la nota no se ha usado; si no, el tipo y folio del documento.
     */
    public String getDocAplicado() {
        return documento == null ? "" : documento.getTipo() + " " + documento.getFolio();
    }

    public Ticket getTicket() {
        // Each typed getter returns null unless the document is of that type, so a binding to
        // another type shows empty.
        return documento instanceof Ticket ? (Ticket) documento : null;
    }

    public Nota getNota() {
        return documento instanceof Nota ? (Nota) documento : null;
    }

    public Remision getRemision() {
        return documento instanceof Remision ? (Remision) documento : null;
    }

    public Factura getFactura() {
        return documento instanceof Factura ? (Factura) documento : null;
    }

    public Facturacbb getFacturacbb() {
        return documento instanceof Facturacbb ? (Facturacbb) documento : null;
    }

    public Facturacfdi getFacturacfdi() {
        return documento instanceof Facturacfdi ? (Facturacfdi) documento : null;
    }
}
