/*
 * Carries a numeric code and a context string, and builds the message text from the code.
 * Subclasses override getMessage for their own codes and defer here for the rest.
 */
package sade;

/**
 * Erro de comunicação com o bafômetro, identificado por um código.
 */
public class SADEException extends Exception {

    private int codigo;
    private String contexto;

    public SADEException(int codigo) {
        // The context is empty, so codes 1 and 2 end in ": .". For example, new SADEException(2)
        // reads "Falha na comunicação com o bafômetro: .".
        this(codigo, "");
    }

    public SADEException(int codigo, String contexto) {
        this.codigo = codigo;
        this.contexto = contexto;
    }

    public int getCodigo() {
        return codigo;
    }

    @Override
    public String getMessage() {
        switch (codigo) {
            case 1:
                return "Estado de conexão inválido para a operação: " + contexto + ".";
            case 2:
                return "Falha na comunicação com o bafômetro: " + contexto + ".";
            case 3:
                return "Registro inexistente.";
            default:
                // The number is kept in the text, so code 999 yields "Erro desconhecido (999).".
                return "Erro desconhecido (" + codigo + ").";
        }
    }
}
