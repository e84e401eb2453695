package co.com.sc.utilities.qr.code.core;

import co.com.sc.exception.core.SCGenericException;
import co.com.sc.logger.core.SCLogger;
import co.com.sc.utilities.qr.code.exception.QRCodeException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;

import javax.imageio.ImageIO;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Clase que permite generar un codigo QR de acuerdo a un tamaño en pixeles
 */
public class QRCodeGenerator {

    /*** Dimension a ser usada cuando no se especifica ninguna*/
    public static final int _DEFAUL_IMAGE_DIMENSIONS = 200;    
    
    /*** Extension de imagen a crear cuando no se especifica ninguna*/
    public static final String _DEFAUL_IMAGE_EXTENSION = "png";
    
    /*** Offset por el eje Y para ser posicionado en el background (en caso de usarlo)*/
    public static final int _DEFAULT_Y_OFFSET = 0;	
	
    /*** Texto que se desea convertir a codigo QR */
    private String textString;
    
    /*** Extension de imagen a crear */
    private String imageFileExtension; 

    /*** Dimension del qr a generar */
    private int imageDimension;

    /*** Offset con respecto al eje Y cuando se genera con fondo */
    private int yOffset;

    /*** Buffer de imagen*/
    private BufferedImage bufferedImage;

    /*** Logger utilizado */	
    private SCLogger logger;
    
    /*** Arreglo de las extensiones soportadas por el codigo */
	private static final String[] IMAGE_EXTENSIONS = {"bmp", "png", "jpg" , "jpeg", "gif"};    
    
    /**
     * Constructor que permite especificar el {@link SCLogger}
     * 
     * @param logger {@link SCLogger}
     */
    public QRCodeGenerator(SCLogger logger){
    	// No text is set here, so setTextString must be called before any generate method.
    	this.logger = logger;
    	this.imageDimension = _DEFAUL_IMAGE_DIMENSIONS;
    	this.imageFileExtension = _DEFAUL_IMAGE_EXTENSION;
		this.yOffset = _DEFAULT_Y_OFFSET;
    }    
    
    /**
     * Constructor que permite especificar el texto a convertir y el {@link SCLogger}.
     * 
     * @param textString Texto a convertir en codigo QR
     * @param logger {@link SCLogger}
     */
    public QRCodeGenerator(String textString, SCLogger logger){
    	// Defaults are 200 pixels, png and no vertical offset until the setters or the sized
    	// methods change them.
    	this.logger = logger;
        this.textString = textString;
    	this.imageDimension = _DEFAUL_IMAGE_DIMENSIONS;
    	this.imageFileExtension = _DEFAUL_IMAGE_EXTENSION;
		this.yOffset = _DEFAULT_Y_OFFSET;
    }

    /**
     * Metodo para generar el objeto BufferedImage q permite crear el QR Code
     *
     * @return BufferedImage 
     * @throws SCGenericException Excepcion cuando ocurre un error de tipo IllegalArgument o WriterException u otro error
     */	
    public BufferedImage generateQRBufferedImage() throws SCGenericException {
    
        try {
        
            //se definen las propiedades  que el generador de QR tomara en cuenta
            EnumMap<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            // Level L gives the lowest error correction and so the most capacity for text. Margin
            // 0 drops the quiet zone, so dark modules reach the image edge.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hintMap.put(EncodeHintType.MARGIN, 0);
                
            /***generador de codigo QR*/
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = null;
            
            /*** se codifica el texto en la matriz */
            bitMatrix = qrCodeWriter.encode(textString, BarcodeFormat.QR_CODE, imageDimension, imageDimension, hintMap);

            /*** buffer de la imagen */
            int dimension = bitMatrix.getWidth();
            // ZXing renders at the larger of the requested size and the code's own module count,
            // so this width can exceed imageDimension for long text.
            bufferedImage = new BufferedImage(dimension, dimension, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = (Graphics2D) bufferedImage.getGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, dimension, dimension);
            graphics.setColor(Color.BLACK);
        
            // bitMatrix.get takes (x, y), so i is the column and j the row, matching fillRect(i,
            // j).
            for (int i = 0; i < dimension; i++) {
                for (int j = 0; j < dimension; j++) {
                    if (bitMatrix.get(i, j)) {
                            graphics.fillRect(i, j, 1, 1);
                    }
                }
            }   
            
            // The image is also kept in the bufferedImage field, which the file, bytes and
            // background methods read after calling this method.
            return bufferedImage;

        }
        catch (IllegalArgumentException e){
			// Id 4 is for argument errors raised by the encoder. Id 1 below carries the text
			// length as its message parameter.
			throw new QRCodeException("4", e, null, logger);        	
        }
        catch (WriterException e){
        	String [] dictionary = {String.valueOf(textString.length())};
			throw new QRCodeException("1", e, dictionary, logger);
        }
        catch (Exception e){
			// Any other runtime failure becomes id 0.
			throw new QRCodeException("0", e, null, logger);
        }
    }   
    
    /**
     * Metodo para generar el objeto BufferedImage q permite crear el QR Code con la imagen que se seleccione como fondo
     *
     * @param bgImageFilePath la ruta de la imagen de fondo
     * @param bgImageFlag la bandera para determinar si se le agrega una imagen de fondo
     * @return BufferedImage 
     * @throws SCGenericException Excepcion cuando ocurre un error de tipo IO o un error al generar el QR
     */		
    public BufferedImage generateQRBufferedImageBg(String bgImageFilePath, boolean bgImageFlag) throws SCGenericException {
    
        // QRCodeException from the inner generation is rethrown as is. Only IOException from
        // reading the background is wrapped, as id 2 with the path.
        try {
        
            /** genera la imagen en buffer */
        	generateQRBufferedImage();
            
            /** si no debe hacerse uso de la imagen de fondo */
            if(!bgImageFlag){
                
                // With the flag off, the background path is never read and may be null.
                return bufferedImage;
            }
            
            /** si se desea poner fondo */
            BufferedImage bgBufferedImage = ImageIO.read(new File(bgImageFilePath));
            if (bgBufferedImage == null) {
                // ImageIO returns null for a format it cannot read, reported as id 2 with the path.
                throw new IOException("Formato de imagen no soportado");
            }
            
            /** Tamaño real de la imagen de fondo */
            int bgImageWidth = bgBufferedImage.getWidth();
            int bgImageHeight = bgBufferedImage.getHeight();
            
            /** Tamaño de la imagen combinada */
            int combinedImageWidth = Math.max(bgImageWidth, imageDimension);
            int combinedImageHeight = Math.max(bgImageHeight, imageDimension);    
            
            // TYPE_INT_RGB has no alpha, so transparent background pixels come out as the white
            // passed to drawImage.
            BufferedImage combinedImage = new BufferedImage(combinedImageWidth, combinedImageHeight, BufferedImage.TYPE_INT_RGB);

            Graphics2D g2d = combinedImage.createGraphics();
            /** Opcion para que la resolucion de la imagen quede mejor */
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            /** el fondo por defecto de la imagen va a ser blanco */
            g2d.setColor(Color.white);
            g2d.fillRect(0, 0, combinedImageWidth, combinedImageHeight);
            /** posicion x del background */
            int xPosition;
            // Each image is centered on an axis only where it is smaller than the canvas. In the
            // example the background goes to x=0, y=(200-150)/2=25.
            if(bgImageWidth < combinedImageWidth){
                xPosition = (combinedImageWidth-bgImageWidth)/2;
            }
            else{
                xPosition = 0;
            }
            /** posicion y del background */
            int yPosition;
            if(bgImageHeight < combinedImageHeight){
                yPosition = (combinedImageHeight-bgImageHeight)/2;
            }
            else{
                yPosition = 0;
            }
            g2d.drawImage(bgBufferedImage, xPosition, yPosition, bgImageWidth, bgImageHeight, Color.white, null);
            /** posicion x del qr */
            if(imageDimension < combinedImageWidth){
                // In the example the QR goes to x=(300-200)/2=50.
                xPosition = (combinedImageWidth-imageDimension)/2;
            }
            else{
                xPosition = 0;
            }
            /** posicion y del qr */
            if(imageDimension < combinedImageHeight){
                // yOffset applies only when the background is taller than the QR. In the example
                // the heights are equal, so y stays 0 and the offset is ignored.
                yPosition = ((combinedImageHeight-imageDimension)/2) + yOffset;
            }
            else{
                yPosition = 0;
            }
            // The QR is drawn at imageDimension, which scales it when bitMatrix came out wider
            // than that.
            g2d.drawImage(bufferedImage, xPosition, yPosition, imageDimension, imageDimension, Color.white, null);
            g2d.dispose();    

            return combinedImage;
        }
        catch (SCGenericException e){
        	    throw e;
        }
        catch (IOException e){
        	String [] dictionary = {bgImageFilePath};
			throw new QRCodeException("2", e, dictionary, logger);
        }
    }
    
    /**
     * Metodo para generar una imagen que contenga el QR del texto especificado
     *
     * @param imageFilePath la ruta donde se guarda la imagen QR
     * @throws SCGenericException Excepcion cuando ocurre un error de tipo IO, una extension no soportada u otro error
     */	    
    public void generateQRImageFile(String imageFilePath) throws SCGenericException {
        generateQRImageFile(imageFilePath, imageDimension);
    }   
    
    /**
     * Metodo para generar una imagen que contenga el QR del texto especificado y ademas con un tamaño especifico
     *
     * @param imageFilePath la ruta donde se guarda la imagen QR
     * @param imageDimension tamaño de la imagen QR
     * @throws SCGenericException Excepcion cuando ocurre un error de tipo IO, una extension no soportada u otro error
     */	    
    public void generateQRImageFile(String imageFilePath, int imageDimension) throws SCGenericException {

        try {
                        
            /*** se asigna el tamaño de la imagen*/
            this.imageDimension = imageDimension;
            
            /*** se obtiene la extension */
            int i = imageFilePath.lastIndexOf(".");
            // With no dot, i is -1 and substring returns the whole path, which the i < 0 check
            // rejects.
            String extension = imageFilePath.substring(i+1).toLowerCase();

            // The check and ImageIO.write both use the extension in lower case, and it is kept
            // for generateQRBytes only once it is accepted.
            if (i < 0 || !Arrays.asList(IMAGE_EXTENSIONS).contains(extension)) {
                
                /*** La extension del archivo especificado no es correcta*/
				throw new QRCodeException("3", new Exception("ExtensiOn no soportada"), new String[]{imageFilePath}, logger);
            }
            imageFileExtension = extension;

            /*** se genera la imagen qr*/
            generateQRBufferedImage();
            
            File myFile = new File(imageFilePath);
            ImageIO.write(bufferedImage, imageFileExtension, myFile);
        
        }
        catch (SCGenericException e){
        	    throw e;
        }
        catch (IOException e){
        	String [] dictionary = {imageFilePath};
			throw new QRCodeException("2", e, dictionary, logger);
        }
        catch (Exception e){
			throw new QRCodeException("0", e, null, logger);
        }
    }
    
    /**
     * Metodo para generar un arreglo de bytes a partir de la imagen del QR
     *
     * @return byte array que contiene la imagen
     * @throws SCGenericException Excepcion cuando ocurre un error al generar el QR o al convertirlo a bytes
     */		    
    public byte[] generateQRBytes() throws SCGenericException {
        
        // Uses the current imageDimension: the default, a setter value or the last size passed to
        // another method.
        return generateQRBytes(imageDimension);
    }
    
    /**
     * Metodo para generar el objeto de tipo byte[] a partir de la imagen del QR
     *
     * @param imageDimension Dimension para poder generar la imagen
     * @return byte array que contiene la imagen
     * @throws SCGenericException Excepcion cuando ocurre un error al generar el QR o al convertirlo a bytes
     */	    
    public byte[] generateQRBytes(int imageDimension) throws SCGenericException {
        
        /*** se asigna el tamaño de la imagen */
        this.imageDimension = imageDimension;
        
        /*** se genera la imagen qr */
        generateQRBufferedImage();
        
        /*** conversion de bufferedImage a byte*/
        ByteArrayOutputStream baos = new ByteArrayOutputStream();        
        try {
            // The format is imageFileExtension: png by default, or the extension of the last path
            // that generateQRImageFile accepted.
            ImageIO.write( bufferedImage, imageFileExtension, baos );
            return baos.toByteArray();
        }
        catch (Exception e){
			throw new QRCodeException("5", e, null, logger);
        }
        finally{
            // Errors while closing are ignored, since the bytes were already copied out.
            try {
                baos.flush();
                baos.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Metodo obtener el texto a imprimir en el QR
     *
     * @return texto a imprimir en el QR
     */		     
    public String getTextString() {
        return textString;
    }

    /**
     * Metodo permite configurar el texto a imprimir en el QR
     *
     * @param textString el texto a imprimir en QR
     */	    
    public void setTextString(String textString) {
        this.textString = textString;
    }

    /**
     * Metodo obtener el tamaño del qr
     *
     * @return el tamaño del qr
     */	    
    public int getImageDimension() {
        return imageDimension;
    }

    /**
     * Metodo configurar el tamaño del qr
     *
     * @param imageDimension el tamaño del qr
     */	    
    public void setImageDimension(int imageDimension) {
        this.imageDimension = imageDimension;
    }

    /**
     * Metodo para obtener el offset para la imagen y el fondo
     *
     * @return el offset para la imagen y el fondo
     */	
    public int getYOffset() {
        return yOffset;
    }

    /**
     * Metodo para asignar el offset para la imagen y el fondo
     *
     * @param yOffset el offset para la imagen y el fondo
     */	    
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Metodo para poder asignar el objeto {@link SCLogger}
     *
     * @param logger {@link SCLogger} a utilizar
     */	        
    public void setLogger(SCLogger logger) {
        this.logger = logger;
    }

    /**
     * Metodo para obtener el objeto {@link SCLogger}
     *
     * @return {@link SCLogger} a utilizar
     */	    
    public SCLogger getLogger() {
        return logger;
    }

}
