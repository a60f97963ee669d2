/*
 * Adds two labels to the panel for each field: a bold title and a value label bound read-only to
 * an EL expression over the given source. The bindings go into the caller's group, and the caller
 * must call bind on that group afterwards. The panel's layout decides where the labels land.
 */
package jalralio.seventasc;

import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Los campos del encabezado de los detalles: un título y una etiqueta enlazada a la expresión de
 * cada campo. Las fechas se muestran como día/mes/año, igual que en la lista de notas de crédito.
 */
class Encabezado {

    /**
     * Each campos row is {title, EL expression}. The title label is added before the value label,
     * so each field fills two consecutive cells.
     */
    static void agregar(JPanel panel, BindingGroup bindingGroup, Object fuente, String[][] campos) {
        for (String[] c : campos) {
            JLabel titulo = new JLabel(c[0]);
            titulo.setFont(new Font("Lucida Sans", 1, 12));
            panel.add(titulo);
            JLabel valor = new JLabel();
            valor.setFont(new Font("Lucida Sans", 0, 12));
            panel.add(valor);
            Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, fuente, ELProperty.create(c[1]), valor, BeanProperty.create("text"));
            // A null or unreadable source shows empty text instead of failing; this happens, for
            // example, while the dialog's property is still null.
            binding.setSourceNullValue("");
            binding.setSourceUnreadableValue("");
            // The converter is chosen only by an exact title of "Fecha:"; a date field with any
            // other title is shown without it.
            if (c[0].equals("Fecha:")) {
                binding.setConverter(new FechaConverter());
            }
            bindingGroup.addBinding(binding);
        }
    }

    static class FechaConverter extends Converter<Date, String> {

        /**
         * Shows a two-digit day and month and a four-digit year, separated by slashes.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        @Override
        public String convertForward(Date d) {
            return sdf.format(d);
        }

        @Override
        public Date convertReverse(String s) {
            // The reverse direction is used only when a binding writes back to its source, which
            // READ bindings never do.
            try {
                return sdf.parse(s);
            } catch (ParseException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
    }
}
