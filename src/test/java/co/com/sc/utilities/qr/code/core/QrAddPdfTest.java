/*
 * Checks adding a QR to a PDF through two entry points. One takes and returns bytes; the other
 * reads the input PDF and the QR from files, writes an output file and returns its path. Placement
 * is verified through each image's transform matrix in the result, and errors by matching bundle
 * messages.
 */
package co.com.sc.utilities.qr.code.core;

import static co.com.sc.utilities.qr.code.core.QrTestSupport.assertError;
import static co.com.sc.utilities.qr.code.core.QrTestSupport.images;
import static co.com.sc.utilities.qr.code.core.QrTestSupport.pdf;
import static org.junit.Assert.assertEquals;

import co.com.sc.logger.core.SCLogger;

import com.itextpdf.text.pdf.parser.Matrix;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QrAddPdfTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SCLogger logger = new SCLogger(QrAddPdfTest.class);

    /**
     * A 200 px QR, so each scale percentage maps to a known drawn width.
     */
    private byte[] qr() throws Exception {
        return new QRCodeGenerator("Pdf", logger).generateQRBytes(200);
    }

    @Test
    public void addsScaledQrToOnePage() throws Exception {
        // Page 2 at (40, 60) with scale 50: the 200 px QR should be drawn 100 units wide with its
        // origin at those coordinates, and page 1 must stay without images.
        byte[] result = new QrAddPdf(pdf(2), qr(), logger).addQrToPdf(2, 40, 60, 50);
        List<List<Matrix>> pages = images(result);
        assertEquals(0, pages.get(0).size());
        Matrix ctm = pages.get(1).get(0);
        assertEquals(100f, ctm.get(Matrix.I11), 0.01f);
        assertEquals(40f, ctm.get(Matrix.I31), 0.01f);
        assertEquals(60f, ctm.get(Matrix.I32), 0.01f);
    }

    @Test
    public void writesNewFileWithQrOnEveryPage() throws Exception {
        File in = folder.newFile("entrada.pdf");
        Files.write(in.toPath(), pdf(2));
        File out = new File(folder.getRoot(), "salida.pdf");
        String path = new QrAddPdf(in.getPath(), writeQr(), logger).addQrToPdf(out.getPath(), -1, 0, 0, 100);
        // The return value must equal the output file's absolute path.
        assertEquals(out.getAbsolutePath(), path);
        for (List<Matrix> page : images(Files.readAllBytes(out.toPath()))) {
            assertEquals(1, page.size());
        }
    }

    private String writeQr() throws Exception {
        File qr = folder.newFile("qr.png");
        Files.write(qr.toPath(), qr());
        return qr.getPath();
    }

    @Test
    public void errorsUseBundleMessages() throws Exception {
        // Construction succeeds with bytes that are not a PDF, and the failure with id 6 comes
        // only when addQrToPdf runs.
        QrAddPdf notPdf = new QrAddPdf("no es un pdf".getBytes(), qr(), logger);
        assertError("6", () -> notPdf.addQrToPdf(1, 0, 0, 100));
        // The output's parent is a regular file, so the output cannot be created and id 8 is
        // expected.
        String blocked = new File(folder.newFile("archivo"), "salida.pdf").getPath();
        assertError("8", () -> new QrAddPdf(pdf(1), qr(), logger).addQrToPdf(blocked, 1, 0, 0, 100));
    }
}
