package jalralio.system;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jalralio.ssicarws.JalralioWS;

/**
 * Avisos del sistema que no detienen el trabajo.
 */
public class NotificationSystem {

    /**
     * Warning threshold: a balance of exactly 10 timbres still shows the dialog.
     */
    public static final int POCOS_TIMBRES = 10;

    /**
     * Avisa, en una ventana no modal, cuando quedan pocos timbres en la cuenta.
     */
    public static void tryShowStampMsg() {
        int timbres = JalralioWS.jalralioWS.getTimbres();
        if (timbres <= POCOS_TIMBRES) {
            JDialog d = new JOptionPane("Te quedan " + timbres + " timbres disponibles, adquiere timbres en www.facturacion.example", JOptionPane.WARNING_MESSAGE).createDialog("Timbres");
            // Non-modal, so setVisible returns at once and the caller keeps working.
            d.setModal(false);
            d.setVisible(true);
        }
    }
}
