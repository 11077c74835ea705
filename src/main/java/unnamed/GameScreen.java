/*
 * Runs one level of a side-scrolling shooter on a GameCanvas. startLevel must be called before
 * run, because it resets the counters and builds the map, layer manager and five enemies that run
 * uses. run then loops once per frame: it reads the held keys, moves the player, rocket, laser and
 * enemies, tests collisions, draws the scene and HUD, and sleeps frameDelay milliseconds. Reaching
 * the score target through onEnemyHit, or losing the last life, sets levelOver; the score target
 * first opens a countdown in which rocket hits use up retriesLeft. When the closing overlay
 * finishes, run stores the result in the static LevelRecord objects, saves, shows buildScoreText
 * through MainCanvas and stops.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Built with super(false), so key events are not suppressed: held keys are polled with
 * getKeyStates in run, while single presses reach keyPressed.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Static so that buildScoreText can read them without an instance; the constructor replaces
     * all three, and run fills the one for the level just finished.
     */
    public static LevelRecord levelOneRecord;
    public static LevelRecord levelTwoRecord;
    public static LevelRecord levelThreeRecord;
    public LevelSprites assets;
    private int backgroundX;
    private int backgroundY;
    public TiledLayer levelOneMap;
    private TiledLayer levelTwoMap;
    private TiledLayer levelThreeMap;
    private TiledLayer currentMap;
    public Sprite playerSprite;
    public Sprite flameSprite;
    public Vector enemies;
    public Sprite rocketSprite;
    public boolean paused = false;
    public boolean blinkPhase;
    /**
     * Rocket distance past rocketX: 0 means no rocket in flight, positive values grow by 8 each
     * frame, and -1 marks a spent shot, which run turns back to 0 on the next frame.
     */
    public int rocketSlide;
    /**
     * Serves as both the climb/dive step and the background scroll step; holding right adds 1 per
     * frame, and holding no key takes 4 per frame down to a floor of 4.
     */
    public int verticalSpeed = 0;
    private int enemySpeed;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    public int lives;
    private int frameCounter;
    private int score = 0;
    public Random random;
    public int level;
    private boolean levelOver;
    private int shakeTimer;
    private int shakeOffset;
    private int rocketX;
    private int shakeBaseX;
    private int shakeBaseY;
    /**
     * Number of rocket hits still allowed during the countdown; the hit that brings it to 0 ends
     * the countdown with the bonusFrames overlay.
     */
    private int retriesLeft;
    /**
     * Laser shots left: 5 per level, cleared when the countdown starts.
     */
    private int shotsLeft;
    private int laserStartX;
    private int laserStartY;
    private int laserEndX;
    private int laserEndY;
    /**
     * 0 for a level beam; after fireLaser sets its sign, it is only ever compared with 0.
     */
    private int laserDirection;
    /**
     * Horizontal pixels per vertical pixel of a slanted beam.
     */
    private int laserFactor = 2;
    /**
     * Frames for which the beam is still drawn and hit-tested; fireLaser sets it to 1, so each
     * shot lasts one frame.
     */
    private int laserTimer;
    private int laserColor = 0xFF0000;    
    private Sprite digitSprite;
    private Sprite levelSprite;
    /**
     * Y offsets from the player's top to the rocket and laser start point, one per frame of the
     * four-frame climbing sequence (webuFrames); frame 0 is the level pose.
     */
    private int[] frameYOffsets4 = {
        43,
        30,
        18,
        18
    };
    /**
     * Same offsets for the three-frame diving sequence (webuDownFrames).
     */
    private int[] frameYOffsets3 = {
        43,
        53,
        58
    };
    /**
     * Milliseconds slept per frame, set per level: 30, 25 or 20.
     */
    private long frameDelay;
    public static LayerManager layerManager;
    /**
     * Counts the Enemy objects built since startLevel zeroed it; each constructor raises it and
     * uses it to widen its spawn ranges.
     */
    public static int enemyCount = 0;
    /**
     * -1 until the score target is met, then the frames left in the countdown; 0 means it has run
     * out.
     */
    private int countdown;
    /**
     * Set to leave the run loop.
     */
    public boolean stopped;

    public GameScreen() {
        super(false);
        random = new Random();
        setFullScreenMode(true);
        assets = new LevelSprites();
        levelOneRecord = new LevelRecord(1);
        levelTwoRecord = new LevelRecord(2);
        levelThreeRecord = new LevelRecord(3);
        try {
            backgroundX = 0;
            backgroundY = 0;
            playerSprite = assets.getWebuSprite();
            digitSprite = assets.getNumberSprite();
            flameSprite = assets.getRocketFlameSprite();            
            // The collision box covers the right two thirds and lower three quarters of the frame:
            // a 60x40 sprite gets a 40x30 box at (20,10).
            playerSprite.defineCollisionRectangle(playerSprite.getWidth() / 3, playerSprite.getHeight() / 4, playerSprite.getWidth() * 2 / 3, playerSprite.getHeight() * 3 / 4);
            verticalSpeed = 4;
            enemySpeed = 4;
            rocketSprite = new Sprite(Image.createImage("/rocket.png"));            
            // Sprites 60 px wide or narrower get smaller offsets, so the rocket and beam leave
            // from the matching point on the smaller art.
            if (playerSprite.getWidth() <= 60) {
                frameYOffsets3 = (new int[] { 28, 33, 35 });
                frameYOffsets4 = (new int[] { 28, 22, 15, 15 });
            }
            rocketSlide = 0;
            // The rocket launches 18 px in from the player's right edge; fireLaser adds the same
            // 18 back, so the beam starts at that edge.
            rocketX = (playerSprite.getX() + playerSprite.getWidth()) - 18;
            rocketSprite.setPosition(rocketX, playerSprite.getY() + playerSprite.getHeight() / 2 + 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resets score, speeds, lives, retries and shots, rebuilds the layer manager and the five
     * enemies, then picks the frame delay, map, scene layers and level sprite for level 1, 2 or 3.
     */
    public final void startLevel(int level) {
        System.out.println("leve " + level);
        this.level = level;        
        backgroundX = 0;
        backgroundY = 0;
        score = 0;
        rocketSlide = 0;     
        // Speeds start at 8 and fall back to 4 once no key is held.
        verticalSpeed = 8;
        enemySpeed = 8;
        lives = 5;
        levelOver = false;
        frameCounter = 0;
        retriesLeft = 4;
        countdown = -1;
        layerManager = new LayerManager();
        playerSprite.setFrameSequence(assets.webuFrames);
        flameSprite.setFrameSequence(assets.webuFrames);
        // Zeroed before the loop so that the five constructors count 1 to 5.
        enemyCount = 0;
        shotsLeft = 5;
        enemies = new Vector(5);

        for (int i = 0; i < 5; i++) {
            enemies.addElement(new Enemy());
        }

        try {
            switch (level) {
                case 1:
                    frameDelay = 30L;
                    levelOneMap = assets.getSceneLayer1();
                    currentMap = levelOneMap;
                    assets.addScene1Layers(layerManager);
                    levelSprite = assets.getLarScene1Sprite();
                    break;

                case 2:
                    frameDelay = 25L;
                    levelTwoMap = assets.getSceneLayer2();
                    currentMap = levelTwoMap;
                    assets.addScene2Layers(layerManager);
                    levelSprite = assets.getLarScene2Sprite();
                    break;

                case 3:
                    frameDelay = 20L;
                    levelThreeMap = assets.getSceneLayer3();
                    currentMap = levelThreeMap;
                    assets.addScene3Layers(layerManager);
                    levelSprite = assets.getLarScene3Sprite();
                    break;

                default:
                    break;
            }
            // The view takes its width and height from the map's cell size and is centred
            // horizontally on the screen.
            setViewport(currentMap.getCellWidth(), currentMap.getCellHeight());
            currentMap.setPosition(backgroundX, backgroundY);
            levelSprite.setPosition(viewWidth - levelSprite.getWidth() - 5, viewX);
            layerManager.setViewWindow(viewX, viewY, viewWidth, 208);
        } catch (IOException ioexception1) {
            ioexception1.printStackTrace();
        }
    }

    public final void resume() {
        stopped = false;
        paused = false;
    }

    /**
     * Uses the line through the beam's two end points, in integer arithmetic: i is the line's x at
     * the sprite's top y, and j is its y at the sprite's left x. It is a hit when i lies inside
     * the sprite's width or j inside its height, and only while the sprite's middle is left of
     * viewWidth. Example: a beam from (100,40) to (180,0) and a 20x20 sprite at (150,10) give i =
     * (7200 - 80*10)/40 = 160, inside 150..170.
     */
    private boolean hitsLaser(Sprite sprite) {
        int i = 0;
        int j = 0;

        i = (laserStartY * laserEndX - laserEndY * laserStartX) - (laserEndX - laserStartX) * sprite.getY();
        j = (laserStartY * laserEndX - laserEndY * laserStartX) - (laserStartY - laserEndY) * sprite.getX();
        // For a level beam this denominator would be zero, so the division is skipped.
        if (laserStartY != laserEndY)
        {
            i /= laserStartY - laserEndY;
        }
        j /= laserEndX - laserStartX;
        if (i > sprite.getX() && i < sprite.getX() + sprite.getWidth() && sprite.getX() < viewWidth - sprite.getWidth() / 2)
        {
            return true;
        }
        if (j > sprite.getY() && j < sprite.getY() + sprite.getHeight() && sprite.getX() < viewWidth - sprite.getWidth() / 2)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Aims one beam from the current pose's launch point and sets laserTimer, so run draws and
     * tests it for a single frame.
     */
    private void fireLaser() {
        if (levelOver) {
            return;
        }
        shotsLeft--;
        // Frame 0 gives a level beam and other frames slant; frame 3 is mapped to 2 because 3 % 3
        // would read as level.
        if (playerSprite.getFrame() == 3) {
            laserDirection = 2;
        } else {
            laserDirection = playerSprite.getFrame() % 3;
        }
        if (playerSprite.getFrameSequenceLength() == 4) {
            laserDirection = -laserDirection;
        }
        laserStartX = rocketX + 18;
        if (playerSprite.getFrameSequenceLength() == 4) {
            laserStartY = (playerSprite.getY() + frameYOffsets4[playerSprite.getFrame()]) - 3;
        } else {
            laserStartY = (playerSprite.getY() + frameYOffsets3[playerSprite.getFrame()]) - 3;
        }
        if (laserDirection == 0) {
            laserEndY = laserStartY;
        } else if (playerSprite.getFrameSequenceLength() == 4) {
            laserEndY = 0;
        } else {
            laserEndY = SoftKeys.screenHeight;
        }
        // A slanted beam runs laserFactor px sideways per px of height: climbing from y 40, it
        // ends at (startX + 80, 0). A level beam is also made 2 * startY long.
        if (playerSprite.getFrameSequenceLength() == 4 || laserStartY == laserEndY) {
            laserEndX = laserStartX + laserFactor * laserStartY;
        } else {
            laserEndX = laserStartX + laserFactor * (laserEndY - laserStartY);
        }
        if (laserEndX > viewWidth) {
            laserEndX = viewWidth;
        }
        laserTimer = 1;
    }

    /**
     * One obstacle: a plain sprite plus a separate explosion sprite, both cut from the strip image
     * as 21 stacked frames; exploding decides which one paint draws.
     */
    private class Enemy {
        public int posX;
        public int posY;
        public int frame;
        public Sprite sprite;
        public Sprite explosion;
        public boolean exploding;

        /**
         * Moves the enemy left by i px. Once it is fully past the left edge, it re-enters beyond
         * the right edge with a new random frame, up to width/4 per enemyCount further out: with
         * width 240 and enemyCount 5, x lands in 240..539.
         */
        public void move(int i) {
            posX -= i;
            if (posX < -sprite.getWidth()) {
                posX = getWidth() + randomInt((getWidth() / 4) * enemyCount);
                frame = randomInt(assets.enemyFrames.length);
                sprite.setFrame(frame);
            }
            sprite.setPosition(posX, posY);
        }

        /**
         * Parks the enemy a full canvas width left of the screen with its normal frames, so that
         * move can wrap it back in from the right.
         */
        public void reset() {
            sprite.setFrameSequence(assets.enemyFrames);
            sprite.setFrame(frame);
            posX = -getWidth();
            sprite.setPosition(posX, posY);
        }

        /**
         * Starts the explosion where the enemy stood and moves the enemy just off the left edge;
         * which sound plays depends on the enemy's frame.
         */
        public void hit() {
            exploding = true;
            explosion.setPosition(sprite.getX(), sprite.getY());
            sprite.setPosition(-sprite.getWidth() - 10, sprite.getY());
            if (frame == 7 || frame == 8) {
                SoundPlayer.instance.play((byte) 4);
            } else if (frame >= 0 && frame < 7) {
                SoundPlayer.instance.play((byte) 1);
            }
        }

        /**
         * Same as reset, but swallows exceptions; paint calls it when an explosion starts.
         */
        private void resetFrame() {
            try {
                sprite.setFrameSequence(assets.enemyFrames);
                sprite.setFrame(frame);
                posX = -getWidth();
                sprite.setPosition(posX, posY);
            } catch (Exception exception) {
            }
        }

        /**
         * Lines the enemies up in a column left of the level sprite for the countdown, one row per
         * index at 5 + i * (screenHeight / 5). Index 4 is treated as 10, so with screenHeight 320
         * the rows are 5, 69, 133, 197 and 645.
         */
        public void respawn(int i) {
            exploding = false;
            try {
                sprite = new Sprite(assets.getStrip64Image(), assets.getStrip64Image().getWidth(), assets.getStrip64Image().getHeight() / 21);
                sprite.setFrameSequence(assets.enemyFrames);
                if (level != 3) {
                    sprite.setFrame(6);
                } else {
                    sprite.setFrame(7);
                }
                posX = viewWidth - levelSprite.getWidth() - 10;
                if (i == 4) {
                    i = 10;
                }
                posY = 5 + i * (SoftKeys.screenHeight / 5);
                sprite.setPosition(posX, posY);
            } catch (Exception exception) {
            }
        }

        /**
         * While exploding, the call that finds the explosion on frame 0 resets the enemy sprite,
         * and each call advances the explosion by one frame. Reaching the last frame clears
         * exploding, so the plain sprite is drawn from the next call on.
         */
        public void paint(Graphics g) {
            try {
                if (exploding) {
                    if (explosion.getFrame() == 0) {
                        resetFrame();
                        explosion.nextFrame();
                        explosion.paint(g);
                        return;
                    }
                    explosion.nextFrame();
                    explosion.paint(g);
                    if (explosion.getFrame() == explosion.getFrameSequenceLength() - 1) {
                        exploding = false;
                    }
                } else {
                    sprite.paint(g);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Each new enemy raises enemyCount first, so later enemies get wider ranges: x runs from
         * width to width + width/4 * enemyCount, and y is enemyCount times a value below
         * screenHeight/8. With screenHeight 320, the fifth enemy's y is 5 * (0..39).
         */
        private Enemy() {            
            try {
                exploding = false;
                enemyCount++;
                posX = getWidth() + randomInt((getWidth() / 4) * enemyCount);
                posY = enemyCount * randomInt(SoftKeys.screenHeight / 8);
                frame = randomInt(assets.enemyFrames.length);
                sprite = new Sprite(assets.getStrip64Image(), assets.getStrip64Image().getWidth(), assets.getStrip64Image().getHeight() / 21);
                explosion = new Sprite(assets.getStrip64Image(), assets.getStrip64Image().getWidth(), assets.getStrip64Image().getHeight() / 21);                
                explosion.setFrameSequence(assets.explosionFrames);
                sprite.setFrameSequence(assets.enemyFrames);
                sprite.setFrame(frame);
                sprite.setPosition(posX, posY);
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * Remainder of the absolute random int divided by i; i must not be 0.
     */
    public final int randomInt(int i) {
        return Math.abs(random.nextInt()) % i;
    }

    /**
     * Centres a view i px wide: a 240 px screen with a 176 px cell gives viewX 32.
     */
    private void setViewport(int i, int j) {
        viewX = SoftKeys.screenWidth / 2 - i / 2;
        viewY = 0;
        viewWidth = i;
        viewHeight = j;

    }

    /**
     * Handles a rocket or laser hit on enemy i. Before the target, each hit adds 100, and the
     * target is 2500 less 100 per lost life (2300 with 3 lives). Reaching it starts the level's
     * countdown and lines the enemies up. While countdown >= 0, hits score nothing and use up
     * retriesLeft instead.
     */
    private void onEnemyHit(int i) {
        try {
            ((Enemy) enemies.elementAt(i)).hit();
            // The rocket stops flying and goes back to the player.
            rocketSlide = 0;
            rocketSprite.setPosition(playerSprite.getX(), playerSprite.getY() + playerSprite.getHeight() / 2 + 2);
            // A hit that brings retriesLeft to 0 ends the countdown at once with the bonusFrames
            // overlay; any earlier hit shows the scoreFrames overlay.
            if (countdown >= 0) {
                retriesLeft--;
                if (retriesLeft == 0) {
                    assets.getStrip64Sprite().setFrameSequence(assets.bonusFrames);
                    assets.getStrip64Sprite().setPosition(viewWidth / 2 - assets.getStrip64Sprite().getWidth() / 2, SoftKeys.screenHeight / 2 - assets.getStrip64Sprite().getHeight() / 2);
                    countdown = 0;
                } else {
                    assets.getStrip64Sprite().setFrameSequence(assets.scoreFrames);
                    assets.getStrip64Sprite().setPosition(viewWidth / 2 - assets.getStrip64Sprite().getWidth() / 2, SoftKeys.screenHeight / 2 - assets.getStrip64Sprite().getHeight() / 2);
                }
                return;
            }
            score += 100;
            if (score >= 2500 - (5 - lives) * 100) {
                if (level == 1) {
                    // Countdown length in frames per level; the on-screen number is countdown /
                    // 6.
                    countdown = 150;
                } else if (level == 2) {
                    countdown = 200;
                } else {
                    countdown = 225;
                }
                // Turns the laser off and clears the shots; rocketSlide -1 blocks the rocket until
                // run resets it to 0.
                shotsLeft = 0;
                laserTimer = 0;
                for (int j = 0; j < enemies.size(); j++) {
                    ((Enemy) enemies.elementAt(j)).respawn(j);
                }

                rocketSlide = -1;
                levelOver = true;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Maps shakeTimer 4..1 to offsets +1, -1, +1, -1 and any other value to 0. run sets the timer
     * to 5 and decrements it before calling, so a shake lasts four frames.
     */
    private void updateShake() {
        if (shakeTimer == 4) {
            shakeOffset = 1;
        } else if (shakeTimer == 3) {
            shakeOffset = -1;
        } else if (shakeTimer == 2) {
            shakeOffset = 1;
        } else if (shakeTimer == 1) {
            shakeOffset = -1;
        } else {
            shakeOffset = 0;
        }
    }

    /**
     * Handles one-shot keys alongside the held-key polling in run. Star switches the language
     * between EN and HI, pound toggles sound, and 1 fires the laser while shots remain. Key code
     * -6 pauses and opens the in-game menu unless the level is over, -7 is ignored, and 9 pauses
     * and opens help.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_STAR:
                if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
                    GSMIDlet.SEL_LANGUAGE = "HI";
                } else {
                    GSMIDlet.SEL_LANGUAGE = "EN";
                }
                MainCanvas.instance.loadLocaleImages();
                return;

            case Canvas.KEY_POUND:
                if (SoundPlayer.instance.active) {
                    SoundPlayer.instance.setActive(false);
                } else {
                    SoundPlayer.instance.setActive(true);
                }
                return;

            case Canvas.KEY_NUM1:
                if (shotsLeft > 0) {
                    fireLaser();
                }
                return;
            case -6:
                if (!levelOver) {
                    paused = true;
                    MainCanvas.setState(MainCanvas.STATE_INGAME_MENU);
                    MainCanvas.instance.refreshMenu();
                    GSMIDlet.switchDisplay(MainCanvas.instance);
                }
                break;

            case -7:
                return;
            case Canvas.KEY_NUM9:
                paused = true;
                MainCanvas.instance.openHelp();
                break;

            default:
                break;
        }
        return;
    }

    /**
     * Hiding the canvas pauses the game and showNotify resumes it; while paused, run only flushes
     * and sleeps 50 ms per pass.
     */
    public final void hideNotify() {
        super.hideNotify();
        paused = true;
    }

    public final void showNotify() {
        super.showNotify();
        paused = false;
    }

    /**
     * Size changes are ignored; the view keeps the size set in startLevel.
     */
    public final void sizeChanged(int i, int j) {
    }

    /**
     * Loops until stopped or the app exits. Each frame reads the keys, then updates speed, rocket
     * and countdown, and finishes the level if it is due. It then applies shake and movement, and
     * draws background, map, countdown, laser, enemies (testing and moving them), rocket, flame,
     * overlay and HUD before flushing and sleeping.
     */
    public final void run() {
        Graphics g = getGraphics();        
        int keyState = 0;
        SoftKeys.leftLabel = "";
        SoftKeys.rightLabel = "";
        while (!stopped && !GSMIDlet.isExitApp) {
            try {
                keyState = getKeyStates();
            } catch (Exception e) {
            }
            if (!paused) {
                blinkPhase = !blinkPhase;
                try {
                    // With no key held, both speeds fall 4 per frame to a floor of 4: 12, 8, 4, 4.
                    if (keyState == 0) {
                        if (verticalSpeed > 4) {
                            verticalSpeed -= 4;
                            enemySpeed -= 4;
                        } else {
                            verticalSpeed = 4;
                            enemySpeed = 4;
                        }
                    }
                    // The rocket advances 8 px per frame while rocketX plus its slide is inside
                    // the canvas; any other value, including the -1 block, returns to 0.
                    if (rocketSlide > 0 && rocketSlide + rocketX < getWidth()) {
                        rocketSlide += 8;
                    } else {
                        rocketSlide = 0;
                    }
                    // The level sprite's frame changes only on even values, so each frame stays up
                    // for two game frames.
                    if (countdown > 0) {
                        if (countdown % 2 == 0) {
                            levelSprite.setFrame(countdown % assets.lar1Frames.length);
                        }
                        countdown--;
                    }
                    // Once the level has ended and any countdown has run out, the overlay steps
                    // one frame every fifth game frame; on its last frame the result is stored,
                    // settings are saved, the score text is shown and the loop ends.
                    if (levelOver && countdown <= 0) {
                        if (assets.getStrip64Sprite().getFrame() >= assets.getStrip64Sprite().getFrameSequenceLength() - 1) {
                            if (level == 1) {
                                levelOneRecord.level = 1;
                                levelOneRecord.score = score;
                                levelOneRecord.lives = lives;
                            } else if (level == 2) {
                                levelTwoRecord.level = 2;
                                levelTwoRecord.score = score;
                                levelTwoRecord.lives = lives;
                            } else if (level == 3) {
                                levelThreeRecord.level = 3;
                                levelThreeRecord.score = score;
                                levelThreeRecord.lives = lives;
                            }
                            GameState.instance.saveGameSettings();
                            // true is passed only when the target score was met and every
                            // countdown hit was made (retriesLeft 0).
                            if (lives > 0 && score >= 2500 - (5 - lives) * 100) {
                                if(retriesLeft==0){
                                    MainCanvas.instance.showMessage(buildScoreText(), true);
                                }else{
                                    MainCanvas.instance.showMessage(buildScoreText(), false);
                                }
                            } else if (lives == 0) {
                                MainCanvas.instance.showMessage(buildScoreText(), false);
                            }
                            stopped = true;
                            return;
                        }
                        if (frameCounter % 5 == 0) {
                            assets.getStrip64Sprite().nextFrame();
                        }
                        MainCanvas.state = MainCanvas.STATE_MESSAGE_MODE;
                    }
                    // Each shaking frame places the player at its saved base plus the offset on
                    // both axes.
                    if (shakeTimer > 0) {
                        shakeTimer--;
                        updateShake();
                        playerSprite.setPosition(shakeBaseX + shakeOffset, shakeBaseY + shakeOffset);
                    }
                    // Holding left blocks right, up, down and GAME_A for that frame; up and down
                    // work only before the level ends or during the countdown.
                    if ((keyState & GameCanvas.LEFT_PRESSED) == 0) {
                        if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
                            verticalSpeed++;
                            enemySpeed++;
                        } else if ((keyState & GameCanvas.UP_PRESSED) != 0 && (!levelOver || countdown > 0)) {
                            // Up first switches from the three-frame diving sequence to the
                            // four-frame climbing one, then steps one pose per frame; only on the
                            // last pose does it move up by verticalSpeed, while the sprite is more
                            // than verticalSpeed + 1 from the top.
                            if (playerSprite.getFrameSequenceLength() == 3) {
                                playerSprite.setFrameSequence(assets.webuFrames);
                                flameSprite.setFrameSequence(assets.rocketFlameFrames);
                            } else if (playerSprite.getFrame() < assets.webuFrames.length - 1) {
                                playerSprite.nextFrame();
                                flameSprite.nextFrame();
                            } else if (playerSprite.getY() > verticalSpeed + 1) {
                                playerSprite.setPosition(playerSprite.getX(), playerSprite.getY() - verticalSpeed);
                            }
                        } else if ((keyState & GameCanvas.DOWN_PRESSED) != 0 && (!levelOver || countdown > 0)) {
                            // Down mirrors up: it switches to the diving sequence, steps through
                            // the poses, then moves down while the sprite stays clear of
                            // viewHeight.
                            if (playerSprite.getFrameSequenceLength() == 4) {
                                playerSprite.setFrameSequence(assets.webuDownFrames);
                                flameSprite.setFrameSequence(assets.rocketFlameDownFrames);
                            } else if (playerSprite.getFrame() < assets.webuDownFrames.length - 1) {
                                playerSprite.nextFrame();
                                flameSprite.nextFrame();
                            } else if (playerSprite.getY() < viewHeight - playerSprite.getHeight() - verticalSpeed - 1) {
                                playerSprite.setPosition(playerSprite.getX(), playerSprite.getY() + verticalSpeed);
                            }
                        } else if (keyState == GameCanvas.GAME_A_PRESSED && shotsLeft > 0) {
                            fireLaser();
                        }
                    }

                    // Pressing fire restarts the rocket from rocketX at the current pose's height,
                    // even if a rocket is already in flight.
                    if ((keyState & GameCanvas.FIRE_PRESSED) != 0 && (!levelOver || countdown > 0)) {
                        rocketSlide = 1;
                        if (playerSprite.getFrameSequenceLength() == 4) {
                            rocketSprite.setPosition(rocketX, (playerSprite.getY() + frameYOffsets4[playerSprite.getFrame()]) - 3);
                        } else {
                            rocketSprite.setPosition(rocketX, (playerSprite.getY() + frameYOffsets3[playerSprite.getFrame()]) - 3);
                        }
                    }
                    g.setColor(0x094D8B);
                    g.fillRect(0, 0, getWidth(), SoftKeys.screenHeight);
                    g.setClip(0, 0, getWidth(), getHeight());      

                    // Wraps the scroll once it has gone further than the map width minus two view
                    // widths: a 960 px map with a 240 px view resets when backgroundX drops below
                    // -480.
                    if (-backgroundX + viewWidth > currentMap.getWidth() - viewWidth) {
                        backgroundX = 0;
                    }
                    currentMap.setPosition(backgroundX, backgroundY);

                    layerManager.setViewWindow(viewX, viewY, viewWidth, SoftKeys.screenHeight);
                    layerManager.paint(g, viewX, viewY);
                    // level sprite and countdown
                    if (countdown > 0) {
                        levelSprite.paint(g);
                        for (int k = 0; k < 2; k++) {
                            // Two digits are centred side by side with a 1 px gap between them.
                            digitSprite.setPosition(viewWidth / 2 - digitSprite.getWidth() * 2 - 1 + k * (1 + digitSprite.getWidth()), SoftKeys.screenHeight / 2 - digitSprite.getHeight() / 2);
                            switch (k) {
                                case 0:
                                    // countdown / 6 is taken to two digits: 150 shows 25.
                                    digitSprite.setFrame(countdown / 6 % 100 / 10);
                                    break;

                                case 1:
                                    digitSprite.setFrame(countdown / 6 % 10);
                                    break;

                                default:
                                    break;
                            }
                            digitSprite.paint(g);
                        }
                    }
                    if (laserTimer > 0) {
                        g.setColor(laserColor);
                        g.drawLine(laserStartX, laserStartY, laserEndX, laserEndY);
                    }

                    // For each enemy, contact with the player costs a life and starts a shake, and
                    // contact with the rocket or laser goes to onEnemyHit. The enemy then moves
                    // or, during the countdown, is held beside the level sprite, and is painted.
                    for (int i = 0; i < enemies.size(); i++) {
                        if (playerSprite.collidesWith(((Enemy) enemies.elementAt(i)).sprite, true)) {
                            ((Enemy) enemies.elementAt(i)).hit();
                            ((Enemy) enemies.elementAt(i)).reset();
                            // The base is captured only when no shake is running, so overlapping
                            // hits do not shake around an already offset position.
                            if (shakeTimer == 0) {
                                shakeBaseX = playerSprite.getX();
                                shakeBaseY = playerSprite.getY();
                            }
                            shakeTimer = 5;
                            if (lives > 0) {
                                lives--;
                                // Losing the last life ends the level with the scoreFrames overlay
                                // and no countdown.
                                if (lives == 0) {
                                    assets.getStrip64Sprite().setFrameSequence(assets.scoreFrames);
                                    assets.getStrip64Sprite().setPosition(viewWidth / 2 - assets.getStrip64Sprite().getWidth() / 2, SoftKeys.screenHeight / 2 - assets.getStrip64Sprite().getHeight() / 2);
                                    rocketSlide = -1;
                                    levelOver = true;
                                }
                            }
                        }
                        // The rocket counts only while in flight (rocketSlide > 0).
                        if ((((Enemy) enemies.elementAt(i)).sprite.collidesWith(rocketSprite, true) && rocketSlide > 0) || (laserTimer > 0 && hitsLaser(((Enemy) enemies.elementAt(i)).sprite))) {
                            onEnemyHit(i);
                        }
                        if (!levelOver) {
                            ((Enemy) enemies.elementAt(i)).move(enemySpeed);
                        } else if (countdown > 0) {
                            ((Enemy) enemies.elementAt(i)).posX = viewWidth - levelSprite.getWidth() - 10;
                        }
                        ((Enemy) enemies.elementAt(i)).paint(g);
                    }
                    if (rocketSlide > 0) {
                        rocketSprite.setPosition(rocketX + rocketSlide, rocketSprite.getY());
                        rocketSprite.paint(g);
                        // A rocket that reaches the right edge of the view is marked spent.
                        if (rocketX + rocketSlide + rocketSprite.getWidth() > viewWidth) {
                            rocketSlide = -1;
                        }
                    }
                    flameSprite.setPosition(playerSprite.getX(), playerSprite.getY());
                    // The flame is drawn every other frame, following blinkPhase.
                    if (blinkPhase) {
                        flameSprite.paint(g);
                    }
                    if (levelOver && countdown <= 0) {
                        assets.getStrip64Sprite().paint(g);
                    }

                    // The background stops scrolling after the level ends.
                    if (!levelOver) {
                        backgroundX -= verticalSpeed;
                    }
                    // The timer is decremented after drawing and hit-testing, so a shot set to 1
                    // lasts only this frame.
                    if (laserTimer > 0) {
                        laserTimer--;
                    }
                    g.setColor(0xFF964A);
                    TextRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Score"), viewX, SoftKeys.screenHeight - 22, 20);
                    int k = 5 + BitmapFont.getInstance().stringWidth((String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Score"));
                    // Four-digit score: 2350 shows 2, 3, 5, 0.
                    for (int j = 0; j < 4; j++) {
                        digitSprite.setPosition(k + j * (1 + digitSprite.getWidth()), SoftKeys.screenHeight - digitSprite.getHeight() - 10);
                        switch (j) {
                            case 0:
                                digitSprite.setFrame(score / 1000);
                                break;

                            case 1:
                                digitSprite.setFrame(score % 1000 / 100);
                                break;

                            case 2:
                                digitSprite.setFrame(score % 100 / 10);
                                break;

                            case 3:
                                digitSprite.setFrame(score % 10);
                                break;

                            default:
                                break;
                        }
                        digitSprite.paint(g);
                    }
                    g.setColor(0xFF964A);
                    TextRenderer.drawString(g, (String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Life"), viewWidth - 50, SoftKeys.screenHeight - 22, 20);
                    digitSprite.setPosition(viewWidth - digitSprite.getWidth() - 1, SoftKeys.screenHeight - digitSprite.getHeight() - 10);
                    digitSprite.setFrame(lives);
                    digitSprite.paint(g);
                    flushGraphics(viewX, viewY, viewWidth, SoftKeys.screenHeight);
                    Thread.sleep(frameDelay);
                    // frameCounter wraps to 0 after 300; it only paces the every-fifth-frame
                    // overlay step.
                    frameCounter++;
                    if (frameCounter > 300) {
                        frameCounter = 0;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // While paused, the last image is flushed again and the loop sleeps 50 ms.
                flushGraphics(viewX, viewY, viewWidth, SoftKeys.screenHeight);
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }

            }
            // Requests garbage collection on every pass.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    /**
     * For each of the first GSMIDlet.LevelOpen levels, appends localized Level, Life and Score
     * lines from that level's record, and ends each block with a <linebrk> marker line. With
     * LevelOpen 0 it returns an empty string, and any index past 2 repeats the level three record.
     * It needs a GameScreen to have been constructed so that the records exist.
     */
    public static String buildScoreText() {
        StringBuffer buff = new StringBuffer("");
        LevelRecord rec = null;
        for (int i = 0; i < GSMIDlet.LevelOpen; i++) {
            if (i == 0) {
                rec = GameScreen.levelOneRecord;
            }
            if (i == 1) {
                rec = GameScreen.levelTwoRecord;
            }
            if (i == 2) {
                rec = GameScreen.levelThreeRecord;
            }
            buff.append("\n");
            buff.append(GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Level") + ": ");
            buff.append(rec.level);
            buff.append("\n");
            buff.append(GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Life") + ": ");
            buff.append(rec.lives);
            buff.append("\n");
            buff.append(GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get("Score") + ": ");
            buff.append(rec.score);
            buff.append("\n");
            buff.append("<linebrk>");
            buff.append("\n");
        }
        return buff.toString();
    }
}
