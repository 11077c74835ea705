/*
 * Lazily loads the image resources for the game scenes and wraps them in Sprite and TiledLayer
 * objects, each built on first request and then reused. Private getters load a PNG by path. Public
 * getters cut that image into frames and set a frame sequence from one of the int arrays. The
 * addScene*Layers methods position the one shared webu sprite and one background layer, then
 * append both to a LayerManager. Every getter can throw IOException when a resource cannot be
 * loaded; the field then stays null, so the next call tries again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class LevelSprites
{
    private Image strip64Image;

    private Image webuStrip;

    private Image numberStrip;

    private Image larScene1Strip;
    private Image	larScene2Strip;
    private Image	larScene3Strip;

    private Image rocketFlameImage;

    private Image	sceneStrip1;
    private Image	sceneStrip2;
    private Image	sceneStrip3;

    /**
     * Frame index arrays passed to Sprite.setFrameSequence; each value must be below the sprite's
     * frame count, or setFrameSequence throws.
     */
    public	int[] enemyFrames = {0,1,2,3,4,5,6,7,8};
    public	int[] explosionFrames = {15,16,17};
    /**
     * Plays frame 0, then 3, then 4 twice; the strip is cut into 5 frames, so indexes 0..4 are
     * valid and frames 1 and 2 never appear in this sequence.
     */
    public	int[] webuFrames = {0,3,4,4};

    private Sprite strip64Sprite;

    private Sprite webuSprite;
    private Sprite larScene1Sprite;
    private Sprite larScene2Sprite;
    private Sprite larScene3Sprite;

    private Sprite	rocketFlameSprite;
    private Sprite numberSprite;

    public	int[] rocketFlameFrames = {0,3,4,4};
    public	int[] rocketFlameDownFrames = {0,1,2};
    /**
     * These two sequences index the 21-frame strip; bonusFrames is the one strip64Sprite starts
     * with, using frames 9..11, while scoreFrames uses 12..14.
     */
    public	int[] scoreFrames = {12,13,14,12,13,14,13};
    public	int[] bonusFrames = {9,10,11,9,10,11,10};


    public	int[] webuDownFrames = {0,1,2};

    public	int[] lar3Frames = {0,1,2};
    public	int[] numberFrames = {0,1,2,3,4,5,6,7,8,9};

    public	int[] lar2Frames = {0,1,2};
    public	int[] lar1Frames = {0,1,2};

    private TiledLayer	sceneLayer1;
    private TiledLayer	sceneLayer2;
    private TiledLayer	sceneLayer3;

    private Image getSceneStrip1() throws IOException
    {
        if( sceneStrip1 == null)
            sceneStrip1 = Image.createImage("/bg_strip_scene1.png");
        return sceneStrip1;
    }

    public final TiledLayer getSceneLayer1() throws IOException
    {
        if(sceneLayer1 == null)
            {
                // Create the map for the Tiled Layer
                sceneLayer1 = new TiledLayer(5, 1, getSceneStrip1(), getSceneStrip1().getWidth(), getSceneStrip1().getHeight());

                // One row with every cell set to 1, the only tile; a 0 would leave that cell
                // empty.
                int map1[][] = {
                                   {1, 1, 1, 1, 1}
                               };
                // Set the map into the layer
                for (int j = 0; j < 1; j++)
                    for (int k = 0; k < 5; k++)
                        sceneLayer1.setCell(k, j, map1[j][k]);
            }

        return sceneLayer1;
    }

    private Image getWebuStrip() throws IOException
    {
        if( webuStrip == null)
            webuStrip = Image.createImage("/webu_strip.png");
        return webuStrip;
    }

    private Image getSceneStrip2() throws IOException
    {
        if( sceneStrip2 == null)
            sceneStrip2 = Image.createImage("/bg_strip_scene2.png");
        return sceneStrip2;
    }

    public final TiledLayer getSceneLayer2() throws IOException
    {
        // Built once, with the same five-cell single-tile layout as getSceneLayer1 but from the
        // scene 2 strip.
        if(sceneLayer2 == null)
            {
                // Create the map for the Tiled Layer
                sceneLayer2 = new TiledLayer(5, 1, getSceneStrip2(),
                                             getSceneStrip2().getWidth(),
                                             getSceneStrip2().getHeight());

                int map1[][] = {
                                   {1, 1, 1, 1, 1}
                               };
                // Set the map into the layer
                for (int j = 0; j < 1; j++)
                    for (int k = 0; k < 5; k++)
                        sceneLayer2.setCell(k, j, map1[j][k]);
            }

        return sceneLayer2;
    }


    private Image getSceneStrip3() throws IOException
    {
        if( sceneStrip3 == null)
            sceneStrip3 = Image.createImage("/bg_strip_scene3.png");
        return sceneStrip3;
    }

    public final TiledLayer getSceneLayer3() throws IOException
    {
        // Built once, with the same five-cell single-tile layout as getSceneLayer1 but from the
        // scene 3 strip.
        if(sceneLayer3 == null)
            {
                // Create the map for the Tiled Layer
                sceneLayer3 = new TiledLayer(5, 1, getSceneStrip3(), getSceneStrip3().getWidth(), getSceneStrip3().getHeight());

                int map1[][] = {
                                   {1, 1, 1, 1, 1}
                               };
                // Set the map into the layer
                for (int j = 0; j < 1; j++)
                    for (int k = 0; k < 5; k++)
                        sceneLayer3.setCell(k, j, map1[j][k]);
            }

        return sceneLayer3;
    }

    public final void addScene1Layers(LayerManager manager) throws IOException
    {
        // The webu sprite is one shared object, so these position and visibility changes also
        // apply wherever another scene uses it.
        getWebuSprite().setPosition(4, 20);
        getWebuSprite().setVisible(true);
        // Appended before the scene layer, so it gets the lower index, and LayerManager paints it
        // in front of the background; append also removes a layer already in the manager before
        // adding it again.
        manager.append(getWebuSprite());

        getSceneLayer1().setPosition(6, 5);
        getSceneLayer1().setVisible(true);
        manager.append(getSceneLayer1());
    }

    private Image getRocketFlameImage() throws IOException
    {
        if( rocketFlameImage == null)
            rocketFlameImage = Image.createImage("/rocket_flame.png");
        return rocketFlameImage;
    }

    public final Sprite getRocketFlameSprite() throws IOException
    {
        if( rocketFlameSprite == null)
            {
                // Frames are the full image width and one fifth of its height, so the PNG is read
                // as five frames stacked vertically; a 100-pixel-high image gives 20-pixel frames,
                // and the height must divide evenly or Sprite throws.
                rocketFlameSprite = new Sprite(getRocketFlameImage(), getRocketFlameImage().getWidth(), getRocketFlameImage().getHeight()/5);
                rocketFlameSprite.setFrameSequence(rocketFlameFrames);
            }
        return rocketFlameSprite;
    }

    public final Image getStrip64Image() throws IOException
    {
        if( strip64Image == null)
            strip64Image = Image.createImage("/64x64_strip.png");
        return strip64Image;
    }

    public final Sprite getWebuSprite() throws IOException
    {
        if( webuSprite == null)
            {
                webuSprite = new Sprite(getWebuStrip(), getWebuStrip().getWidth(), getWebuStrip().getHeight()/5);
                webuSprite.setFrameSequence(webuFrames);
            }
        return webuSprite;
    }

    public final Sprite getStrip64Sprite() throws IOException
    {
        if( strip64Sprite == null)
            {
                // Height is split by 21, so a 1344-pixel-high strip gives 21 frames each 64 pixels
                // high.
                strip64Sprite = new Sprite(getStrip64Image(), getStrip64Image().getWidth(), getStrip64Image().getHeight()/21);
                strip64Sprite.setFrameSequence(bonusFrames);
            }
        return strip64Sprite;
    }

    public final void addScene2Layers(LayerManager manager) throws IOException
    {

        getWebuSprite().setPosition(4, 20);
        getWebuSprite().setVisible(true);
        manager.append(getWebuSprite());

        getSceneLayer2().setPosition(6, 5);
        getSceneLayer2().setVisible(true);
        manager.append(getSceneLayer2());

    }

    public final void addScene3Layers(LayerManager manager) throws IOException
    {
        getWebuSprite().setPosition(4, 20);
        getWebuSprite().setVisible(true);
        manager.append(getWebuSprite());

        getSceneLayer3().setPosition(6, 5);
        getSceneLayer3().setVisible(true);
        manager.append(getSceneLayer3());

    }



    private Image getLarScene1Strip() throws IOException
    {
        if( larScene1Strip == null)
            larScene1Strip = Image.createImage("/lar_scene1_strip.png");
        return larScene1Strip;
    }

    public final Sprite getLarScene1Sprite() throws IOException
    {
        if( larScene1Sprite == null)
            {
                // Unlike the other sprites, this strip is split across its width into 3 frames,
                // matching indexes 0..2 in lar1Frames.
                larScene1Sprite = new Sprite(getLarScene1Strip(), getLarScene1Strip().getWidth()/3, getLarScene1Strip().getHeight());
                larScene1Sprite.setFrameSequence(lar1Frames);
            }
        return larScene1Sprite;
    }

    private Image getLarScene2Strip() throws IOException
    {
        if( larScene2Strip == null)
            larScene2Strip = Image.createImage("/lar_scene2_strip.png");
        return larScene2Strip;
    }

    public final Sprite getLarScene2Sprite() throws IOException
    {
        if( larScene2Sprite == null)
            {
                larScene2Sprite = new Sprite(getLarScene2Strip(), getLarScene2Strip().getWidth()/3, getLarScene2Strip().getHeight());
                larScene2Sprite.setFrameSequence(lar2Frames);
            }
        return larScene2Sprite;
    }

    private Image getLarScene3Strip() throws IOException
    {
        if( larScene3Strip == null)
            larScene3Strip = Image.createImage("/lar_scene3_strip.png");
        return larScene3Strip;
    }

    public final Sprite getLarScene3Sprite() throws IOException
    {
        if( larScene3Sprite == null)
            {
                larScene3Sprite = new Sprite(getLarScene3Strip(), getLarScene3Strip().getWidth()/3, getLarScene3Strip().getHeight());
                larScene3Sprite.setFrameSequence(lar3Frames);
            }
        return larScene3Sprite;
    }


    private Image getNumberStrip() throws IOException
    {
        if( numberStrip == null)
            numberStrip = Image.createImage("/num_strip.png");
        return numberStrip;
    }

    public final Sprite getNumberSprite() throws IOException
    {
        if( numberSprite == null)
            {
                // A 16-pixel-high strip is read as a row of 16x16 digit tiles side by side, so its
                // width must give at least 10 frames for numberFrames.
                if(getNumberStrip().getHeight() == 16)
                    {
                        // single line
                        numberSprite = new Sprite(getNumberStrip(), 16, 16);
                        numberSprite.setFrameSequence(numberFrames);
                    }
                else
                    {
                        // Otherwise the digits are stacked vertically, each full width and one
                        // tenth of the height; a 120-pixel-high strip gives 12-pixel frames.
                        numberSprite = new Sprite(getNumberStrip(), getNumberStrip().getWidth(), getNumberStrip().getHeight() / 10);
                        numberSprite.setFrameSequence(numberFrames);
                    }
            }
        return numberSprite;
    }

}
