package co.com.sc.utilities.qr.code.core;

import co.com.sc.logger.core.SCLogger;
import co.com.sc.utilities.qr.code.exception.QRCodeException;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Clase que permite agregar una imagen de codigo QR a un documento pdf
 */
public class QrAddPdf{

	private byte[] pdf;
	private byte[] qr;
	private SCLogger logger;
	
	/**
	 * Constructor que permite especificar el {@link SCLogger} para el uso del log y el byte[] del qr y pdf
	 * 
	 * @param pdf byte array del pdf a manipular
	 * @param qr byte array del qr a poner en el pdf
	 * @param logger {@link SCLogger}
	 */
	public QrAddPdf(byte[] pdf, byte[] qr, SCLogger logger) {
		this.logger = logger;
		this.pdf = pdf;
		this.qr = qr;
	}

	/**
	 * Constructor que permite especificar el {@link SCLogger} para el uso del log y el path del qr y pdf
	 * 
	 * @param pdf Path del pdf
	 * @param qr Path del QR
	 * @param logger {@link SCLogger} utilizado
	 * @throws IOException Excepcion Si ocurre un error leyendo en bytes el pdf y el qr
	 */
	public QrAddPdf(File pdf, File qr, SCLogger logger) throws IOException {
		this.logger = logger;
		// Both files are read fully into memory when the object is built. Later changes to the
		// files are not seen.
		this.pdf = Files.readAllBytes(pdf.toPath());
		this.qr = Files.readAllBytes(qr.toPath());
	}

	/**
	 * Constructor que permite especificar el {@link SCLogger} para el uso del log y el String al path del qr y pdf
	 * 
	 * @param pdf String path del pdf
	 * @param qr String path del QR
	 * @param logger {@link SCLogger} utilizado
	 * @throws IOException Excepcion Si ocurre un error leyendo en bytes el pdf y el qr
	 */
	public QrAddPdf(String pdf, String qr, SCLogger logger) throws IOException {
		this.logger = logger;
		this.pdf = Files.readAllBytes(new File(pdf).toPath());
		this.qr = Files.readAllBytes(new File(qr).toPath());
	}

	/**
	 * Constructor que permite especificar el {@link SCLogger} para el uso del log, el {@link InputStream} del pdf y el byte[] del qr
	 * 
	 * @param pdf {@link InputStream} del pdf a manipular
	 * @param qr byte array del qr a poner en el pdf
	 * @param logger {@link SCLogger}
	 * @throws IOException Excepcion Si ocurre un error leyendo el pdf
	 */
	public QrAddPdf(InputStream pdf, byte[] qr, SCLogger logger) throws IOException {
		this.logger = logger;
		// Reads the stream to its end without closing it. Closing stays with the caller.
		this.pdf = IOUtils.toByteArray(pdf);
		this.qr = qr;
	}
	
	/**
	 * Metodo para agregar el QR en un determinada posicion del pdf
	 *
	 * @param page pagina donde se debe crear el qr, si se envia un -1 se creara el qr en todas las paginas del pdf
	 * @param absoluteX posicion en el eje x del pdf donde se debe colocar el qr
	 * @param absoluteY posicion en el eje y del pdf donde se debe colocar el qr
	 * @param size tamaño en porcentaje en que se debe mostrar el qr, si tenemos una imagen de 200x200 y colocamos un tamaño de 50 la imagen queda estampada en el pdf de 100x100
	 * @return byte[] con el pdf
	 * @throws QRCodeException Excepcion cuando ocurre cualquier error
	 */
	public byte[] addQrToPdf(int page, int absoluteX, int absoluteY, int size) throws QRCodeException {

		try{
			// The pdf bytes are only read, so the same object can stamp several times.
			PdfReader reader = new PdfReader(pdf);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			PdfStamper stamper = new PdfStamper(reader, stream);
			try{
				int n = reader.getNumberOfPages();
	
				for (int i = 1; i <= n; i++) {
					// A page outside 1..n that is not -1 matches nothing, and the PDF comes back
					// re-written without a QR.
					if(i == page || page == -1){
						// A new Image is made for each matching page from the same qr bytes.
						Image image = Image.getInstance(qr);
						// Coordinates are PDF user units measured from the page's lower-left
						// corner.
						image.setAbsolutePosition(absoluteX, absoluteY);
						// Percent of the image size. Example: 200x200 at 50 gives 100x100.
						image.scalePercent(size);
						PdfContentByte over = stamper.getOverContent(i);
						over.addImage(image);	
					}	
				}
			}finally{
				// Closing the stamper is what writes the finished PDF into stream, so it must
				// happen before toByteArray.
				stamper.close();
				reader.close();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still works
				// afterwards.
				stream.close();
			}
			return stream.toByteArray();
		}catch(DocumentException de){
			// DocumentException becomes id 7, and any other failure here becomes id 6.
			throw new QRCodeException("7", de, null, logger);
		}catch(Exception e){
			throw new QRCodeException("6", e, null, logger);
		}
	}
	
	/**
	 * Metodo para agregar el QR en un determinada posicion del pdf
	 *
	 * @param newFile archivo nuevo donde se debe depositar el pdf con el QR
	 * @param page pagina donde se debe crear el qr, si se envia un -1 se creara el qr en todas las paginas del pdf
	 * @param absoluteX posicion en el eje x del pdf donde se debe colocar el qr
	 * @param absoluteY posicion en el eje y del pdf donde se debe colocar el qr
	 * @param size tamaño en porcentaje en que se debe mostrar el qr, si tenemos una imagen de 200x200 y colocamos un tamaño de 50 la imagen queda estampada en el pdf de 100x100
	 * @return ruta del archivo {@link String}
	 * @throws QRCodeException Excepcion cuando ocurre cualquier error de tipo IO o de documento
	 */
	public String addQrToPdf(String newFile, int page, int absoluteX, int absoluteY, int size) throws QRCodeException {
		
		File file = new File(newFile);
		if(!file.exists()){
			try {
				// A failure to create the missing file becomes id 8 before any PDF work.
				FileUtils.touch(file);
			} catch (Exception e) {
				throw new QRCodeException("8", e, null, logger);
			}
		}
		// Opening the output truncates an existing file before stamping starts, so a later failure
		// leaves it empty.
		try(FileOutputStream fos = new FileOutputStream(file);){
			
			PdfReader reader = new PdfReader(pdf);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			PdfStamper stamper = new PdfStamper(reader, stream);
			try{
				int n = reader.getNumberOfPages();
	
				for (int i = 1; i <= n; i++) {
					if(i == page || page == -1){
						Image image = Image.getInstance(qr);
						image.setAbsolutePosition(absoluteX, absoluteY);
						image.scalePercent(size);
						PdfContentByte over = stamper.getOverContent(i);
						over.addImage(image);						
					}
				}
			}finally{
				stamper.close();
				reader.close();
				stream.close();
			}
			// Nothing is written to the file until the stamper has closed and the full PDF is in
			// memory.
			fos.write(stream.toByteArray());
		
			return file.getAbsolutePath();
		}catch(DocumentException | IOException de){
			// Both failure kinds become id 6 here, unlike the byte[] version. Other runtime
			// exceptions are not wrapped.
			throw new QRCodeException("6", de, null, logger);
		}
	}
}
