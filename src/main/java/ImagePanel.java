/*
 * Panel that holds one image, sized by default to that image, and paints it scaled to 500x300 on
 * each repaint whatever the panel's size.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Image img;
	
	public ImagePanel(int width, int height){
		// The indexed type maps colors passed to setRGB onto the nearest entry of its default
		// palette.
		img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setLayout(null);
	}
	public Image getImage()
	{
		return img;
	}
	public void setImage(Image im)
	{
		img = im;
	}
	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(img.getScaledInstance(500, 300,  BufferedImage.SCALE_FAST), 0, 0, null);
	}
	
}
