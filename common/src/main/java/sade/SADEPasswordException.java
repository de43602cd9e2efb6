/*
 * Password error whose wording for codes 101 and 102 depends on the login flag. Other codes reach
 * SADEException with "Login" or "Troca de senha" as context.
 */
package sade;

/**
 * Erro de senha; login indica se veio do login (senha atual) ou da troca de senha (nova senha).
 */
public class SADEPasswordException extends SADEException {

    private boolean login;

    public SADEPasswordException(int codigo, boolean login) {
        super(codigo, login ? "Login" : "Troca de senha");
        this.login = login;
    }

    @Override
    public String getMessage() {
        // Only codes 101 and 102 use this prefix; 103 reads the same either way. For example, code
        // 101 with login false gives "A nova senha deve ter 4 caracteres.".
        String senha = login ? "A senha" : "A nova senha";
        switch (getCodigo()) {
            case 101:
                return senha + " deve ter 4 caracteres.";
            case 102:
                return senha + " deve conter apenas números.";
            case 103:
                return "A confirmação não confere com a nova senha.";
            default:
                return super.getMessage();
        }
    }
}
