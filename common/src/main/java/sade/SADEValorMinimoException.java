/*
 * Error for the minimum print value, with texts for code 201 (missing), 202 (more than 2 digits)
 * and 203 (non-numeric). Other codes use the base messages with context "Valor mínimo para
 * impressão".
 */
package sade;

public class SADEValorMinimoException extends SADEException {

    public SADEValorMinimoException(int codigo) {
        super(codigo, "Valor mínimo para impressão");
    }

    @Override
    public String getMessage() {
        switch (getCodigo()) {
            case 201:
                return "Informe o valor mínimo para impressão.";
            case 202:
                return "O valor mínimo deve ter no máximo 2 dígitos.";
            case 203:
                return "O valor mínimo deve conter apenas números.";
            default:
                return super.getMessage();
        }
    }
}
