/*
 * Loads PNG strips from the JAR on first request and caches each Image, Sprite and TiledLayer in
 * an instance field, so every getter returns the same object on later calls. Sprites cut a strip
 * into equal frames by dividing its width or height by a fixed count, then apply one of the int
 * arrays as the frame sequence. The addSceneNLayers methods position the shared webu sprite and
 * one background layer and append both to a LayerManager, webu first. Every getter throws
 * IOException when an image resource can't be loaded.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class SceneAssets {

    /**
     * Frame sequences index into the frames a Sprite cuts from its strip. Every value must be
     * below that frame count, or setFrameSequence throws ArrayIndexOutOfBoundsException.
     */
    public int[] webuFrames = { 0,1,2 };
    public int[] rocketFrames = { 0,3,4,4 };

    public int[] scene1Frames = {0,1,2,3,4,5,6,7,8};
    private Image scene1Strip;
    private TiledLayer scene1Layer;    
    private Image webuStrip;
    public int[] scene2Frames = {15,16,17};
    private Image scene2Strip;
    private TiledLayer scene2Layer;

    public int[] webuAnimFrames = { 0,3,4,4 };

    public int[] scene3Frames = {0, 1, 2};
    private Image scene3Strip;
    private TiledLayer scene3Layer;

    public int[] lar1Frames = {12, 13, 14, 12, 13, 14, 13};
    public int[] lar2Frames = {0, 1, 2};

    // 64x64 sprite sequence
    public int[] tiles64Frames = {9, 10, 11, 9, 10, 11, 10};

    // Number sprite sequence
    public int[] numberFrames = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private Sprite numberSprite;                                                                 

    public int[] scene3Seq = {0, 1, 2};
    public int[] lar1Seq   = {0, 1, 2};

    public final Sprite rocketFlameSprite() throws IOException {
        if (rocketSprite == null) {
            // The flame strip is cut into five frames stacked vertically: a 100 px tall strip
            // gives 20 px frames, and rocketFrames 0,3,4,4 shows frame 4 for two consecutive
            // steps. The repeated rocketFlameStrip calls return the cached image.
            rocketSprite = new Sprite(this.rocketFlameStrip(), this.rocketFlameStrip().getWidth(), this.rocketFlameStrip().getHeight() / 5);
            rocketSprite.setFrameSequence(rocketFrames);
        }
        return rocketSprite;
    }

    public final Image tiles64Strip() throws IOException {
        if (tiles64Strip == null) {
            tiles64Strip = Image.createImage("/64x64_strip.png");
        }
        return tiles64Strip;
    }

    public final TiledLayer scene1Layer() throws IOException {
        if (scene1Layer == null) {
            // Each tile is the whole strip image, so the layer repeats tile index 1 across five
            // cells; a 40 px wide image makes a 200 px wide layer.
            scene1Layer = new TiledLayer(5, 1, this.scene1StripImage(), this.scene1StripImage().getWidth(), this.scene1StripImage().getHeight());
            final int[][] tileData = {{1, 1, 1, 1, 1}};
            for (int y = 0; y < 1; y++) {
                for (int x = 0; x < 5; x++) {
                    scene1Layer.setCell(x, y, tileData[y][x]);
                }
            }
        }
        return scene1Layer;
    }

    private Image scene1StripImage() throws IOException {
        if (scene1Strip == null) {
            scene1Strip = Image.createImage("/bg_strip_scene1.png");
        }
        return scene1Strip;
    }

    private Image webuStrip() throws IOException {
        if (webuStrip == null) {
            webuStrip = Image.createImage("/webu_strip.png");
        }
        return webuStrip;
    }

    public final Sprite webuSprite() throws IOException {
        if (webuSprite == null) {
            // Uses five vertical frames like the rocket strip and applies webuAnimFrames, not
            // webuFrames.
            webuSprite = new Sprite(this.webuStrip(), this.webuStrip().getWidth(), this.webuStrip().getHeight() / 5);
            webuSprite.setFrameSequence(webuAnimFrames);
        }
        return webuSprite;
    }

    public final Sprite tiles64Sprite() throws IOException {
        if (tiles64Sprite == null) {
            // The height is divided into 21 frames: a 64 px wide, 1344 px tall strip yields 64x64
            // frames. Sprite throws IllegalArgumentException if the height isn't a multiple of the
            // frame height.
            tiles64Sprite = new Sprite(this.tiles64Strip(), this.tiles64Strip().getWidth(), this.tiles64Strip().getHeight() / 21);
            tiles64Sprite.setFrameSequence(tiles64Frames);
        }
        return tiles64Sprite;
    }

    /**
     * Webu is appended before the background, and LayerManager paints lower indices on top, so the
     * sprite draws over the layer. Every scene uses the same Sprite object, so its position is
     * reset on each call.
     */
    public final void addScene1Layers(final LayerManager layerManager) throws IOException {
        this.webuSprite().setPosition(4, 20);
        this.webuSprite().setVisible(true);
        // append first removes a layer that is already in this manager, so repeating the call
        // doesn't add a duplicate.
        layerManager.append(this.webuSprite());
        this.scene1Layer().setPosition(6, 5);
        this.scene1Layer().setVisible(true);
        layerManager.append(this.scene1Layer());
    }

    private Image scene2StripImage() throws IOException {
        if (scene2Strip == null) {
            scene2Strip = Image.createImage("/bg_strip_scene2.png");
        }
        return scene2Strip;
    }

    public final TiledLayer scene2Layer() throws IOException {
        if (scene2Layer == null) {
            scene2Layer = new TiledLayer(5, 1, this.scene2StripImage(), this.scene2StripImage().getWidth(), this.scene2StripImage().getHeight());
            final int[][] tileData = {{1, 1, 1, 1, 1}};
            for (int y = 0; y < 1; y++) {
                for (int x = 0; x < 5; x++) {
                    scene2Layer.setCell(x, y, tileData[y][x]);
                }
            }
        }
        return scene2Layer;
    }

    public final void addScene2Layers(final LayerManager layerManager) throws IOException {
        this.webuSprite().setPosition(4, 20);
        this.webuSprite().setVisible(true);
        layerManager.append(this.webuSprite());
        this.scene2Layer().setPosition(6, 5);
        this.scene2Layer().setVisible(true);
        layerManager.append(this.scene2Layer());
    }

    private Image scene3StripImage() throws IOException {
        if (scene3Strip == null) {
            scene3Strip = Image.createImage("/bg_strip_scene3.png");
        }
        return scene3Strip;
    }

    public final TiledLayer scene3Layer() throws IOException {
        if (scene3Layer == null) {
            scene3Layer = new TiledLayer(5, 1, this.scene3StripImage(),
                    this.scene3StripImage().getWidth(), this.scene3StripImage().getHeight());
            final int[][] tileData = {{1, 1, 1, 1, 1}};
            for (int y = 0; y < 1; y++) {
                for (int x = 0; x < 5; x++) {
                    scene3Layer.setCell(x, y, tileData[y][x]);
                }
            }
        }
        return scene3Layer;
    }

    public final void addScene3Layers(final LayerManager layerManager) throws IOException {
        this.webuSprite().setPosition(4, 20);
        this.webuSprite().setVisible(true);
        layerManager.append(this.webuSprite());
        this.scene3Layer().setPosition(6, 5);
        this.scene3Layer().setVisible(true);
        layerManager.append(this.scene3Layer());
    }

    // ── Lar ──────────────────────────────────────────────────────────────
    private Image lar1Strip;
    /**
     * Cached lar images and sprites, each null until its getter runs.
     */
    private Sprite lar1Sprite;
    private Image lar2Strip;
    private Sprite lar2Sprite;
    private Image scene3Strip2;
    private Sprite scene3Sprite;

    private Image lar1StripImage() throws IOException {
        if (lar1Strip == null) lar1Strip = Image.createImage("/lar_scene1_strip.png");
        return lar1Strip;
    }
    public final Sprite lar1Sprite() throws IOException {
        if (lar1Sprite == null) {
            // Uses three horizontal frames: a 90 px wide strip gives 30 px frames at the full
            // image height, and lar1Seq 0,1,2 cycles through them.
            lar1Sprite = new Sprite(this.lar1StripImage(), this.lar1StripImage().getWidth() / 3, this.lar1StripImage().getHeight());
            lar1Sprite.setFrameSequence(lar1Seq);
        }
        return lar1Sprite;
    }

    private Image lar2StripImage() throws IOException {
        if (lar2Strip == null) lar2Strip = Image.createImage("/lar_scene2_strip.png");
        return lar2Strip;
    }
    public final Sprite lar2Sprite() throws IOException {
        if (lar2Sprite == null) {
            lar2Sprite = new Sprite(this.lar2StripImage(), this.lar2StripImage().getWidth() / 3, this.lar2StripImage().getHeight());
            lar2Sprite.setFrameSequence(lar2Frames);
        }
        return lar2Sprite;
    }

    private Image lar3StripImage() throws IOException {
        if (scene3Strip2 == null) scene3Strip2 = Image.createImage("/lar_scene3_strip.png");
        return scene3Strip2;
    }
    /**
     * Same three-frame horizontal cut as the other lar sprites, cached in scene3Sprite with the
     * scene3Seq sequence.
     */
    public final Sprite lar3Sprite() throws IOException {
        if (scene3Sprite == null) {
            scene3Sprite = new Sprite(this.lar3StripImage(), this.lar3StripImage().getWidth() / 3, this.lar3StripImage().getHeight());
            scene3Sprite.setFrameSequence(scene3Seq);
        }
        return scene3Sprite;
    }

    // ── Number strip + sprite ────────────────────────────────────────────
    private Image numberStrip() throws IOException {
        if (numberStrip == null) numberStrip = Image.createImage("/num_strip.png");
        return numberStrip;
    }
    public final Sprite numberSprite() throws IOException {
        if (numberSprite == null) {
            // A 16 px tall strip is cut into 16x16 frames, so ten digits need at least 160 px of
            // width. Any other height is split into ten vertical frames, so a 200 px tall strip
            // gives 20 px per digit. Both branches apply numberFrames, which maps frame n to digit
            // n.
            if (numberStrip().getHeight() == 16) {
                // horizontal strip of 16x16 digits
                numberSprite = new Sprite(numberStrip(), 16, 16);
                numberSprite.setFrameSequence(numberFrames);
            } else {
                // vertical strip of ten digits
                numberSprite = new Sprite(numberStrip(), numberStrip().getWidth(), numberStrip().getHeight() / 10);
                numberSprite.setFrameSequence(numberFrames);
            }
        }
        return numberSprite;
    }

    private Image rocketFlameStrip() throws IOException {
        if (rocketFlameStrip == null) rocketFlameStrip = Image.createImage("/rocket_flame.png");
        return rocketFlameStrip;
    }
    /**
     * Remaining caches used by the getters above; each stays null until its getter first runs.
     */
    private Sprite rocketSprite;
    private Image rocketFlameStrip;
    private Image tiles64Strip;
    private Sprite tiles64Sprite;
    private Sprite webuSprite;
    private Image numberStrip;
}
