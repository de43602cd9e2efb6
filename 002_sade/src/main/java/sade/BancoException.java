package sade;

/**
 * Checked exception, so every caller must catch it or declare it in a throws clause.
 */
public class BancoException extends Exception {

    /**
     * Crie uma nova exceção com a mensagem e a causa especificadas.
     *
     * @param message a mensagem de detalhes. A mensagem de detalhes é salva para recuperação posterior pelo método getMessage ().
     * @param causa a causa (que é salva para recuperação posterior pelo método getCause ()). (Uma referência nula é permitida, indicando que a causa é inexistente ou desconhecida.)
     */
    public BancoException(String message, Exception causa) {
        super(message, causa);
    }

    /**
     * Construtor
     */
    public BancoException(String message) {
        // No cause is recorded, so getCause() returns null unless initCause() is called once
        // later.
        super(message);
    }
}
