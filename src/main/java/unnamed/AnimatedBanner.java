/*
 * Draws a banner strip of repeated tile images with an image centred on it, and blinks that image.
 * A background thread flips blinkState, sleeping 1000 ms before showing the blink image and 500 ms
 * before going back to the logo, then repaints only the strip. initialize must run before paint,
 * because run() repaints through the canvas that it sets. The first paint starts the thread, and
 * stop() clears running and thread so the loop ends.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedBanner implements Runnable {
private int posX;
private int posY;
private Thread thread;
/**
 * Static, so every instance shares it; run() checks it on each pass.
 */
public static boolean running;
/**
 * Written only by the blink thread and read by paint, which draws the logo when it is false and
 * Ui.blinkImage when it is true.
 */
private boolean blinkState;
private Image tileImage;
private Image logoImage;
private Canvas canvas;
public static AnimatedBanner instance;
/**
 * Images are loaded once per instance; the two Ui images are loaded only while still null.
 */
public AnimatedBanner(){ loadImages(); }

/**
 * The images are loaded in order inside one try block, so a failed load leaves that image and
 * every later one null.
 */
private void loadImages() {
	  try
	  {
	   if (tileImage == null) {
	   this.tileImage = Image.createImage("/tile.png");
	    }
	   
	   if (this.logoImage == null) {
		   this.logoImage = Image.createImage("/SMSSeva.png");
	   }
	   if(Ui.blinkImage == null) {
		   Ui.blinkImage=Image.createImage("/img_53434.png");
		   
	   }
	   if(Ui.spareImage == null) {
		   Ui.spareImage=Image.createImage("/img_53434_t.png");
		   
	   }
	   
	  }
	  catch (Exception ex)
	  {
	   ex.printStackTrace();
	  } 
	 }
/**
 * Reuses the one instance and resets posX to 0, so paint draws the tiles again.
 */
public static AnimatedBanner initialize(Canvas canvas,Display display, BitmapFont font){
	if (instance==null)
	{
		instance =new AnimatedBanner();
		
	}
	instance.posX=0;
	instance.canvas=canvas;
	Ui.font=font;
	return instance;
}

/**
 * The strip is one pixel taller than a tile.
 */
public final int getBannerHeight() {
return this.tileImage.getHeight() + 1;
}

public final void paint(Graphics g, int x, int y)
{
	try{
	
	// Only the first paint after construction or after stop() starts a thread, because thread
	// stays set until stop() clears it.
	if (thread == null)
	{
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	Ui.clipWidth=g.getClipWidth();
	Ui.clipHeight=g.getClipHeight();
	posY=y;

	 g.setClip(x, y, Ui.clipWidth, tileImage.getHeight());

	   
	   // Example: x 0, clip width 240 and tiles 50 wide draw at 0, 50, 100, 150 and 200; j then
	   // becomes 250, which ends the loop.
	   if(posX==0){
			int j = x;
			do{
				
				   
				
			   g.drawImage(this.tileImage, j, y, 0);
			   
	    		   j += tileImage.getWidth();
			   
			}
			while (j <= Ui.clipWidth);
		}
	   if(!blinkState) {
		   // Anchor 3 is HCENTER|VCENTER, so the image is centred on the strip.
		   g.drawImage(this.logoImage, Ui.clipWidth / 2, y + this.tileImage.getHeight() / 2, 3);
	   }  
	   else {
		   g.drawImage(Ui.blinkImage, Ui.clipWidth / 2, y + this.tileImage.getHeight() / 2, 3);
	   }
	}
	catch(Exception e){
		e.printStackTrace();
	}
	// Restores the full clip saved above, even after an exception.
	g.setClip(0, 0, Ui.clipWidth, Ui.clipHeight);
}

public final void stop()
{
	running = false;
	BannerHost.onStop();
	thread=null;
	
}
public final void run()
{
// A thread that stop() or a newer thread has replaced ends, even if running is true again.
while (running && thread == Thread.currentThread() && !GSMIDlet.isExitApp)
{
	try
	{
		if (blinkState)
			Thread.sleep(500L);
		else
			Thread.sleep(1000L);
		blinkState = !blinkState;
		// Asks the repaint hook, then repaints the banner strip.
		GSMIDlet.instance.repaintHook.requestRepaint();
		this.canvas.repaint(posX, posY, Ui.clipWidth, tileImage.getHeight());
	}
	catch (InterruptedException ex)
	{
		ex.printStackTrace();
	}
}
}
}
