package co.com.sc.utilities.qr.code.exception;

import co.com.sc.logger.core.SCLogger;
import co.com.sc.utilities.exception.GeneralUtilitiesException;

/**
 * Excepcion de la generacion del codigo QR y de su adicion al pdf
 */
public class QRCodeException extends GeneralUtilitiesException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor que toma el mensaje del bundle de errores por su id
     *
     * @param id id del mensaje de error
     * @param innerException causa del error
     * @param customParameters parametros del mensaje, puede ser null
     * @param logger {@link SCLogger} donde se registra el error
     */
    public QRCodeException(String id, Exception innerException, String[] customParameters, SCLogger logger) {
        super(id, innerException, customParameters, logger);
    }
}
