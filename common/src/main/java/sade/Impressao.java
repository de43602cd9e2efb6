/*
 * A Printable that splits the text into lines once and draws each page's share of them down the
 * imageable area.
 */
package sade;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Imprime um texto linha por linha, em fonte monoespaçada, quebrando em páginas.
 */
public class Impressao implements Printable {

    private String[] linhas;

    public Impressao(String texto) {
        // The limit -1 keeps trailing empty lines.
        this.linhas = texto.split("\n", -1);
    }

    @Override
    public int print(Graphics g, PageFormat pf, int pagina) {
        g.setFont(new Font("Monospaced", Font.PLAIN, 10));
        int altura = g.getFontMetrics().getHeight();
        int porPagina = Math.max(1, (int) (pf.getImageableHeight() / altura));
        if (pagina * porPagina >= linhas.length) {
            return NO_SUCH_PAGE;
        }
        int x = (int) pf.getImageableX();
        int y = (int) pf.getImageableY();
        for (int i = pagina * porPagina; i < Math.min(linhas.length, (pagina + 1) * porPagina); i++) {
            // Advanced before drawing because drawString places the text baseline at y.
            y += altura;
            g.drawString(linhas[i], x, y);
        }
        return PAGE_EXISTS;
    }
}
