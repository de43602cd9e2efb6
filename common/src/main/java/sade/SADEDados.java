/*
 * Splits one fixed-width text into a display-formatted value, time and day/month string, all built
 * once in the constructor and only read back through getters.
 */
package sade;

public class SADEDados {

    private String valor;
    private String hora;
    private String data;

    /**
     * Construtor
     *
     * @param dados texto com valor (posições 1-3), hora (4-7) e data (8-11)
     */
    public SADEDados(String dados) {
        // Index 0 is skipped; input "012509301506" gives valor "1,25" and hora "09:30", while
        // fewer than 12 characters throws StringIndexOutOfBoundsException.
        this.valor = dados.substring(1, 2) + "," + dados.substring(2, 4);
        this.hora = dados.substring(4, 6) + ":" + dados.substring(6, 8);
        this.data = dados.substring(8, 10) + "/" + dados.substring(10, 12);
    }

    public String getData() {
        return data;
    }

    public String getHora() {
        return hora;
    }

    public String getValor() {
        return valor;
    }
}
