/*
 * Sustituto del framework SC (no lo publica ningun registro): solo lo que esta libreria llama.
 */
package co.com.sc.exception.core;

/**
 * Excepcion verificada base de las excepciones SC
 */
public class SCGenericException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor con mensaje y causa
     *
     * @param message mensaje de la excepcion
     * @param cause causa de la excepcion
     */
    public SCGenericException(String message, Throwable cause) {
        super(message, cause);
    }
}
