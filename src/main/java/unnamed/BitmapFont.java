/*
 * Draws text pixel by pixel from two bitmap fonts read from resources. Each string first goes
 * through DevanagariConverter, and then drawText and measure walk it one character at a time,
 * picking a font and a glyph index for each. loadFont reads a header of glyph widths, advances and
 * spacings, followed by a bitmap whose width and height sit at fixed byte positions. drawAligned
 * shifts x and y for the anchor, draws, and then clears bold, so bold lasts for one call only.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;

/**
 * Bitmap font with two glyph sets: a Hindi font and an English font for characters above 65000.
 */
public final class BitmapFont
{
	/**
	 * headerOffset plus spacing gives dataOffset, which is added to every pixel byte index in
	 * drawText.
	 */
	public byte headerOffset = 54;
	public byte spacing = 8;
	/**
	 * Both fonts share these fields, so the values set by the font loaded last are the ones kept.
	 */
	public int headerLength = 0;
	public int dataOffset = 0;
  public static BitmapFont instance;
  public DevanagariConverter translator;
  public FontData hindiFont;
  public FontData englishFont;
  private static boolean bold;

  public final void setBold(boolean b)
  {
    bold=b;
  }

  public static BitmapFont getInstance()
  {
    if (instance == null)
      instance = new BitmapFont();
    return instance;
  }

  private BitmapFont()
  {
    System.out.println("************************************** FONT ONLY ONE TIME **********************************");
    translator = new DevanagariConverter();
    hindiFont = new FontData("/font.fnt");
    englishFont = new FontData("/eng.fnt");
   }

  /**
   * Glyph i covers columns offsets[i] to offsets[i+1]-1 of one wide bitmap strip.
   */
  class FontData
  {
    public String name;
    public int[] offsets;
    public byte[] advances;
    public byte[] spacings;
    public byte[] bits;
    public int height;
    public int bitWidth;
    public int rowBytes;

    FontData(String name)
    {
      this.name = name;
      loadFont(this);
    }
  }

/**
 * Reads the whole resource in 512-byte chunks. If the resource is missing, the method returns and
 * leaves every field of fd null or zero.
 */
private void loadFont(FontData fd){
	InputStream is = null;
	int count = 0;
	int offset = 0;
	int off = 0;
	try{
	  is = getClass().getResourceAsStream(fd.name );
	  if(is==null){
		  System.out.println("Font Not Found "+ fd.name);
		  return;
	  }

	  int i=0;
	  byte[] data = new byte[512];


	 ByteArrayOutputStream bout = new ByteArrayOutputStream();

	 while( (i=is.read(data))!=-1)
	        bout.write(data,0,i);
	  byte buff[]= bout.toByteArray();
	  bout.close();
	 if(buff !=null){
				 //Read the glyph count and build the offsets table
				 int numGlyphs = buff[0] & 255;
				 // Holds numGlyphs+2 entries: running sums of the width bytes, then a last entry
				 // set to the bitmap width.
				 fd.offsets= new int[numGlyphs+1+1];
				 fd.offsets[0] = 0;
				 for (int i2 = 1; i2 < numGlyphs+1; i2++) {
					 // Example: widths 5 and 3 give offsets 0, 5 and 8.
					 fd.offsets[i2] = fd.offsets[i2 - 1] + buff[i2];
				 }
				 int s = 1 + numGlyphs;
				 //Read in advances
				 int numAdv = buff[s] & 255;
				 fd.advances= new byte[numAdv];
				 System.arraycopy(buff, s+1, fd.advances, 0, numAdv);

				 s += numAdv + 1;

				 //Read in spacings
				 int numSpc = buff[s] & 255;
				 fd.spacings= new byte[numSpc];
				 System.arraycopy(buff, s+1, fd.spacings, 0, numSpc);

				 s += numSpc + 1;

				 // Adds up the glyph count byte, the widths, the advance count byte, the advances,
				 // the spacing count byte and the spacings. Every byte after these is bitmap data.
				 headerLength = 1+numGlyphs+1+numSpc+1+numAdv;
				 fd.bits = new byte[buff.length-headerLength];
				 System.arraycopy(buff, headerLength, fd.bits, 0, fd.bits.length);
				 fd.bitWidth = 0;
				 // Width and height are each read as two bytes, low byte first.
				 fd.bitWidth |= fd.bits[18] & 255;
				 fd.bitWidth += 256 *( 0  |  fd.bits[19] & 255 );

				 fd.height = 0;
				 fd.height |= fd.bits[22] & 255;
				 fd.height += 256 *( 0 | fd.bits[23] & 255 );
				 dataOffset= headerOffset+ spacing;
				 // Row stride in bytes: a width of 100 gives 12, which rounds up to 13 and is
				 // padded to 16.
				 int w = fd.bitWidth/8;
				 //round up to a whole byte
				 if(w*8 < fd.bitWidth)
				   w++;
				 // w needs to be a multiple of 4, so pad that now
				 while(w%4!=0)
				   w++;

				 fd.rowBytes = w;
				 fd.offsets[numGlyphs+1] = fd.bitWidth+0;


			}



 }
	 catch(Exception ex){
	   ex.printStackTrace();
	   System.out.println(" IOException in  "+ex);
	 }
	finally{
		try{
			if(is!=null)
			is.close();

		}
		catch(Exception ex){
		}

	}

}


  /**
   * For each character, the glyph width comes from offsets, and every set bit in the glyph's rows
   * is drawn as a one-pixel line in the current colour.
   */
  private void drawText(String str, int x, int y, Graphics graphics){
	  str = translator.convert(str);
	  FontData fd;
	  int a;
	  int xs;
	  int s = 0;
	  int i= 0;

	  while(i<str.length()){
		  a = str.charAt(i);
			a -= 32;

			// characters above 65000 are taken from the English font
			if (str.charAt(i)>65000){

				fd = englishFont;
				// Maps a high character to an index in the English font through the low byte of its
				// value.
				a = (char) ((-a & 255) - 32);

			   } else{
				fd = hindiFont;
				// Hindi glyphs move forward by their advance before drawing.
				x += hindiFont.advances[a];
			   }



			 s = fd.offsets[a+1]-fd.offsets[a];

			 try{
				 for(int iy = 0; iy< fd.height; iy++){
				 for(int ix = 0; ix < s; ix++){
					 xs = ix + fd.offsets[a];
					 // rows are stored bottom-up, rowBytes bytes per row
					 int byl = dataOffset+(fd.rowBytes*(fd.height-iy-1) + (xs + 8-xs%8)/8-1);

					 byte bt = fd.bits[byl];
					 // Bit 7 of each byte is the leftmost column.
					 int bi = 7 - xs % 8;
					 if (bt==0){
						  // An empty byte skips its remaining bits: with xs%8 = 2, bi is 5, and ix
						  // += 5 plus the loop step lands on the next byte.
						  ix += bi;

						 }
					 else if ((bt&(1<<bi))!=0){

						  graphics.drawLine(x+ix,y+(iy),x+ix,y+(iy));
						  if (bold){
							graphics.drawLine(x+1+ix,y+(iy),x+1+ix,y+(iy));
						   }
			   			  }
					 }
			   }
			   // Hindi glyphs move on by their spacing. English glyphs move on by their width,
			   // plus one pixel unless the character is a space.
			   if (fd==hindiFont){x += hindiFont.spacings[a];} else{
					   x += s;
					   if (str.charAt(i)!=' '){x++;}
					 }
				if (bold){
				  if (str.charAt(i)!=' ') {x++;}
				  }


			}catch(Exception e){break;}
			i++;
    	// Stops once x reaches the clip width, so the rest of the string is not drawn.
    	if (x >= graphics.getClipWidth()+0){break;}
	  }
    }
  public final int charWidth(char cg){
	  return stringWidth( String.valueOf(cg));
  }

  public final int stringWidth(String s)
   {
      return measure(s,false);
   }

  /**
   * Adds up the same steps drawText takes: English width plus one (skipped for index 0), or Hindi
   * advance plus spacing. extraSpace adds one pixel per character of the unconverted string.
   */
  private int measure(String s, boolean extraSpace){

	  int i = 0x0;
	  int c;
	  String rendered = translator.convert(s);
	  int sl = rendered.length();
	  int x = 0;
	 
	  while(i<sl)
	  {
	    c = (char) (rendered.charAt(i) - 32);
		// 0xfde8 is 65000, tested before the 32 is subtracted, as drawText does, so both pick the
		// same font for a character.
		if  (isHighChar(rendered.charAt(i))) {
		  c = (char) ((-c & 255) - 32);
		  x +=(englishFont.offsets[c+1] - englishFont.offsets[c]);
		  if (c!= 0x0) {
			x++;
		   }
		 }   
		else {
    		x += hindiFont.advances[c] + hindiFont.spacings[c];
   		 }
	    i++;
	  }
	 if (extraSpace) {x+=s.length();}
	 return x;
	}
private static boolean isHighChar(char c) {
 boolean result;
	if (c> 0xfde8)
		result = true;
	else
		result = false;
	return result;
}

public final int getFontHeight() {
   if(hindiFont.height > englishFont.height)
   return hindiFont.height;
   else
   return englishFont.height;
}

public final int getTextWidth(String text) {
  return stringWidth(text);

}
/**
 * Passes TOP|LEFT (20) to drawAligned whatever anchor is given.
 */
public final void drawString(Graphics g, String text, int x, int y,int anchor)
{
  drawAligned(g, text, x, y, (Graphics.TOP |  Graphics.LEFT) );
}
public final void drawAligned(Graphics g, String text, int x, int y, int anchor) {
	// The cases are sums of Graphics constants: 3 HCENTER|VCENTER, 6 VCENTER|LEFT, 10
	// VCENTER|RIGHT, 17 HCENTER|TOP, 24 RIGHT|TOP, 33 HCENTER|BOTTOM, 36 BOTTOM|LEFT, 40
	// BOTTOM|RIGHT.
	switch (anchor) {
			case 0:
			case 20:
			{}break;
			case 3:
			{
			  x-=getTextWidth (text)/2;
			  // Bold adds about one pixel per character, so half the length is taken off as well;
			  // for "abc" that is 1 extra pixel.
			  if (bold)x-=text.length()/2;
			  y -= getFontHeight()/2;
			}break;
			case 6:
			{
			  y -= getFontHeight()/2;
			}break;
			case 10:
			{
			  x-=getTextWidth (text);
			  y -= getFontHeight()/2;
			}break;
			case 17:
			{
			  x-=getTextWidth (text)/2;
			  if (bold) 	x-=text.length()/2;
			}break;
			case 24:
			{
			  x-=getTextWidth (text);
			}break;
			case 33:
			{
			  x-=getTextWidth (text)/2;
			  if (bold) x-=text.length()/2;
			  y -= getFontHeight();
			}break;
			case 36:
			{
			 y -= getFontHeight();
			}break;
			case 40:
			{
			  x-=getTextWidth (text);
			  y -= getFontHeight();
			}break;
			default:{
			  // For an unknown anchor the alert is built but never shown, and the text is drawn
			  // from its top left corner.
			  Alert alert = new
			  Alert("Anchor prob" + anchor);
			  alert.setTimeout(Alert.FOREVER);
			  break ;

			 }
		   }
		 drawText(text, x, y , g);
		// Cleared after drawing, so setBold affects only the next drawAligned call.
		bold = false;
	 }
}
