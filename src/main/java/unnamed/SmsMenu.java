/*
 * Shows a scrollable list of sixteen entries whose labels and SMS codes come from a language
 * table, and sends the chosen entry's code as a text message on a background thread. show() builds
 * or rebuilds the single instance and hands it to the display. handleKey moves the selection,
 * keeps the window of visible rows in range through clampWindow, and starts a send. The key
 * handler, the sending thread and paint all share smsState: -1 means no alert, and 501, 502 and
 * 503 make paint draw a dialog with the sending, error or sent message. A selected row wider than
 * the list is drawn into a cached image, and a timer task is scheduled for it.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsMenu implements Runnable, Screen {
    /**
     * Single shared instance, created by the first show() and reused by every later call.
     */
    public static SmsMenu instance;

    private SmsMenu() {
        strings = new StringTable();

        this.listWidth = Ui.screenWidth;
        this.listHeight = Ui.screenHeight;
        // The font height is read before visibleCount is derived below, so the row height matches
        // the current font.
        Ui.fontHeight = Ui.font.getFontHeight();
        this.itemPadding = 5;
        this.timer = new Timer();
        this.scrollTask = new OscillatorTask(this);

        try {
            // Header and footer both take the banner height plus one. If the banner call throws,
            // the trace is printed and whatever Ui already held is used.
            Ui.footerHeight = AnimatedBanner.instance.getBannerHeight() + 1;
            Ui.headerHeight = AnimatedBanner.instance.getBannerHeight() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.menuY = Ui.headerHeight;
        // Counts the rows that fit between header and footer, each fontHeight + itemPadding tall.
        // For example, a height of 320, header and footer of 30 each, font 15 and padding 5 give
        // (320 - 60) / 20 = 13.
        this.visibleCount = (this.listHeight - (this.menuY + Ui.footerHeight)) / (Ui.fontHeight + this.itemPadding);
        this.menuX = 1;
        // Runs only after visibleCount is known, because addItem uses it to grow the visible
        // window as rows are added.
        this.rebuildMenu();
    }

    private void rebuildMenu() {
        // Clears any alert left from an earlier visit.
        this.smsState = -1;
        this.clearItems();
        // A fresh table reads the current language again, so a reused instance picks up a language
        // change.
        this.strings = new StringTable();

        // Keys m1 to m16 each give one row. The label gets its number as a prefix, such as "3. ",
        // and the code is what run() sends.
        for (int index = 1; index < 17; ++index) {
            this.addEntry(index + ". " + this.strings.label("m" + index), this.strings.code("m" + index));
        }
    }

    /**
     * Moves the window firstVisible..lastVisible so that it holds selectedIndex and, where
     * possible, visibleCount rows. With 13 visible rows, stepping from 12 to 13 takes the second
     * branch and gives 1..13. Wrapping from 15 to 0 takes the first branch and gives 0..12.
     */
    private void clampWindow() {
        if (this.selectedIndex < this.firstVisible) {
            this.firstVisible = this.selectedIndex;
            this.lastVisible = this.firstVisible + this.visibleCount - 1;
        } else if (this.selectedIndex > this.lastVisible) {
            this.lastVisible = this.selectedIndex;
            this.firstVisible = this.lastVisible - this.visibleCount + 1;
        } else if (this.lastVisible - this.firstVisible < this.visibleCount - 1) {
            --this.firstVisible;
        }

        // Final clamps keep both ends on valid indices. With no items, lastVisible becomes -1 and
        // firstVisible 0, so paintItems draws no rows.
        if (this.lastVisible >= this.itemCount) {
            this.lastVisible = this.itemCount - 1;
        }

        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }

    }

    public static final void show() {
        if (instance == null) {
            instance = new SmsMenu();
        } else {
            // Rebuilding on each later show clears the old rows and any alert state.
            instance.rebuildMenu();
        }

        GSMIDlet.switchDisplay(instance);
    }

    public final void handleKey(int keyCode) {
        // While the send thread runs, every key is dropped, including the repaint request.
        if (this.sending) {
            return;
        }

        if (this.smsState != -1) {
            // While an alert is shown, only key -7 closes it
            switch(keyCode) {
                case -7:
                    this.smsState = -1;
                    // Returns early, so the request at the end of the method is not made twice.
                    GSMIDlet.instance.repaintHook.requestRepaint();
                    return;
                default:
                    break;
            }
        } else {
            // With no rows there is nothing to select, so keys are dropped.
            if (this.itemCount < 1) {
                return;
            }

            switch(keyCode) {
                case -7:
                    MainCanvas.instance.openMainMenu();
                    break;
                case -6:
                case -5:
                    // The last row is the about entry. It opens a message screen instead of
                    // sending its code.
                    if (this.selectedIndex == this.itemCount - 1) {
                        Ui.leftLabel = "";
                        Ui.rightLabel = "OK";
                        MessageScreen.showMessage((String)this.strings.get("About"), (String)this.strings.get("detail_about"));
                    } else {
                        Ui.leftLabel = "";
                        Ui.rightLabel = "OK";
                        this.startSending();
                        // A send that has already ended left its own alert, which stays.
                        if (!this.sending && this.smsState == -1) {
                            this.smsState = 503;
                            break;
                        }
                    }
                    break;
                case -2:
                    popupImage = null;
                    this.scrollTask.cancel();
                    if (this.selectedIndex < this.itemCount - 1) {
                        if (this.itemCount > 0) {
                            // Here selectedIndex + 1 is at most itemCount - 1, so the modulo
                            // leaves the value unchanged.
                            this.selectedIndex = (this.selectedIndex + 1) % this.itemCount;
                            this.clampWindow();
                        }
                    } else {
                        // Stepping down from the last row wraps to the first.
                        this.selectedIndex = 0;
                        this.clampWindow();
                    }

                    // A header row cannot stay selected, so the selection moves one more row down.
                    if (this.items[this.selectedIndex].header) {
                        ++this.selectedIndex;
                        this.clampWindow();
                    }
                    break;
                case -1:
                    popupImage = null;
                    this.scrollTask.cancel();
                    if (this.selectedIndex > 0) {
                        if (this.itemCount > 0) {
                            // For selectedIndex 5 and 16 items this gives ((4 % 16) + 16) % 16 =
                            // 4. The added itemCount keeps the result from going negative.
                            this.selectedIndex = ((this.selectedIndex - 1) % this.itemCount + this.itemCount) % this.itemCount;
                            this.clampWindow();
                        }
                    } else {
                        // Stepping up from the first row wraps to the last.
                        this.selectedIndex = this.itemCount - 1;
                        this.clampWindow();
                    }

                    if (this.items[this.selectedIndex].header) {
                        // Skips a header upward. From index 0 with 16 items this gives ((-1 % 16)
                        // + 16) % 16 = 15.
                        this.selectedIndex = ((this.selectedIndex - 1) % this.itemCount + this.itemCount) % this.itemCount;
                        this.clampWindow();
                    } else if (this.selectedIndex > 0 && this.selectedIndex == this.firstVisible && this.items[this.selectedIndex - 1].header && this.firstVisible > 0) {
                        --this.firstVisible;
                        --this.lastVisible;
                    }
            }
        }

        // Requests a repaint. This path runs for any key
        // that reaches it, even when nothing changed.
        GSMIDlet.instance.repaintHook.requestRepaint();
    }

    public static void paintFrame(Graphics graphics) {
        // Soft-key labels are copied from Ui on every frame, so paint must set them before calling
        // this.
        SoftKeyBar.leftText = Ui.leftLabel;
        SoftKeyBar.rightText = Ui.rightLabel;
        SoftKeyBar.draw(graphics);
    }

    public final void paintBackground(Graphics graphics) {
        try {
            // The graphics is kept in a field; paintScrollingText later points the same field at
            // its image's graphics.
            this.canvasGraphics = graphics;
            this.canvasGraphics.setColor(16628006);
            this.canvasGraphics.fillRect(0, 0, Ui.screenWidth, Ui.headerHeight);
            // Anchor 3 is HCENTER | VCENTER in MIDP, so the logo is centred in the header strip.
            this.canvasGraphics.drawImage(Ui.logo, Ui.screenWidth / 2, Ui.headerHeight / 2, 3);
            // The footer strip is filled with the header's colour, which is still set.
            this.canvasGraphics.fillRect(0, Ui.screenHeight - Ui.footerHeight, Ui.screenWidth, Ui.footerHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void paintItems(Graphics graphics, int x, int y) {
        try {
            int itemX = 0;
            int itemY = y;
            int rowOffset = 0;
            // The caller's colour and clip are saved here and restored after the scrollbar, so
            // paint's later drawing is unaffected.
            int color = graphics.getColor();
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            graphics.setClip(x, y, this.listWidth, this.listHeight - y);
            if (this.itemCount > 0) {
                // Only rows inside the window are drawn. itemY advances by one row height per row,
                // starting at y.
                for (int index = this.firstVisible; index <= this.lastVisible; ++index) {
                    itemX = x;
                    // The clip is reset on each row because paintScrollingText can leave a
                    // narrower one.
                    graphics.setClip(x, y, this.listWidth, this.listHeight - y);
                    if (this.items[index].separator) {
                        graphics.setColor(13683152);
                        // The separator is two pixels tall, straddling the row's bottom edge
                        // across the full screen width.
                        graphics.fillRect(0, itemY + (Ui.fontHeight + this.itemPadding) - 1, Ui.screenWidth, 2);
                        graphics.setColor(0);
                    }

                    // The highlight bar is drawn only while no alert is shown and highlightedIndex
                    // is above -1.
                    if (this.selectedIndex == index && this.smsState == -1 && this.highlightedIndex > -1) {
                        this.highlightedIndex = this.selectedIndex;
                        graphics.setColor(65535);
                        graphics.setColor(Ui.highlightColor);
                        graphics.fillRect(itemX, itemY + 1, this.listWidth, this.itemPadding + Ui.fontHeight - 2);
                    }

                    graphics.setColor(0);
                    if (this.items[index].highlighted) {
                        graphics.setColor(13683152);
                    }

                    if (this.items[index].indented) {
                        // Indented rows and icons shift the text start; the icon advances it by
                        // its width plus 2.
                        itemX += 10;
                    }

                    if (this.items[index].icon != null) {
                        graphics.drawImage(this.items[index].icon, itemX, itemY + (Ui.fontHeight + this.itemPadding) / 2, 6);
                        itemX += this.items[index].icon.getWidth() + 2;
                    }

                    // The clip is narrowed by 5 pixels on the right so row text does not run under
                    // the scrollbar.
                    graphics.setClip(x, y, this.listWidth - 5, this.listHeight - y);
                    // The selected row goes through paintScrollingText, which may draw from a
                    // cached image. The other rows are drawn directly in one of three layouts.
                    if (this.selectedIndex == index && this.highlightedIndex > -1) {
                        this.paintScrollingText(graphics, this.items[index].label, this.items[index].subLabel, Ui.highlightColor, 268435455, itemX, itemY + 1, this.listWidth - itemX - 5, Ui.fontHeight + this.itemPadding);
                    } else if (this.items[index].header) {
                        this.drawText(graphics, this.items[index].label, itemX + 1, itemY + 1, 20);
                    } else if (this.items[index].subLabel != null) {
                        // A row with a sub-label draws it against the row's lower edge and the
                        // label at the top.
                        this.drawText(graphics, this.items[index].subLabel, itemX, itemY + (Ui.fontHeight + this.itemPadding - 3), 36);
                        this.drawText(graphics, this.items[index].label, itemX, itemY + 1, 20);
                    } else {
                        this.drawText(graphics, this.items[index].label, itemX, itemY + (Ui.fontHeight + this.itemPadding) / 2, 6);
                    }

                    itemY += Ui.fontHeight + this.itemPadding;
                }
            }

            graphics.setClip(0, 0, Ui.screenWidth, Ui.screenHeight);
            // The scrollbar is drawn with the full-screen clip and spans from the list top to the
            // footer.
            this.paintScrollbar(graphics, x, y + 0, Ui.screenWidth, Ui.screenHeight - Ui.footerHeight, 3);
            graphics.setColor(color);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both collection requests run after every frame, even when drawing threw.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    public final void stop() {
        // Drops the cached image and cancels the scroll task when the screen is left, so no timer
        // keeps running.
        popupImage = null;
        this.scrollTask.cancel();
    }

    public final void start() {
        if (this.itemCount > 0) {
            // Selects the first row when the screen is shown; setSelected skips it if it is a
            // header.
            this.setSelected(0, true);
        }
    }

    private void addEntry(String label, String code) {
        this.addItem(label, null, null, -1, code);
    }

    private void addItem(String label, String subLabel, Image icon, int flags, String code) {
        // Appends at itemCount. The array holds at most maxItems rows.
        this.items[this.itemCount] = new MenuItem();
        this.items[this.itemCount].label = label;
        this.items[this.itemCount].subLabel = subLabel;
        this.items[this.itemCount].icon = icon;
        this.items[this.itemCount].code = code;
        ++this.itemCount;
        // The window grows by one row per add until it holds visibleCount rows. With 13 visible
        // rows, lastVisible stops at 12.
        if (this.lastVisible - this.firstVisible < this.visibleCount - 1 && this.lastVisible < this.itemCount - 1) {
            ++this.lastVisible;
        }

    }

    /**
     * Sets the selection, optionally re-fits the window, then steps past a header unless it is the
     * last row.
     */
    private void setSelected(int index, boolean clamp) {
        this.selectedIndex = index;
        if (clamp) {
            this.clampWindow();
        }

        if (index < this.itemCount - 1 && this.items[index].header) {
            this.selectedIndex = index + 1;
        }

    }

    private void removeItem(int index) {
        if (index < this.itemCount && this.itemCount > 0) {
            // Shifts every later row one slot left over the removed one.
            for (int position = index; position < this.itemCount; ++position) {
                this.items[position] = this.items[position + 1];
            }

            this.items[this.itemCount] = null;
            --this.itemCount;
            // When the removed row was the last one and it was selected at the window's bottom
            // edge, the selection moves up one.
            if (this.selectedIndex >= this.itemCount && this.selectedIndex != 0 && this.lastVisible == this.selectedIndex) {
                --this.selectedIndex;
            }

            this.clampWindow();
        }

    }

    private void clearItems() {
        // Removing from the end means each call shifts only the single slot after the removed
        // index.
        for (int index = this.itemCount - 1; index >= 0; --index) {
            this.removeItem(index);
        }

    }

    private void paintScrollbar(Graphics graphics, int x, int top, int width, int bottom, int anchor) {
        // The bar is shown only when the list has more rows than fit.
        if (this.itemCount > 0 && this.itemCount > this.visibleCount) {
            int trackHeight = bottom - top;
            // The track is split evenly among all rows. A 260-pixel track with 16 rows gives
            // thumbs (260 - 1) / 16 = 16 pixels tall.
            int thumbHeight = (trackHeight - 1) / this.itemCount;
            graphics.setColor(13683152);
            graphics.fillRect(x + width - 3, top, 3, bottom - top);
            // Header rows are not counted when placing the thumb
            int thumbY = thumbHeight * (this.selectedIndex - this.countHeadersBefore()) + 1 + top;
            if (this.selectedIndex == this.itemCount - 1) {
                // The last row pins the thumb to the bottom, which integer division would
                // otherwise leave short.
                thumbY = bottom - thumbHeight;
            }

            graphics.setColor(16628519);
            graphics.fillRect(x + width - 3, thumbY, 3, thumbHeight);
        }

    }

    private void paintDialog(Graphics graphics, String title, String message) {
        int boxWidth = Ui.screenWidth - 10;
        // The box fills the space between header and footer, less one font height and the 10-pixel
        // top margin.
        int boxHeight = Ui.screenHeight - (Ui.headerHeight + Ui.footerHeight + Ui.fontHeight);
        graphics.setColor(16711680);
        graphics.fillRoundRect(5, Ui.headerHeight + 10, boxWidth, boxHeight, 7, 8);
        graphics.setColor(0);
        // A one-pixel inset fill over the first box leaves a one-pixel border; a third fill then
        // forms the title bar.
        graphics.fillRoundRect(6, Ui.headerHeight + 10 + 1, boxWidth - 2, boxHeight - 2, 7, 8);
        graphics.setColor(16711680);
        graphics.fillRoundRect(7, Ui.headerHeight + 10 + this.lineHeight / 2, Ui.screenWidth - 14, Ui.headerHeight, 7, 8);
        graphics.setColor(268435455);
        // The title is centred by subtracting half its string width from the screen centre.
        this.drawText(graphics, title, Ui.screenWidth / 2 - (2 + Ui.font.stringWidth(title) / 2), Ui.headerHeight + 10 + this.lineHeight / 2, 20);
        // The message is wrapped to the box interior, 10 pixels narrower and shorter than the box.
        this.wrappedLines = MessageScreen.getInstance().wrapText(message, boxWidth - 10, boxHeight - 10);

        for (int line = 0; line < this.wrappedLines.size(); ++line) {
            // Each wrapped line sits one font height minus one below the previous line, starting
            // below the title bar.
            this.drawText(graphics, this.wrappedLines.elementAt(line).toString(), 12, Ui.headerHeight + 10 + this.lineHeight / 2 + 2 + this.lineHeight / 4 + this.lineHeight + line * (Ui.fontHeight - 1), 20);
        }

    }

    // Text wider than the row is drawn into an image that the timer task scrolls
    private void paintScrollingText(Graphics graphics, String text, String subText, int background, int foreground, int x, int y, int width, int height) {
        if (this.itemCount > this.visibleCount) {
            // Leaves room for the 3-pixel scrollbar when it is drawn.
            width -= 3;
        }

        // A different selected text drops the cached image so it is rebuilt for the new row.
        if (!text.equals(lastText)) {
            popupImage = null;
        }

        // The image width follows the wider of the two lines.
        if (subText != null && Ui.font.stringWidth(text) < Ui.font.stringWidth(subText)) {
            this.popupTextWidth = Ui.font.stringWidth(subText);
        } else {
            this.popupTextWidth = Ui.font.stringWidth(text);
        }

        // The image is built only when the text reaches past the list's right edge. It is as wide
        // as the text and two pixels shorter than the row.
        if (popupImage == null && this.popupTextWidth + x >= this.listWidth) {
            this.popupLeft = x;
            this.popupX = x;
            // The clip is saved so it can be restored after the image is drawn into the row.
            this.savedClipX = graphics.getClipX();
            this.savedClipY = graphics.getClipY();
            this.savedClipWidth = graphics.getClipWidth();
            this.savedClipHeight = graphics.getClipHeight();
            this.popupRight = width + x - 5;
            this.popupScroll = 0;
            popupImage = Image.createImage(this.popupTextWidth, height - 2);
            this.canvasGraphics = popupImage.getGraphics();
            this.canvasGraphics.setColor(background);
            this.canvasGraphics.fillRect(0, 0, this.popupTextWidth, height);
            this.canvasGraphics.setColor(foreground);
            this.scrollTask.cancel();
            this.scrollTask = new OscillatorTask(this);
            // A new task is scheduled to start after 500 ms and repeat every 200 ms; the old one
            // is cancelled first.
            this.timer.schedule(this.scrollTask, 500L, 200L);
            if (subText != null) {
                this.drawText(this.canvasGraphics, text, 0, 1, 20);
                this.drawText(this.canvasGraphics, subText, 0, height - 2, 36);
            } else {
                this.drawText(this.canvasGraphics, text, 0, 1 + (height - 2 - Ui.font.getFontHeight()) / 2, 18);
            }

            // Records which text the cached image holds, for the check above on the next frame.
            lastText = text;
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        } else if (popupImage == null) {
            graphics.setColor(foreground);
            if (subText != null) {
                this.drawText(graphics, text, x, y + 1, 20);
                this.drawText(graphics, subText, x, y + (height - 3), 36);
            } else {
                this.drawText(graphics, text, x, y + height / 2, 6);
            }

            resetPopupImage();
        }

        // The cached image is drawn at popupX, clipped to the row, so only the part inside the row
        // shows.
        if (popupImage != null) {
            graphics.setClip(x, y, width - 2, height);
            graphics.drawImage(popupImage, this.popupX, y, 0);
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        }

    }

    /**
     * Static, because both fields it touches are static.
     */
    private static void resetPopupImage() {
        popupImage = null;
        scrollTask.cancel();
    }

    /**
     * Counts header rows before the selection. The scrollbar uses this to place the thumb by
     * selectable rows only.
     */
    private int countHeadersBefore() {
        int count = 0;

        for (int index = 0; index < this.selectedIndex; ++index) {
            if (this.items[index].header) {
                ++count;
            }
        }

        return count;
    }

    public final void paint(Graphics graphics) {
        // The screen is cleared and the clip opened up before the layers are drawn: background,
        // rows, dialog, then soft keys.
        graphics.setColor(268435455);
        graphics.fillRect(0, 0, Ui.screenWidth, Ui.screenHeight);
        graphics.setClip(0, 0, Ui.screenWidth, Ui.screenHeight);
        this.paintBackground(graphics);
        this.paintItems(graphics, this.menuX, this.menuY);
        if (this.smsState != -1) {
            String title = (String)this.strings.get("Alert");
            String message = "";
            // Each alert state picks its message and soft-key labels. The sending state leaves
            // both labels empty.
            switch(this.smsState) {
                case 501:
                    message = (String)this.strings.get("smsSend");
                    Ui.leftLabel = "";
                    Ui.rightLabel = "";
                    break;
                case 502:
                    message = (String)this.strings.get("smsError");
                    Ui.leftLabel = "";
                    Ui.rightLabel = "Ok";
                    break;
                case 503:
                    message = (String)this.strings.get("smsSent");
                    Ui.leftLabel = "";
                    Ui.rightLabel = "Ok";
            }

            this.paintDialog(graphics, title, message);
        } else {
            Ui.leftLabel = "Select";
            Ui.rightLabel = "Back";
        }

        // Drawn last, so the soft keys use the labels chosen above.
        paintFrame(graphics);
    }

    private static void drawTextAligned(Graphics graphics, String text, int x, int y, int anchor, boolean bold) {
        // Every text draw in this class goes through this call with bold off.
        TextRenderer.drawString(graphics, text, x, y, anchor, bold);
    }

    private void drawText(Graphics graphics, String text, int x, int y, int anchor) {
        drawTextAligned(graphics, text, x, y, anchor, false);
    }

    private void startSending() {
        // A second press while a send runs starts no second thread.
        if (!this.sending) {
            // Set before the thread starts, so the caller sees the send as under way.
            this.sending = true;
            (new Thread(this)).start();
        }

    }

    public final void run() {
        // run() sets the sending state itself but does not request a repaint for it; the key
        // handler's repaint after starting the thread covers that.
        this.smsState = 501;
        this.sending = true;
        MessageConnection connection = null;

        try {
            connection = (MessageConnection)Connector.open("sms://" + "50505".trim());
            TextMessage message = (TextMessage)connection.newMessage("text");
            // The payload is the code of the row that is selected when the thread runs.
            message.setPayloadText(this.items[this.selectedIndex].code);
            connection.send(message);
            this.smsState = 503;
            GSMIDlet.instance.repaintHook.requestRepaint();
            this.sending = false;
        } catch (Exception e) {
            // Any failure, from opening through sending, shows the error alert.
            this.smsState = 502;
            GSMIDlet.instance.repaintHook.requestRepaint();
        } finally {
            try {
                // The connection is closed whatever the result, and a failure to close is dropped.
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException closeError) {
            }

            // Cleared in every case, so keys are accepted again after an error as well.
            this.sending = false;
        }

    }

    /**
     * Lines from the last dialog wrap, replaced on every dialog frame.
     */
    private Vector wrappedLines = new Vector();
    /**
     * One cached image of the selected row's text; it is shared through static methods.
     */
    private static Image popupImage = null;
    private Graphics canvasGraphics = null;
    private int listWidth;
    private int listHeight;
    /**
     * Capacity of the items array, fixed when the instance is built.
     */
    private int maxItems = 100;
    private int menuX;
    private int itemPadding;
    private int menuY;
    private int itemCount = 0;
    private int selectedIndex = 0;
    private SmsMenu.MenuItem[] items = new SmsMenu.MenuItem[maxItems];
    private int firstVisible = 0;
    private int lastVisible = 0;
    private int visibleCount;
    /**
     * Starts at 1, so the selected row is highlighted from the first frame.
     */
    private int highlightedIndex = 1;
    private Timer timer;
    /**
     * -1 means no alert; 501, 502 and 503 select the sending, error and sent dialog in paint.
     */
    private int smsState;
    /**
     * Static, so resetPopupImage can cancel it. It is replaced each time a new cached image is
     * built.
     */
    private static OscillatorTask scrollTask;
    /**
     * Set by startSending and run, and cleared when run ends; while set, keys are ignored.
     */
    private boolean sending;
    private StringTable strings;
    /**
     * Spacing unit for the dialog's title bar and first text line.
     */
    public int lineHeight = 20;
    public static String lastText;
    /**
     * Scroll state for the cached image. popupX is where the image is drawn and starts at the
     * text's x, as popupLeft does; popupRight is set to the row's right edge less 5.
     */
    public int popupScroll;
    public int popupX;
    public int popupLeft;
    public int popupTextWidth;
    public int popupRight;
    /**
     * Clip saved before the image is built, restored after each image draw.
     */
    public int savedClipX;
    public int savedClipY;
    public int savedClipWidth;
    public int savedClipHeight;

    /**
     * One row: the text to show, the SMS code to send, and flags that change how paintItems draws
     * it.
     */
    private static final class MenuItem {
        public String code;
        public String label;
        public String subLabel;
        public Image icon;
        public boolean separator;
        public boolean header;
        public boolean indented;
        public boolean highlighted;
    }

    /**
     * Fills itself from the selected language when built. Keys m1 to m16 map to arrays of label
     * then code, and the other keys map to plain strings.
     */
    private static final class StringTable extends Hashtable {
        {
            // English and Hindi are filled; for any other language the table stays empty.
            if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
                this.put("m1", new String[]{"Diwali Wishes", "EDWL"});
                this.put("m2", new String[]{"BhaiDooj Wishes", "EBDJ"});
                this.put("m3", new String[]{"Devi Maa Shlokas", "EMAA"});
                this.put("m4", new String[]{"Geeta Saar", "EGITA"});
                this.put("m5", new String[]{"Ramayan Quotes", "ERAMAY"});
                this.put("m6", new String[]{"Dharmik Shlokas", "ESHLK"});
                this.put("m7", new String[]{"Panchang of the day", "EPANCH"});
                this.put("m8", new String[]{"Choghadia of the day", "ECHOG"});
                this.put("m9", new String[]{"HassGulle", "EJOKE"});
                this.put("m10", new String[]{"Sher-O-Shayari", "ESHER"});
                this.put("m11", new String[]{"Friendship Messages", "EFSHP"});
                this.put("m12", new String[]{"Fun Messages", "EFUN"});
                this.put("m13", new String[]{"Cricket Score", "ECRIC"});
                this.put("m14", new String[]{"Top Headlines", "ENEWS"});
                this.put("m15", new String[]{"Festival of the Day", "EFEST"});
                this.put("m16", new String[]{"About", "About"});
                this.put("About", "About");
                this.put("smsError", "Message could not be sent.");
                this.put("smsSend", "Sending SMS...");
                this.put("Alert", "Alert");
                this.put("smsSent", "SMS has been sent.");
                this.put("detail_about", "Everything you\'re looking for is here with 50505 service of smsportal.example. Select any category to receive message from 50505 service. You will receive English SMS in your mobile inbox. SMS short code charges will apply.");
            } else if (GSMIDlet.SEL_LANGUAGE.equals("HI")) {
                this.put("m1", new String[]{"\u0926\u0940\u0935\u093e\u0932\u0940 \u0915\u0940 \u0936\u0941\u092d\u0915\u093e\u092e\u0928\u093e\u090f\u0901", "EDWL"});
                this.put("m2", new String[]{"\u092d\u093e\u0908\u0926\u0942\u091c \u0915\u0940 \u0936\u0941\u092d\u0915\u093e\u092e\u0928\u093e\u090f\u0901", "EBDJ"});
                this.put("m3", new String[]{"\u0926\u0947\u0935\u0940 \u092e\u093e\u0901 \u0915\u0947 \u0936\u094d\u0932\u094b\u0915", "EMAA"});
                this.put("m4", new String[]{"\u0917\u0940\u0924\u093e \u0938\u093e\u0930", "EGITA"});
                this.put("m5", new String[]{"\u0930\u093e\u092e\u093e\u092f\u0923 \u0915\u0940 \u0909\u0915\u094d\u0924\u093f\u092f\u093e\u0901", "ERAMAY"});
                this.put("m6", new String[]{"\u0927\u093e\u0930\u094d\u092e\u093f\u0915 \u0936\u094d\u0932\u094b\u0915", "ESHLK"});
                this.put("m7", new String[]{"\u0906\u091c \u0915\u093e \u092a\u0902\u091a\u093e\u0902\u0917", "EPANCH"});
                this.put("m8", new String[]{"\u0906\u091c \u0915\u093e \u091a\u094c\u0918\u0921\u093c\u093f\u092f\u093e", "ECHOG"});
                this.put("m9", new String[]{"\u0939\u0901\u0938\u0917\u0941\u0932\u094d\u0932\u0947", "EJOKE"});
                this.put("m10", new String[]{"\u0936\u0947\u0930-\u0913-\u0936\u093e\u092f\u0930\u0940", "ESHER"});
                this.put("m11", new String[]{"\u092e\u093f\u0924\u094d\u0930\u0924\u093e \u0938\u0902\u0926\u0947\u0936", "EFSHP"});
                this.put("m12", new String[]{"\u092e\u091c\u093c\u0947\u0926\u093e\u0930 \u0938\u0902\u0926\u0947\u0936", "EFUN"});
                this.put("m13", new String[]{"\u0915\u094d\u0930\u093f\u0915\u0947\u091f \u0938\u094d\u0915\u094b\u0930", "ECRIC"});
                this.put("m14", new String[]{"\u092e\u0941\u0916\u094d\u092f \u0938\u092e\u093e\u091a\u093e\u0930", "ENEWS"});
                this.put("m15", new String[]{"\u0906\u091c \u0915\u093e \u0924\u094d\u092f\u094c\u0939\u093e\u0930", "EFEST"});
                this.put("m16", new String[]{"\u0907\u0938\u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902", ""});
                this.put("About", "\u0907\u0938\u0915\u0947 \u092c\u093e\u0930\u0947 \u092e\u0947\u0902");
                this.put("title", "\u0938\u0942\u091a\u0928\u093e");
                this.put("Alert", "\u0938\u0942\u091a\u0928\u093e");
                this.put("smsError", "\u0938\u0902\u0926\u0947\u0936 \u0928\u0939\u0940\u0902 \u092d\u0947\u091c\u093e \u091c\u093e \u0938\u0915\u093e\u0964");
                this.put("smsSend", "SMS \u092d\u0947\u091c\u093e \u091c\u093e \u0930\u0939\u093e \u0939\u0948...");
                this.put("smsSent", "SMS \u092d\u0947\u091c\u093e \u091c\u093e \u091a\u0941\u0915\u093e \u0939\u0948\u0964");
                this.put("detail_about", "\u0939\u0930 \u0935\u094b \u091a\u0940\u091c\u093c \u091c\u093f\u0938\u0947 \u0906\u092a \u0922\u0942\u0901\u0922 \u0930\u0939\u0947 \u0939\u0948\u0902 \u0935\u094b smsportal.example \u0915\u0940 50505 \u0938\u0947\u0935\u093e \u0915\u0947 \u0938\u093e\u0925 \u092f\u0939\u093e\u0901 \u0939\u0948. 50505 \u0938\u0947\u0935\u093e \u0938\u0947 \u0938\u0902\u0926\u0947\u0936 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u094b\u0908 \u092d\u0940 \u0915\u0948\u091f\u0947\u0917\u0930\u0940 \u091a\u0941\u0928\u0947\u0902. \u0906\u092a\u0915\u094b \u0905\u092a\u0928\u0947 \u092e\u094b\u092c\u093e\u0907\u0932 \u0915\u0947 \u0907\u0928\u092c\u0949\u0915\u094d\u0938 \u092e\u0947\u0902 \u0905\u0902\u0917\u094d\u0930\u0947\u091c\u0940 SMS \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0939\u094b\u0917\u093e. SMS \u0936\u0949\u0930\u094d\u091f \u0915\u094b\u0921 \u0915\u093e \u0936\u0941\u0932\u094d\u0915 \u0926\u0947\u092f \u0939\u094b\u0917\u093e.");
            }

        }

        private StringTable() {
        }

        /**
         * Returns the first element of the array stored under the key, which is the row label.
         */
        public final Object label(Object key) {
            String[] entry = (String[])this.get(key);
            return entry[0];
        }

        /**
         * Returns the second element of the array stored under the key, which is the code run()
         * sends.
         */
        public final String code(Object key) {
            String[] entry = (String[])this.get(key);
            return entry[1];
        }

    }
}
