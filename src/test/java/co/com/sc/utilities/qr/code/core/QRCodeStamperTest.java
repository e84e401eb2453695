/*
 * Checks that the stamper draws the QR image on every page of a three-page document or on just one
 * page, by counting image draws per page in the result.
 */
package co.com.sc.utilities.qr.code.core;

import static co.com.sc.utilities.qr.code.core.QrTestSupport.images;
import static co.com.sc.utilities.qr.code.core.QrTestSupport.pdf;
import static org.junit.Assert.assertEquals;

import co.com.sc.logger.core.SCLogger;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.Matrix;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

public class QRCodeStamperTest {

    private final SCLogger logger = new SCLogger(QRCodeStamperTest.class);

    /**
     * The stamper and the page must be set before stampQRCode, and closing the PdfStamper writes
     * the output, so the bytes are read only after close.
     */
    private byte[] stamp(int page) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfStamper stamper = new PdfStamper(new PdfReader(pdf(3)), out);
        Image qr = Image.getInstance(new QRCodeGenerator("Sello", logger).generateQRBytes());
        qr.setAbsolutePosition(20, 20);
        QRCodeStamper qrStamper = new QRCodeStamper(logger);
        qrStamper.setStamper(stamper);
        qrStamper.setQrPage(page);
        qrStamper.stampQRCode(qr);
        stamper.close();
        return out.toByteArray();
    }

    @Test
    public void stampsEveryPageOrOnlyTheGivenOne() throws Exception {
        // A page of -1 selects all pages; page 2 is one-based, so it appears at list index 1.
        List<List<Matrix>> all = images(stamp(-1));
        for (List<Matrix> page : all) {
            assertEquals(1, page.size());
        }
        List<List<Matrix>> one = images(stamp(2));
        assertEquals(0, one.get(0).size());
        assertEquals(1, one.get(1).size());
        assertEquals(0, one.get(2).size());
    }
}
