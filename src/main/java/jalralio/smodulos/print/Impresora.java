/*
 * Holds three print switches, for detail, characteristics and key, that are fixed in final fields
 * at construction and only read afterwards. Changing any of them requires a new instance.
 */
package jalralio.smodulos.print;

/**
 * Opciones de impresión de un documento.
 */
public class Impresora {

    private final boolean imprimirDetalle;
    private final boolean imprimirCaracteristicas;
    private final boolean imprimirClave;

    public Impresora(boolean imprimirDetalle, boolean imprimirCaracteristicas, boolean imprimirClave) {
        this.imprimirDetalle = imprimirDetalle;
        this.imprimirCaracteristicas = imprimirCaracteristicas;
        this.imprimirClave = imprimirClave;
    }

    public boolean isImprimirDetalle() {
        return imprimirDetalle;
    }

    public boolean isImprimirCaracteristicas() {
        return imprimirCaracteristicas;
    }

    public boolean isImprimirClave() {
        return imprimirClave;
    }
}
