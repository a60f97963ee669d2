/**
 * Reportes de los CFDI y el acuse de cancelación del SAT, cuyos elementos están en el espacio de
 * nombres de la cancelación.
 */
@XmlSchema(namespace = "http://cancelacfd.sat.gob.mx", elementFormDefault = XmlNsForm.QUALIFIED)
package jalralio.seselloscfdi;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
