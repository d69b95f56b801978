/*
 * Renders the neuron activity of up to ten layers as a 50x30 image, which an ImagePanel shows
 * enlarged. Layers are registered with setLayer. Each update copies their activity into
 * activityMatrix and repaints, and pixels grow greener as activity rises.
 */
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class Display extends JPanel{

	private static final long serialVersionUID = 1412195377959438643L;
	BufferedImage img;
	Layer[] layers;
	ImagePanel panel;
	ImageIcon icon;
	
	private Dimension windowSize = new Dimension(500,300);
	Raster imageRaster;
	int height;
	//holds the data output of neurons
	int[][] activityMatrix;
	
	public Display()
	{
		this.setPreferredSize(windowSize);
		this.setVisible(true);
		//init Image
		panel = new ImagePanel(50,30);
		panel.setPreferredSize(windowSize);
		
		img = (BufferedImage) panel.getImage();
		layers = new Layer[10];

		
		this.add(panel);
		
		//init activitymatrix
		activityMatrix = new int[10][100];
		
		for(int i = 0; i < 10; i++)
		{
			for(int j = 0; j < 100; j++)
			{
				activityMatrix[i][j] = RGBToInt(0,0,0);
			}
		}
	}
	
	//updates the display
	public void update() 
	{
		// Each layer's 100 values fill two 50-pixel rows and then one row is skipped, so layer i
		// uses rows 3i and 3i+1 and ten layers fill exactly the 30-row image.
		int row = -1;
		int width = 50;
		//update all activities
		updateActivity();
		
	
		for(int i = 0; i < activityMatrix.length; i++)
		{
			for(int j = 0; j < activityMatrix[0].length; j++)
			{
				//higher spikerate gives a greener pixel
				int activity = activityMatrix[i][j];
				// Clamped so that 255-activity stays non-negative; e.g. activity 100 gives
				// (155,255,155) and 0 gives white.
				if(activity > 255)
				{
					activity = 255;
				}
				int x = j%width;
				if(x == 0)
				{
					//start a new row
					row++;
				}
				int r = 255-activity;
				int g = 255;
				int b = 255-activity;
				int rgb = RGBToInt(r,g,b);
				img.setRGB(x, row, rgb);
			}		
			//leave an empty row between layers
			row++;
		}
	
		
		panel.setImage(img);

		panel.repaint();
		

	}
	
	private void updateActivity()
	{
		int[] tempAct;
		// Empty slots keep their last values. An array longer than 100 overruns the row, and Layer
		// doubles its length, so a layer may hold at most 50 neurons.
		for(int i = 0; i < layers.length; i++)
		{
			if(layers[i] != null )
			{
				tempAct = layers[i].getNeuronActivity();
				for(int j = 0; j < tempAct.length; j++)
				{
					activityMatrix[i][j] = tempAct[j];
				}
			}
		}
	}
	
	public void setLayer(Layer layer, int layerID)
	{
		layers[layerID] = layer;
	}
	
	
	//r*2^16+g*2^8+b
	private int RGBToInt(int r, int g, int  b)
	{
		// Packs the channels as r<<16|g<<8|b, e.g. (0,255,0) gives 0x00FF00.
		int color = 0;
		color |= b;
		color |= g << 8;
		color |= r << 16;
		return color;
	}
		
}
