/*
 * Draws the held ImageIcon stretched to the panel's current size on each paint, after the normal
 * background fill. setImage swaps the icon and repaints, and a null icon leaves only the
 * background.
 */
package user.JImagePanel;

import java.awt.Graphics;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Painel que desenha uma imagem como fundo, esticada ao seu tamanho.
 */
public class JImagePanel extends JPanel {

    private ImageIcon image;

    public void setImage(ImageIcon image) {
        this.image = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
    }
}
