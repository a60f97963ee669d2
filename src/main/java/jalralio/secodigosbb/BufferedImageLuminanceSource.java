package jalralio.secodigosbb;

import java.awt.image.BufferedImage;

import com.google.zxing.LuminanceSource;

/**
 * Fuente de luminancia de una imagen para leer sus códigos con zxing; la conversión la hace la
 * clase de zxing para Java SE.
 */
public class BufferedImageLuminanceSource extends LuminanceSource {

    private final LuminanceSource fuente;

    public BufferedImageLuminanceSource(BufferedImage image) {
        this(new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image));
    }

    /**
     * Width and height come from the wrapped zxing source, so both report the same size.
     */
    private BufferedImageLuminanceSource(LuminanceSource fuente) {
        super(fuente.getWidth(), fuente.getHeight());
        this.fuente = fuente;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows and matrix come straight from the wrapped source. Cropping and rotation keep
        // LuminanceSource's defaults.
        return fuente.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return fuente.getMatrix();
    }
}
