package co.com.sc.utilities.qr.code.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import co.com.sc.utilities.qr.code.exception.QRCodeException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.function.ThrowingRunnable;

/**
 * Utilidades de las pruebas: leer un QR, crear un pdf y ubicar sus imagenes
 */
final class QrTestSupport {

    private QrTestSupport() {
    }

    /** Lee el texto del QR, con un borde blanco como zona de silencio */
    static String decode(BufferedImage image) throws Exception {
        BufferedImage framed = new BufferedImage(image.getWidth() + 40, image.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = framed.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, framed.getWidth(), framed.getHeight());
        g.drawImage(image, 20, 20, null);
        g.dispose();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(framed)))).getText();
    }

    /** Crea un pdf con el numero de paginas indicado */
    static byte[] pdf(int pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        for (int i = 1; i <= pages; i++) {
            document.newPage();
            document.add(new Paragraph("Pagina " + i));
        }
        document.close();
        return out.toByteArray();
    }

    /** Matrices de las imagenes de cada pagina: I11 es el ancho, I31 e I32 la posicion */
    static List<List<Matrix>> images(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        List<List<Matrix>> pages = new ArrayList<>();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            final List<Matrix> found = new ArrayList<>();
            parser.processContent(i, new RenderListener() {
                public void renderImage(ImageRenderInfo info) {
                    found.add(info.getImageCTM());
                }
                public void beginTextBlock() {
                }
                public void renderText(TextRenderInfo info) {
                }
                public void endTextBlock() {
                }
            });
            pages.add(found);
        }
        reader.close();
        return pages;
    }

    /** Verifica que se lance QRCodeException con el mensaje del bundle para el id y sus parametros */
    static void assertError(String id, ThrowingRunnable call, Object... parameters) {
        QRCodeException e = assertThrows(QRCodeException.class, call);
        String text = ResourceBundle.getBundle("co.com.sc.utilities.exception.error").getString(id);
        assertEquals(MessageFormat.format(text, parameters), e.getMessage());
    }
}
