/*
 * Download error whose message gives Portuguese texts for code 303 (checksum failure), 304 (bad or
 * missing data line) and 305 (empty memory). Any other code falls back to SADEException's
 * messages, with the context "Descarga de dados".
 */
package sade;

public class SADEDescargaException extends SADEException {

    public SADEDescargaException(int codigo) {
        super(codigo, "Descarga de dados");
    }

    @Override
    public String getMessage() {
        switch (getCodigo()) {
            case 303:
                return "Erro de verificação (checksum) nos dados recebidos, repita a descarga.";
            case 304:
                return "Linha de dados inválida ou não recebida, repita a descarga.";
            case 305:
                return "A memória do bafômetro está vazia.";
            default:
                return super.getMessage();
        }
    }
}
