package co.com.sc.utilities.example;

import co.com.sc.logger.core.SCLogger;
import co.com.sc.utilities.qr.code.core.QRCodeGenerator;
import co.com.sc.utilities.qr.code.core.QrAddPdf;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Ejemplo de uso: agrega el QR de un texto a un pdf.
 * Argumentos: texto, pdf de entrada, pdf de salida y, opcional, pagina (-1 para todas, por defecto 1)
 */
public class QrPdfExample {

    public static void main(String[] args) throws Exception {
        SCLogger logger = new SCLogger(QrPdfExample.class);
        int page = args.length > 3 ? Integer.parseInt(args[3]) : 1;

        byte[] qr = new QRCodeGenerator(args[0], logger).generateQRBytes();
        QrAddPdf qrAddPdf = new QrAddPdf(Files.readAllBytes(Paths.get(args[1])), qr, logger);
        // El QR de 200 px se estampa al 50 %, a 36 puntos de la esquina inferior izquierda
        System.out.println(qrAddPdf.addQrToPdf(args[2], page, 36, 36, 50));
    }
}
