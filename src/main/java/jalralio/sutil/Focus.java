package jalralio.sutil;

import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Al recibir el foco un campo de texto selecciona todo su texto; al perderlo quita la selección.
 */
public class Focus {

    public static void gainFocus(FocusEvent evt) {
        if (evt.getComponent() instanceof JTextComponent) {
            ((JTextComponent) evt.getComponent()).selectAll();
        }
    }

    /**
     * select(0, 0) also moves the caret to the start. Components that are not text fields are left
     * untouched.
     */
    public static void looseFocus(FocusEvent evt) {
        if (evt.getComponent() instanceof JTextComponent) {
            ((JTextComponent) evt.getComponent()).select(0, 0);
        }
    }
}
