/*
 * Sustituto del framework SC (no lo publica ningun registro): solo lo que esta libreria llama.
 */
package co.com.sc.exception.common.implementations;

import co.com.sc.exception.core.SCGenericException;
import co.com.sc.logger.core.SCLogger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Excepcion cuyo mensaje se toma de un resource bundle por su id
 */
public class SCResourceBundleException extends SCGenericException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor que arma el mensaje con el texto del id en el bundle y los parametros en {0}, {1}...
     *
     * @param id id del mensaje en el bundle
     * @param innerException causa de la excepcion
     * @param customParameters parametros del mensaje, puede ser null
     * @param logger {@link SCLogger} donde se registra el error, puede ser null
     * @param resourceBundlePath nombre base del bundle
     */
    public SCResourceBundleException(String id, Exception innerException, String[] customParameters, SCLogger logger, String resourceBundlePath) {
        super(MessageFormat.format(ResourceBundle.getBundle(resourceBundlePath).getString(id), (Object[]) customParameters), innerException);
        if (logger != null) {
            logger.error(getMessage(), innerException);
        }
    }
}
