package co.com.sc.utilities.qr.code.core;

import co.com.sc.logger.core.SCLogger;
import co.com.sc.utilities.qr.code.exception.QRCodeException;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfStamper;

/**
 * Clase que permite agregar un codigo QR en un stamper de un documento pdf
 */
public class QRCodeStamper{
        
    /**
     * Default 0 stamps nothing. -1 means every page, and values above 0 are 1-based page numbers.
     */
    private int qrPage;
    /**
     * Must be set before stampQRCode. This class never closes it, so the caller owns closing it
     * and the output.
     */
    private PdfStamper stamper;
	private SCLogger logger;    
    
    /**
     * Constructor que permite especificar el {@link SCLogger}
     * 
     * @param logger {@link SCLogger}
     */    
    public QRCodeStamper(SCLogger logger){
    	this.logger = logger;
    }
        
    /**
     * Metodo para poder estampar el QR en el stamper
     *
     * @param qrImage la imagen qr que se debe colocar en el pdf
     * @throws QRCodeException Excepcion cuando ocurre un error
     */        
    public void stampQRCode(Image qrImage) throws QRCodeException{
            
        try {

            // Any value below -1 falls through both branches and stamps nothing.
            if(qrPage == -1){
                
                /** Si se desea crear el qr en todas las paginas del pdf */
                
                int counter = stamper.getReader().getNumberOfPages();
                // PDF pages are numbered from 1 to the page count inclusive.
                for(int i=1; i<=counter;i++){
                  
                    PdfContentByte content = stamper.getOverContent(i);
                    // The same Image object, with whatever position and scale the caller set, is
                    // added to every page.
                    content.addImage(qrImage);
                }
            }
            else if(qrPage > 0){
                
                /** Si solo se desea crear el qr en la pagina especificada */
                
                PdfContentByte content = stamper.getOverContent(qrPage);
                content.addImage(qrImage);  
            }
        }
        catch (DocumentException e){
			// Only DocumentException is wrapped, as id 7.
			throw new QRCodeException("7", e, null, logger);
        }
    }

    /**
     * Metodo para obtener la pagina o paginas donde se desea crear el qr
     *
     * @return -1 para todas las paginas o el numero de pagina donde se necesita crear el qr
     */         
    public int getQrPage() {
        return qrPage;
    }

    /**
     * Metodo para asignar la pagina o paginas donde se desea crear el qr
     *
     * @param qrPage -1 para todas las paginas o el numero de pagina donde se necesita crear el qr
     */         
    public void setQrPage(int qrPage) {
        this.qrPage = qrPage;
    }

    /**
     * Metodo para obtener el stamper del pdf
     *
     * @return PdfStamper
     */             
    public PdfStamper getStamper() {
        return stamper;
    }

    /**
     * Metodo para asignar el stamper
     *
     * @param stamper el {@link PdfStamper} a configurar
     */    
    public void setStamper(PdfStamper stamper) {
        this.stamper = stamper;
    }

    /**
     * Metodo para asignar el log
     *
     * @param logger el {@link SCLogger} a utilizar
     */        
    public void setLogger(SCLogger logger) {
        this.logger = logger;
    }

    /**
     * Metodo para obtener el log
     *
     * @return {@link SCLogger}
     */
    public SCLogger getLogger() {
        return logger;
    }

}
