/*
 * Draws the left and right soft-key labels in the footer, centred vertically in it and inset 2
 * pixels from each edge. Other code sets the static labels, and an empty label is not drawn. With
 * English selected a label is drawn as given; otherwise the label is used as a key into the
 * selected language's table.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import javax.microedition.lcdui.Graphics;

public final class SoftKeys
{
  public static String leftLabel = "";
  public static String rightLabel = "";
  public static boolean highlighted;
  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;

  /**
   * Reads the screen size once when the class loads, so MainCanvas.instance must already exist by
   * then.
   */
  static
  {
	  screenHeight = MainCanvas.instance.getHeight();
	    screenWidth=  MainCanvas.instance.getWidth();    
	    centerX = screenWidth/2;

  }


  public static void paint(Graphics g)
  {
    // The caller's colour is saved here and restored at the end.
    int c = g.getColor();
    // Light grey when highlighted, black otherwise.
    if (SoftKeys.highlighted)
      g.setColor(0xc5c5c5);
    else
      g.setColor(0);
    if (!leftLabel.equals(""))
    {
    	
    	if(GSMIDlet.SEL_LANGUAGE.equals("EN")) {
    		TextRenderer.drawString(g,leftLabel,2,screenHeight - (GSMIDlet.FOOTER_HEIGHT/2) ,Graphics.LEFT|Graphics.VCENTER);
    	}
    	else {
    		// A label with no entry in the table gives null from get.
    		TextRenderer.drawString(g,(String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(leftLabel),2,screenHeight - (GSMIDlet.FOOTER_HEIGHT/2) ,Graphics.LEFT|Graphics.VCENTER);
    	}
    }
    if (!rightLabel.equals(""))
    {
    	
    	if(GSMIDlet.SEL_LANGUAGE.equals("EN")) {
    		  TextRenderer.drawString(g,rightLabel,screenWidth - 2,screenHeight - (GSMIDlet.FOOTER_HEIGHT/2),Graphics.RIGHT|Graphics.VCENTER);
    	}
    	else {
    		  TextRenderer.drawString(g,(String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(rightLabel),screenWidth - 2,screenHeight - (GSMIDlet.FOOTER_HEIGHT/2),Graphics.RIGHT|Graphics.VCENTER);
    	}
    }
    g.setColor(c);
  }
  
 
}
