/*
 * Stand-in for MIDP's Sprite. Every MicroEmulator release on Maven Central (2.0.1 to 2.0.4) finds
 * a frame's pixels for a pixel-level collision by the strip's row count where it means its column
 * count, so collidesWith(sprite, true) throws for a sprite cut from a one-column strip (the
 * player, the flame, the crackers) and GameScreen's loop loses every frame that checks one. This
 * class comes first on the class path and replaces it with the members the game calls: frames cut
 * from a strip, frame sequences, a collision rectangle, painting, and collisions with another
 * sprite. The game uses no transforms or reference pixels, so neither is here.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    private final Image image;
    private final int columns;
    private final int frameCount;
    private int[] sequence;
    private int frame;
    private int collisionX;
    private int collisionY;
    private int collisionWidth;
    private int collisionHeight;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0
                || image.getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException("the image is no whole number of frames");
        }
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
        setFrameSequence(null);
        defineCollisionRectangle(0, 0, frameWidth, frameHeight);
    }

    public void defineCollisionRectangle(int x, int y, int width, int height) {
        collisionX = x;
        collisionY = y;
        collisionWidth = width;
        collisionHeight = height;
    }

    /** null restores the frames in their order in the strip. */
    public void setFrameSequence(int[] frames) {
        if (frames == null) {
            frames = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                frames[i] = i;
            }
        }
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] < 0 || frames[i] >= frameCount) {
                throw new ArrayIndexOutOfBoundsException("no frame " + frames[i]);
            }
        }
        sequence = (int[]) frames.clone();
        frame = 0;
    }

    public final int getFrame() {
        return frame;
    }

    public int getFrameSequenceLength() {
        return sequence.length;
    }

    public void setFrame(int index) {
        if (index < 0 || index >= sequence.length) {
            throw new IndexOutOfBoundsException("no index " + index + " in the frame sequence");
        }
        frame = index;
    }

    public void nextFrame() {
        frame = (frame + 1) % sequence.length;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Whether the collision rectangles overlap and, for pixelLevel, whether an opaque pixel of each
     * frame lies at the same place inside that overlap.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(collisionLeft(pixelLevel), other.collisionLeft(pixelLevel));
        int top = Math.max(collisionTop(pixelLevel), other.collisionTop(pixelLevel));
        int right = Math.min(collisionRight(pixelLevel), other.collisionRight(pixelLevel));
        int bottom = Math.min(collisionBottom(pixelLevel), other.collisionBottom(pixelLevel));
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, right - left, bottom - top);
        int[] theirs = other.pixels(left, top, right - left, bottom - top);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    // Pixels outside the frame count as transparent, so a pixel-level test keeps inside it.
    private int collisionLeft(boolean inFrame) {
        return getX() + (inFrame ? Math.max(collisionX, 0) : collisionX);
    }

    private int collisionTop(boolean inFrame) {
        return getY() + (inFrame ? Math.max(collisionY, 0) : collisionY);
    }

    private int collisionRight(boolean inFrame) {
        int right = collisionX + collisionWidth;
        return getX() + (inFrame ? Math.min(right, getWidth()) : right);
    }

    private int collisionBottom(boolean inFrame) {
        int bottom = collisionY + collisionHeight;
        return getY() + (inFrame ? Math.min(bottom, getHeight()) : bottom);
    }

    /** The current frame's ARGB pixels of a screen area that lies inside the frame. */
    private int[] pixels(int x, int y, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
        return argb;
    }

    private int frameX() {
        return sequence[frame] % columns * getWidth();
    }

    private int frameY() {
        return sequence[frame] / columns * getHeight();
    }
}
