/*
 * Sustituto del framework SC (no lo publica ningun registro): solo lo que esta libreria llama,
 * sobre java.util.logging.
 */
package co.com.sc.logger.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log con el nombre de la clase que lo usa
 */
public class SCLogger {

    private final Logger logger;

    /**
     * Constructor que crea el log con el nombre de la clase indicada
     *
     * @param clazz clase que usa el log
     */
    public SCLogger(Class<?> clazz) {
        this.logger = Logger.getLogger(clazz.getName());
    }

    /**
     * Metodo para registrar un error con su causa
     *
     * @param message mensaje del error
     * @param cause causa del error
     */
    public void error(String message, Throwable cause) {
        logger.log(Level.SEVERE, message, cause);
    }
}
