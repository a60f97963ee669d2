/*
 * Swing list-cell renderer that replaces a Moneda value with its abbreviation before handing the
 * call to the default renderer.
 */
package jalralio.smodulos.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jalralio.smodulos.jpa.Moneda;

/**
 * Muestra cada moneda del combo por su abreviatura.
 */
public class ComboBoxMonedaRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Any other value, including null for an empty selection, passes through unchanged.
        return super.getListCellRendererComponent(list, value instanceof Moneda ? ((Moneda) value).getAbr() : value, index, isSelected, cellHasFocus);
    }
}
