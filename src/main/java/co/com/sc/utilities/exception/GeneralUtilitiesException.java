/*
 * Exception for the utilities package: each construction forwards its id, inner exception, custom
 * parameters and logger to the parent, along with one fixed resource bundle path.
 */
package co.com.sc.utilities.exception;

import co.com.sc.exception.common.implementations.SCResourceBundleException;
import co.com.sc.logger.core.SCLogger;

public class GeneralUtilitiesException extends SCResourceBundleException {

    private static String resourceBundlePath = "co.com.sc.utilities.exception.error";
    private static final long serialVersionUID = 1L;
    
    public GeneralUtilitiesException(String id, Exception innerException, String[] customParameters, SCLogger logger) {
        super(id, innerException, customParameters, logger, resourceBundlePath);
    }
}
