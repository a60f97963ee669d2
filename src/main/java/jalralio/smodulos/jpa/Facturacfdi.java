/*
 * Documento subclass named in DOCUMENTOS; getTipo shows "Factura CFDI".
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;

@Entity
public class Facturacfdi extends Documento {
}
