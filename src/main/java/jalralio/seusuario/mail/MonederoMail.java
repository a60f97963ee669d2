package jalralio.seusuario.mail;

import java.awt.Window;
import java.math.BigDecimal;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.VentaConf;

public class MonederoMail {

    public static void enviarMail(Empresa empresa, Mail mail, Cliente cliente, VentaConf vc, BigDecimal saldo, MovimientoMon mm, Window padre, Moneda moneda, EntityManagerFactory emf) {
    }
}
