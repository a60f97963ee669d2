package jalralio.system;

public class NotificationSystem {

    public static void tryShowStampMsg() {
    }
}
