/*
 * Checks the QR generator end to end by decoding each produced image back to its text, so any size
 * or placement change that breaks scanning fails here. Each test builds a generator from a text
 * and a logger, then asks for one output form: an in-memory image, an image over a background
 * file, an image file on disk, or encoded bytes. Error cases compare the thrown message with the
 * error bundle entry for its id and parameters.
 */
package co.com.sc.utilities.qr.code.core;

import static co.com.sc.utilities.qr.code.core.QrTestSupport.assertError;
import static co.com.sc.utilities.qr.code.core.QrTestSupport.decode;
import static org.junit.Assert.assertEquals;

import co.com.sc.logger.core.SCLogger;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QRCodeGeneratorTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so two tests can each
     * create a file named fondo.png without clashing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SCLogger logger = new SCLogger(QRCodeGeneratorTest.class);

    @Test
    public void bufferedImageDecodesAtDefaultSize() throws Exception {
        BufferedImage image = new QRCodeGenerator("Hola mundo", logger).generateQRBufferedImage();
        // Without a size argument the generator is expected to produce a 200 px wide image.
        assertEquals(200, image.getWidth());
        assertEquals("Hola mundo", decode(image));
    }

    @Test
    public void backgroundWiderThanQr() throws Exception {
        BufferedImage bg = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                bg.setRGB(x, y, Color.YELLOW.getRGB());
            }
        }
        File bgFile = folder.newFile("fondo.png");
        ImageIO.write(bg, "png", bgFile);
        QRCodeGenerator generator = new QRCodeGenerator("Con fondo", logger);

        BufferedImage combined = generator.generateQRBufferedImageBg(bgFile.getPath(), true);
        // The combined size is 300 by 200, the background's width and the QR's height, which here
        // are the larger value on each side.
        assertEquals(300, combined.getWidth());
        assertEquals(200, combined.getHeight());
        assertEquals("Con fondo", decode(combined));
        // Row 100 lies past the 100 rows of the source background, yet it must still be yellow, so
        // the background has to cover that point of the combined image.
        assertEquals(Color.YELLOW.getRGB(), combined.getRGB(10, 100));

        // With the flag false the path is not needed, null is accepted, and the plain 200 by 200
        // QR comes back.
        BufferedImage plain = generator.generateQRBufferedImageBg(null, false);
        assertEquals(200, plain.getWidth());
        assertEquals(200, plain.getHeight());
    }

    @Test
    public void imageFileHasGivenSize() throws Exception {
        // The mixed-case extension checks that the PNG format is accepted whatever the letter
        // case.
        File file = new File(folder.getRoot(), "qr.Png");
        new QRCodeGenerator("Archivo", logger).generateQRImageFile(file.getPath(), 150);
        BufferedImage image = ImageIO.read(file);
        assertEquals(150, image.getWidth());
        assertEquals("Archivo", decode(image));
    }

    @Test
    public void bytesHoldTheImage() throws Exception {
        byte[] bytes = new QRCodeGenerator("Bytes", logger).generateQRBytes(120);
        assertEquals("Bytes", decode(ImageIO.read(new ByteArrayInputStream(bytes))));
    }

    @Test
    public void errorsUseBundleMessages() throws Exception {
        assertError("4", () -> new QRCodeGenerator("", logger).generateQRBufferedImage());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            longText.append('a');
        }
        // The length is passed as the string "3000" because MessageFormat would print an Integer
        // with a grouping separator, and the exception's parameters are strings.
        assertError("1", () -> new QRCodeGenerator(longText.toString(), logger).generateQRBufferedImage(), "3000");
        String missing = new File(folder.getRoot(), "no-existe.png").getPath();
        assertError("2", () -> new QRCodeGenerator("Fondo", logger).generateQRBufferedImageBg(missing, true), missing);
        // An empty file with a .png name fails with the same id 2 as a missing file, because it
        // cannot be read as an image.
        String notImage = folder.newFile("fondo.png").getPath();
        assertError("2", () -> new QRCodeGenerator("Fondo", logger).generateQRBufferedImageBg(notImage, true), notImage);
        String tiff = new File(folder.getRoot(), "qr.tiff").getPath();
        // A .tiff extension is rejected with id 3 and the path as its parameter.
        assertError("3", () -> new QRCodeGenerator("Extension", logger).generateQRImageFile(tiff), tiff);
    }
}
