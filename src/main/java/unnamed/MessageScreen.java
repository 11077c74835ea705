/*
 * MessageScreen is a singleton screen that word-wraps a message into lines, draws the lines from
 * scrollOffset downward until bottomLimit, and adds a scrollbar when they do not all fit.
 * showMessage wraps the text, resets the layout fields and switches the display to the screen.
 * paint then recomputes contentY and drawY on every call, so the values showMessage stores in them
 * only last until the next paint. Titles and soft-key labels go through the shared Ui fields
 * rather than through this object.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageScreen implements CanvasScreen
{
	public static MessageScreen instance;
	private Vector lines;
	private int scrollOffset = 0;
	private int contentY;
	private int drawY;
	private int bottomLimit = Ui.screenHeight;
	private int topPadding = 0;
	private Image image;

	/**
	 * Creating the instance also overwrites the shared Ui.title, which paint reads to decide on
	 * the extra 2-pixel gap under the header.
	 */
	private MessageScreen(String title)
	{
		instance = this;
		Ui.title = title;
	}

	public static MessageScreen getInstance()
	{
		if (instance == null)
			instance = new MessageScreen("xyz");
		return instance;
	}

	/**
	 * The first wrap includes the image marker, but setupMessage wraps the bare body again and
	 * replaces lines. It also resets bottomLimit to the screen height minus the footer.
	 */
	public static void showMessage(String title, String body)
	{
		if (instance == null)
			instance = new MessageScreen(title);
		instance.wrapText("<myimg>\n" + body, Ui.screenWidth - 8, Ui.screenHeight - Ui.headerHeight - Ui.footerHeight - Ui.fontHeight - 5);
		useDrawYAsBottomLimit();
		instance.contentY = Ui.headerHeight + 5 + instance.drawY;
		instance.scrollOffset = 0;
		MessageScreen.setupMessage(title, body, (short) -1, instance);
		GSMIDlet.switchDisplay(instance);
	}

	private static void useDrawYAsBottomLimit()
	{
		instance.bottomLimit = instance.drawY;
	}

	private static void setupMessage(String title, String message, short color, CanvasScreen screen)
	{
		Ui.title = title;
		instance.scrollOffset = 0;
		instance.contentY = instance.drawY = instance.topPadding + Ui.headerHeight;
		instance.bottomLimit = Ui.screenHeight - Ui.footerHeight;
		Ui.title = title;
		instance.wrapText(message, Ui.screenWidth - 15, Ui.screenHeight - 40);
	}

	private static void drawTextAligned(Graphics g, String string, int x, int y, int anchor, boolean bold)
	{
		TextRenderer.drawString(g, string, x, y, anchor, bold);
	}

	private void drawTextLine(Graphics g, String string, int x, int y, int anchor)
	{
		drawTextAligned(g, string, x, y, anchor, false);
	}

	public final void paint(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0, 0, Ui.screenWidth, Ui.screenHeight);
		g.setClip(0, 0, Ui.screenWidth, Ui.screenHeight);
		SmsMenu.instance.paintBackground(g);
		g.setColor(0);
		contentY = Ui.headerHeight + 5;
		drawY = contentY;
		if (Ui.title != null)
			drawY += 2;
		try
		{
			Vector array = lines;
			if (array == null)
				return;
			// Lines are drawn only while one more font height still fits above bottomLimit, so a
			// partly visible last line is not drawn.
			for (int j = scrollOffset; j < array.size() && drawY <= bottomLimit - Ui.fontHeight - 1; j++)
			{
				try
				{
					g.setColor(0,0,0);
					// A marker line draws the image only if one is set; otherwise the marker text
					// is printed like a normal line. The image row advances by image height plus
					// 3, because the shared step below still adds fontHeight-1, giving image
					// height plus 2 in total.
					if(((String) array.elementAt(j)).indexOf("<myimg>")  >=0 && image != null){
						g.drawImage(image, Ui.screenWidth / 2, drawY, Graphics.HCENTER|Graphics.TOP);
						drawY += image.getHeight() - Ui.font.getFontHeight() + 3;
					} else if(((String) array.elementAt(j)).indexOf("<linebrk>")  >=0){
						g.setColor(0xFFFFFF);
						g.fillRect(0, drawY	+ (Ui.fontHeight / 2) - 2, Ui.screenWidth, 2);
						g.setColor(0,0,0);
					} else
						drawTextLine(g, (String) array.elementAt(j), 3, drawY, 0);
				} catch (Exception e) {}
				drawY += Ui.font.getFontHeight() - 1;
			}

			if (needsScrollbar())
				drawScrollbar(g, contentY, Ui.screenWidth, bottomLimit, 3);
			Ui.leftLabel = "";
			Ui.rightLabel = "Ok";
			SmsMenu.paintFrame(g);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void handleKey(int keyCode)
	{
		switch (keyCode)
		{
			// Down (-2) and up (-1) clamp scrollOffset to 0..maxScroll(). Each handled key also
			// requests a repaint, which keyPressed requests again in its finally block.
			case -2:
				scrollOffset++;
				if (scrollOffset > maxScroll())
					scrollOffset = maxScroll();
				GSMIDlet.instance.repaintHook.requestRepaint();
				return;

			case -1:
				scrollOffset--;
				if (scrollOffset < 0){ 
					scrollOffset = 0;
				}
				GSMIDlet.instance.repaintHook.requestRepaint();
				return;

			case -7:
				SmsMenu.show();
				GSMIDlet.instance.repaintHook.requestRepaint();
				return;
		}
	}

	public final void stop()
	{
	}

	public final void start()
	{
	}

	/**
	 * offsetY is not used. The returned Vector is the same object stored in lines.
	 */
	public final Vector wrapText(String text, int width, int offsetY)
	{
		lines = new Vector();
		return wrapLines(text, width);
	}

	// Splits the text into lines no wider than width, breaking at spaces and newlines.
	private Vector wrapLines(String string, int width)
	{
		// Blank input lines become empty strings. A '\n' at lineStart gives width 0, the newline
		// branch sets lineEnd to lineStart, and pos skips past it.
		lines.removeAllElements();

		int pos = 0;
		while (pos < string.length())
		{
			int lineStart = pos;
			int lineEnd = pos;
			// Tracing "ab cd\nef" with ample width: this scan stops at 3, the space loop moves to
			// 3, "cd" extends the line to 5, the '\n' ends it, and "ab cd" is added. "ef" then
			// reaches the end of the string and becomes the second line.
			for (; pos < string.length() && !isBreakChar(string.charAt(pos)); pos++);
			int lineWidth;
			if ((lineWidth = Ui.font.stringWidth(string.substring(lineStart, pos))) > width)
			{
				// a single word is too wide: cut it character by character
				do
					pos--;
				while ((lineWidth -= Ui.font.charWidth(string.charAt(pos))) > width);

				lineEnd = pos;
			}
			else
			{
				boolean done = false;
				do
				{
					int wordEnd = pos;
					for (; pos < string.length() && string.charAt(pos) == ' '; pos++);
					if (pos == string.length())
					{
						lineEnd = wordEnd;
						done = true;
					}
					else
					{
						switch (string.charAt(pos))
						{
							case '\n':
								lineEnd = wordEnd;
								pos++;
								done = true;
								break;

							default:
								if (Ui.font.stringWidth(string.substring(lineStart, pos)) > width)
								{
									lineEnd = wordEnd;
									done = true;
								}
								break;
						}
					}
					if (!done)
					{
						int nextWordStart = pos;
						do
							pos++;
						while (pos < string.length() && !isBreakChar(string.charAt(pos)));
						if (Ui.font.stringWidth(string.substring(lineStart, pos)) > width)
						{
							// pos is rewound so the overflowing word starts the next line.
							lineEnd = nextWordStart;
							pos = nextWordStart;
							done = true;
						}
					}
				}
				while (!done);
			}
			lines.addElement(string.substring(lineStart, lineEnd));
	     }

		return lines;
	}

	private static boolean isBreakChar(char ch)
	{
		return ch == ' ' || ch == '\n';
	}

	private void drawScrollbar(Graphics g, int y, int x, int bottom, int scrollbarWidth)
	{
		g.setColor(13683152);
		g.fillRect(x - scrollbarWidth, y, scrollbarWidth, bottom - y);
		int availableHeight = bottom - y - Ui.fontHeight;
		int visibleLines = (bottom - y) / Ui.fontHeight;
		// The thumb is sized by the fraction of lines visible, taken from the height left after
		// one font line.
		int thumbHeight = (visibleLines * availableHeight) / lines.size();
		int thumbRange = (bottom - 2 - thumbHeight) - y;
		int thumbPosition = 0;
		try
		{
			// If maxScroll() is 0 the division throws, and the thumb is drawn at y 0.
			thumbPosition = ((thumbRange * scrollOffset) / maxScroll()) + 1 + y;
		}
		catch (Exception e)
		{
		}
		g.setColor(16628519);
		g.fillRect(x - scrollbarWidth, thumbPosition, scrollbarWidth, thumbHeight);
	}

	private int maxScroll()
	{
		// For example, a 100-pixel area with 12-pixel lines shows 8 lines, so 20 lines allow a
		// maximum offset of 12.
		int visibleLines = (bottomLimit - contentY) / Ui.font.getFontHeight();
		int maxOffset = lines.size() - visibleLines;
		return maxOffset < 0 ? 0 : maxOffset;
	}

	private boolean needsScrollbar()
	{
		// Uses the same visible-line count as maxScroll, so a scrollbar appears exactly when
		// maxScroll is above zero.
		int visibleLines = (bottomLimit - contentY) / Ui.font.getFontHeight();
		return visibleLines < lines.size();
	}
}
