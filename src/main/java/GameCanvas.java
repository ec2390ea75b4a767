/*
 * Runs a side-scrolling fighting game on one fixed 240 by 320 full-screen canvas. The constructor
 * starts a thread whose loop calls update(), sleeps about 20 ms, then repaints and waits for
 * paint(). Simulation and drawing therefore alternate once per frame. The int field state picks
 * both the update branch and the screen that paint draws: splash, title menu, a staged asset load,
 * a scrolling story, the level intro, play, and the cleared, complete and game-over screens. Key
 * callbacks only set or clear boolean flags, which updatePlayer and the menu code read. During
 * play updatePlayer moves the player and scrolls the map, updateEnemies spawns waves from
 * per-level tables, resolves hits both ways and turns dead enemies into corpses, and a few draw
 * methods also change game state, so the order of calls inside paint matters.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Implements Runnable so the constructor can hand itself to the game thread. commandAction is
 * empty, so all input arrives through keyPressed and keyReleased.
 */
public class GameCanvas extends FullCanvas implements Runnable, CommandListener {

    /**
     * Shared single instance. getInstance builds it lazily and, when called with create false,
     * resets an existing one instead of building another.
     */
    private static GameCanvas instance;
    /**
     * Mode selector read by paint, update and keyPressed: 20 splash, 11 title menu, 12 about, 13
     * controls, 10 staged loading, 21 story, 0 level intro, 1 play, 2 game complete, 3 game over,
     * 4 level cleared. keyPressed treats every value below 10 as an in-game mode.
     */
    private int state;
    /**
     * Vertical step between lines on the about and controls screens; it comes from the default
     * font rather than smallFont, which those screens actually draw with.
     */
    public final int fontHeight = Font.getDefaultFont().getHeight();
    /**
     * Recomputed for each live enemy in updateEnemies: 60 when the enemy faces right, 30 when it
     * faces left, and 100 while the player is in action 9.
     */
    private int hitRange;
    private Image logoImage;
    private Image splashImage;
    private Image copyrightImage;
    public boolean started = false;
    /**
     * Set by the left soft key in the in-game modes and in the story mode. update's play branch
     * consumes it to return to the menu, and drawStory consumes it to skip the story.
     */
    private boolean backRequested;
    /**
     * Set by the right soft key. In play it toggles paused; the level-intro branch clears it every
     * frame, so a press on the intro screen does not pause the level that follows.
     */
    private boolean pauseRequested;
    /**
     * Direction flags: keyPressed sets them and keyReleased clears them, so they mirror the key's
     * current state. showNotify and hideNotify also clear them, so a key released while the canvas
     * was hidden cannot stay down.
     */
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    /**
     * Unlike the direction flags, updatePlayer clears this when it starts an attack, so holding
     * the key gives one attack per press. The level-intro branch reads it without clearing it.
     */
    private boolean okPressed;
    /**
     * Consumed once by updatePlayer to start a jump, so holding the key does not repeat the jump.
     */
    private boolean jumpPressed;
    /**
     * Consumed once by updatePlayer to start a leap to the left (action 10); leapRightPressed
     * starts action 11 in the same way.
     */
    private boolean leapLeftPressed;
    private Thread gameThread;
    /**
     * Fixed to 240 and 320 in the constructor rather than read from the canvas. Layout constants
     * across the class (menu rows, HUD positions, spawn band) assume these values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Replaced for every level. The only member read here is scrollX, which is zero or negative
     * and grows more negative as the player walks right.
     */
    private MapLoader map;
    private Player2 player;
    private Image[] uiImages;
    /**
     * Eleven player frames loaded from a1 to a11; drawPlayerBaseForm picks the frame from the
     * player's action and timer.
     */
    private Image[] playerImages;
    /**
     * Thirty-five slots in blocks of seven per enemy type, with the block for type t starting at
     * (t-1)*7. Within a block, drawEnemy uses frame 0 to stand, frames 0 and 1 to walk, 2 when
     * hurt, 3 when down, and 4 and 5 to attack.
     */
    private Image[] enemyImages;
    /**
     * Index 0 is drawn at the top left beside the lives count. Indices 1 to 5 are the portrait
     * shown for the focused enemy, chosen by its type.
     */
    private Image[] hudImages;
    private Image[] extraImages;
    private Image[] altEnemyImages;
    private Image goImage;
    private Image backgroundImage;
    private Image frontImage;
    /**
     * Frame drawn behind each health bar in drawHud.
     */
    private Image bloodImage;
    /**
     * Ten corpse slots. Entries are created lazily in updateEnemies, and corpseCount wraps to 0 at
     * 9, so slot 9 is never filled.
     */
    private Corpse[] corpses;
    /**
     * Incremented once per update. Splash timing and every blink effect derive from it; frameCount
     * % 6 / 3 is 0 for three frames and then 1 for three.
     */
    private int frameCount;
    /**
     * While true, walking right past screen centre scrolls the map. It turns false at each
     * 128-pixel scroll step, where a wave spawns, and turns true again when spawnsLeft reaches
     * zero.
     */
    private boolean scrolling;
    /**
     * Runs 1 to 3. Passing 3 in the level-cleared branch leads to the game-complete screen.
     */
    private int level;
    /**
     * Fixed pool of ten enemies reused across waves. A type of 0 marks a free slot, which
     * updateEnemies and spawnEnemy both rely on.
     */
    private Enemy[] enemies;
    private Random random;
    /**
     * Index of the enemy whose portrait and health bar drawHud shows. It is set whenever the
     * player lands a hit.
     */
    private int focusEnemy;
    private Font smallFont;
    /**
     * Wave tables indexed by -map.scrollX / 128. The scroll table supplies the enemy type passed
     * to spawnWave and the spawn table supplies the count. For example, level 1 at scrollX -256
     * uses index 2: three enemies of type 1.
     */
    private int[] scrollLevel1 = {0, 1, 1, 1, 1};
    private int[] spawnLevel1 = {0, 2, 3, 4, 4};
    private int[] scrollLevel2 = {0, 3, 3, 3, 3};
    private int[] spawnLevel2 = {0, 4, 4, 5, 6};
    private int[] scrollLevel3 = {0, 3, 3, 3, 5};
    private int[] spawnLevel3 = {0, 1, 1, 1, 1};
    /**
     * Enemies of the current wave still alive or unspawned. It drops by one when a dying enemy
     * turns into a corpse, and scrolling resumes when it reaches zero.
     */
    private int spawnsLeft;
    /**
     * Enemies of the current wave not yet spawned; updateEnemies spawns one per frame while this
     * is positive.
     */
    private int spawnsPending;
    /**
     * Toggled by the right soft key during play and forced true by hideNotify. While it is set,
     * update skips the simulation and paint hides enemies and shows the pause banner.
     */
    private boolean paused;
    /**
     * These three count frames the game-over, game-complete and level-cleared screens stay up
     * before update moves on.
     */
    private int gameOverDelay;
    private int stageDelay;
    private int transitionDelay;
    /**
     * Set by key 9 and read in two places: updatePlayer starts the special move from it, and
     * drawCorpses, during paint, uses it to absorb a nearby corpse.
     */
    private boolean key9Held;
    private boolean key7Held;
    /**
     * Decides whether paint draws the player before or after enemies that share its y.
     * updateEnemies rewrites it for every live enemy, so the last one in the pool wins.
     */
    private boolean playerInFront = true;
    /**
     * Flipped on every draw of a boss that is still at full health, so its name label alternates
     * between white and black each paint.
     */
    private boolean bossBlink;
    private boolean showHint = true;
    private boolean hintShown = false;
    private boolean leapRightPressed;
    private int menuTick;
    /**
     * Set to 1 on every getInstance call.
     */
    private static int initState;
    private boolean debugMode = false;
    private boolean ignoreInput = false;
    private boolean hasBoss = false;
    private boolean dialogShown = false;
    private Image uiFrontImage;
    private Image uiBackImage;
    /**
     * While positive, paint keeps moving flashStart to the current frame. Once it is zero, the
     * low-health image blinks during play for up to 20 frames after that point.
     */
    private int damageFlash;
    public static int[] scratch = new int[2];
    private Image stageImage;
    private Image stage2Image;
    private Image stageTitleImage;
    private Image stageNameImage;
    private Image lowHealthImage;
    private boolean flashing = false;
    private int flashStart;
    /**
     * Current step of the staged load in mode 10. update runs one step per frame and then
     * increments it, so the load is spread over several frames.
     */
    private int loadStep;
    /**
     * Desired music setting, shared statically and flipped by the music menu entries. paint
     * compares it with musicPlaying on every frame to start or stop the player.
     */
    public static boolean musicOn = true;
    private Image scoreImage;
    private Image womanImage1;
    private Image womanImage2;
    private int animTick;
    private boolean fadeOut = false;
    /**
     * Offsets applied to the low-health image position in paint: x = 44 - 23 = 21, y = 21 + 5 =
     * 26.
     */
    private int blinkOffsetY = 5;
    private int menuOffsetX = -20;
    private int blinkOffsetX = -23;
    private int menuStepY = 5;
    private int menuOffsetY = -6;
    private int statusY = 50;
    /**
     * Selected menu entry, an index into menuItems. Cursor movement keeps it in step with menuY,
     * and selectMenuItem acts on it.
     */
    private int menuIndex;
    /**
     * Set by the game-complete and game-over screens. It makes the menu's return entry start a new
     * game instead of resuming.
     */
    private boolean gameComplete;
    private Image upArrowImage;
    private Image menuImage;
    /**
     * The cursor strip is drawn at x = menuX - 30, which is 90 with the value set in the
     * constructor.
     */
    private int menuX;
    private Image titleImage;
    /**
     * True when the menu was opened from play with the back key. Navigation then cycles over all
     * seven entries, including the return entry; otherwise it cycles over the first six.
     */
    private boolean menuMode;
    /**
     * Cursor height, moved in steps of 13 between 188 (or 201 outside menuMode) and 266. It also
     * selects which slice of the menu image drawMenuCursor shows.
     */
    private int menuY;
    private int menuSpacing;
    private boolean titleDone;
    /**
     * Seven entries matched by index in selectMenuItem. Entries 3 and 4 are blank and act as music
     * off and music on, entry 5 exits and entry 6 returns to the game.
     */
    private String[] menuItems;
    /**
     * Records what paint last asked the player to do. start and stop set it even when no player
     * exists, so paint does not retry every frame.
     */
    private boolean musicPlaying;
    /**
     * Static so the MIDI stream is opened once and shared by any instance the class builds.
     */
    public static InputStream midiStream;
    public static Player midiPlayer;
    private Image dtImage;
    /**
     * Filled in load step 2 at indices row*7 + col + 1 for 8 rows and 7 columns, that is 1 to 56;
     * index 0 stays null.
     */
    private Image[] tileImages = new Image[57];
    private int lastHitType;
    private int titleTick;
    private int titleFrame;
    /**
     * Number of corpse slots in use for drawing. It wraps to 0 when it reaches 9, after which new
     * corpses overwrite the oldest.
     */
    private int corpseCount;
    private int bannerSpeed = 6;
    private boolean gameStarted = false;
    private int hitFlash;
    private int scrollBound = 50;
    /**
     * Drawn by drawStory in lines of nine characters.
     */
    private String storyText =
            "日本战国时代的忍者中，赫赫有名的三位分别是：果心居士"
            + "、飞毛腿加藤，他们主要以其精湛忍术闻名后世；但是史实或"
            + "是野史记录中，却完全没有留下风魔小太郎自身会耍弄变身幻"
            + "术......";
    /**
     * Top y of the first story line. It starts at 180 and drops by one each frame until -140.
     */
    private int storyY = 180;
    /**
     * Offscreen buffers sized from the screen in 24-pixel tiles with two spare: (240/24 + 2) * 24
     * = 288 wide and (320/24 + 2) * 24 = 360 tall, with a 288 by 24 row buffer. They are created
     * on loading or resuming and dropped when play returns to the menu.
     */
    public static Image mapBuffer;
    public static Image mapRowBuffer;
    /**
     * Set true each time mapBuffer is recreated in this class.
     */
    public boolean mapDirty = true;
    public int playerMinX = 20;
    /**
     * Cursor heights of the two music entries. Navigation skips whichever of the two matches the
     * current musicOn value, and selecting one moves the cursor onto the other.
     */
    public int menuYItem1 = 214;
    public int menuYItem2 = 227;
    private String[] tutorialItems = {
        "游戏提示", "当走近尸体时", "按#键可以变身", "", ""};
    private String[] controlsItems = {"操作技巧", "...", "...", "", ""};
    private String[] aboutItems = {"关于气功", "...", "...", "", ""};

    /**
     * With create true, returns the existing instance or builds one. With create false, an
     * existing instance is reset through resetGame rather than rebuilt. Synchronized so two
     * callers cannot both see a null instance and build two canvases.
     */
    public static synchronized GameCanvas getInstance(boolean create) {
        if (create) {
            if (instance == null) {
                initState = 1;
                instance = new GameCanvas();
            }
            return instance;
        }
        if (instance != null) {
            instance.resetGame();
            initState = 1;
        } else {
            initState = 1;
            instance = new GameCanvas();
        }
        return instance;
    }

    /**
     * Loads the splash, title and in-game images, fills the enemy pool, opens the looping
     * background music and starts the game thread. The canvas begins in state 20, so the first
     * frames show the splash.
     */
    private GameCanvas() {
        int i;
        // The splash state: update only counts frames in it, and paint draws only the logo and
        // splash images loaded just below.
        state = 20;
        try {
            logoImage = Image.createImage("/40logo.png");
            copyrightImage = Image.createImage("/cp.png");
            splashImage = Image.createImage("/sp.png");
            titleImage = Image.createImage("/title.png");
            upArrowImage = Image.createImage("/up.png");
            menuImage = Image.createImage("/menu.png");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        menuItems = new String[]{
            "开始游戏", "游戏帮助", "关于游戏", "", "", "退出游戏", "返回游戏"};
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        menuSpacing = 10;
        menuX = 120;
        // Fixed dimensions; every layout constant in the class is written against 240 by 320.
        screenWidth = 240;
        screenHeight = 320;
        menuY = 266;
        player = new Player2();
        scrolling = true;
        level = 1;
        random = new Random();
        map = new MapLoader(level + ".map");
        // Started before the sprite arrays below exist. This is workable because update in state
        // 20 touches only counters and paint in state 20 uses only the splash images and
        // smallFont, which are already set.
        gameThread = new Thread(this);
        gameThread.start();
        uiImages = new Image[2];
        hudImages = new Image[6];
        playerImages = new Image[11];
        enemyImages = new Image[35];
        extraImages = new Image[11];
        altEnemyImages = new Image[35];
        try {
            uiFrontImage = Image.createImage("/imgForntUI.png");
            goImage = Image.createImage("/gogogo.png");

            // Loads a1 through a11 into indices 0 to 10.
            for (i = 0; i < playerImages.length; i++) {
                playerImages[i] = Image.createImage("/a" + (i + 1) + ".png");
            }

            // enemyImages.length / 5 is 7, so c1 to c7 fill slots 0 to 6, the block for enemy type
            // 1.
            for (i = 0; i < enemyImages.length / 5; i++) {
                enemyImages[i] = Image.createImage("/c" + (i + 1) + ".png");
            }
            // b1 to b7 fill slots 14 to 20, the block (3 - 1) * 7 used by enemy type 3.
            for (i = 0; i < enemyImages.length / 5; i++) {
                enemyImages[i + 14] = Image.createImage("/b" + (i + 1) + ".png");
            }

            // Loads i0 to i5: the player portrait and the five enemy-type portraits.
            for (i = 0; i < hudImages.length; i++) {
                hudImages[i] = Image.createImage("/i" + i + ".png");
            }

            backgroundImage = Image.createImage("/back1.png");
            bloodImage = Image.createImage("/blood.png");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        enemies = null;
        // Every slot starts as a fresh Enemy and is then reused. spawnEnemy looks for slots whose
        // type is 0.
        enemies = new Enemy[10];
        for (i = 0; i < enemies.length; i++) {
            enemies[i] = new Enemy();
        }

        corpses = null;
        // Only the array is allocated here; updateEnemies creates a Corpse object each time an
        // enemy finishes dying.
        corpses = new Corpse[10];
        // The stream is opened only once across instances, and each later construction builds a
        // new player over that same stream.
        if (midiStream == null) {
            midiStream = getClass().getResourceAsStream("/1.mid");
        }
        try {
            // If creation fails, midiPlayer keeps whatever value it had. The broad catch below
            // also absorbs a null player when music is started.
            midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        if (musicOn) {
            try {
                // A loop count of -1 tells the MMAPI player to repeat indefinitely.
                midiPlayer.setLoopCount(-1);
                midiPlayer.start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Called when the canvas becomes visible. It clears every input flag and the pause so nothing
     * pressed before the switch carries over, and it resumes music if it is enabled.
     */
    protected void showNotify() {
        backRequested = false;
        pauseRequested = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        okPressed = false;
        jumpPressed = false;
        leapLeftPressed = false;
        leapRightPressed = false;
        paused = false;
        if (musicOn) {
            try {
                midiPlayer.start();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Called when the canvas is hidden. It pauses play and clears input flags, so the game thread
     * stops simulating until the canvas is shown again.
     */
    protected void hideNotify() {
        paused = true;
        backRequested = false;
        pauseRequested = false;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        okPressed = false;
        jumpPressed = false;
        leapLeftPressed = false;
        leapRightPressed = false;
        if (musicOn) {
            try {
                midiPlayer.stop();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stops playback when a player exists, then records that music is off so paint stops calling
     * this every frame.
     */
    private void stopMusic() {
        if (midiPlayer != null) {
            try {
                midiPlayer.stop();
            } catch (MediaException mediaexception) {
            }
        }
        musicPlaying = false;
    }

    /**
     * Restarts looping playback when a player exists and records that music is on; failures are
     * ignored.
     */
    private void startMusic() {
        if (midiPlayer != null) {
            try {
                midiPlayer.setLoopCount(-1);
                midiPlayer.start();
            } catch (Exception e) {
            }
        }
        musicPlaying = true;

    }

    /**
     * Draws the screen for the current state. It first brings playback in line with musicOn, so a
     * menu toggle takes effect on the next frame.
     */
    protected void paint(Graphics g) {
        g.setFont(smallFont);
        // The two checks compare the wanted setting with the recorded one, so start or stop runs
        // only once per change.
        if (!musicOn && musicPlaying) {
            stopMusic();
        }
        if (musicOn && !musicPlaying) {
            startMusic();
        }
        switch (state) {
            case 0:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                // Level intro banner with the level number; update leaves this state when
                // okPressed is set by key 5 or the select key.
                g.drawString("第" + level + "关", screenWidth / 2, 4, Graphics.HCENTER | Graphics.TOP);

                if (level == 1) {
                    g.drawString(
                            "按5键开始", screenWidth / 2, screenHeight / 2 - 8,
                            Graphics.HCENTER | Graphics.TOP);
                }
                if (level == 2) {
                    g.drawString(
                            "按5键开始", screenWidth / 2, screenHeight / 2 - 8,
                            Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 1:
                drawBackground(g);
                drawCorpses(g);
                drawHud(g);
                // Paints sprites in order of y by scanning rows 0 to 319 and drawing whatever
                // stands on each row, so lower sprites overlap higher ones. Anything with a y
                // outside that range, such as enemies parked at -100 by resetGame, is never drawn.
                for (int i = 0; i < screenHeight; i++) {
                    // When the player is behind, enemies on the player's row are drawn before the
                    // player; the else branch draws the player first.
                    if (!playerInFront) {
                        for (int k = 0; k < enemies.length; k++) {
                            // Enemies vanish while paused; only the player and background stay
                            // visible under the pause banner.
                            if (enemies[k].type != 0 && enemies[k].y == i && !paused) {

                                drawEnemy(k, g);
                            }

                        }

                        if (player.y == i) {
                            if (player.form == 0) {

                                drawPlayerBaseForm(g);
                            } else {
                                drawPlayerEnemyForm(g);
                            }
                        }
                    } else {
                        if (player.y == i) {
                            if (player.form == 0) {
                                drawPlayerBaseForm(g);
                            } else {
                                drawPlayerEnemyForm(g);
                            }
                        }
                        for (int l = 0; l < enemies.length; l++) {
                            if (enemies[l].type != 0 && enemies[l].y == i && !paused) {
                                drawEnemy(l, g);
                            }

                        }

                    }
                }

                if (paused) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, screenHeight / 2 - 10, screenWidth, 30);
                    g.setColor(255, 255, 255);
                    g.drawString(
                            "暂停，右键返回", screenWidth / 2,
                            screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                }
                break;

            case 2:
                // Set on every frame of the complete screen, so the menu opened afterwards treats
                // its return entry as starting a new game.
                gameComplete = true;
                g.setColor(0, 0, 0);
                g.fillRect(0, screenHeight / 2 - 10, screenWidth, 30);
                g.setColor(255, 255, 255);
                g.drawString(
                        "恭喜您完成游戏", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                break;

            case 3:
                // Puts the cursor back on the first entry so the menu, opened after the game-over
                // delay, starts from the top.
                menuY = 266;
                menuIndex = 0;
                g.setColor(0, 0, 0);
                g.fillRect(0, screenHeight / 2 - 10, screenWidth, 30);
                g.setColor(255, 255, 255);
                g.drawString(
                        "游戏失败", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                break;

            case 4:
                g.setColor(0, 0, 0);
                g.fillRect(0, screenHeight / 2 - 10, screenWidth, 30);
                g.setColor(255, 255, 255);
                g.drawString("过关", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                break;

            case 11:
                // drawArrows and drawMenuCursor each narrow the clip, so the full-screen clip is
                // restored before the title is drawn.
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setFont(smallFont);
                drawTitle(g);
                drawArrows(g);
                drawMenuCursor(g);
                break;
            // Static text pages with lines spaced by fontHeight. The back label at the bottom
            // right matches the right soft key that keyPressed handles for states 12 and 13.
            case 12: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                int y = 3;

                g.setColor(255, 255, 255);
                g.drawString("关于", screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "示例软件", screenWidth / 2, y + fontHeight, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "工作室", screenWidth / 2, y + fontHeight * 2, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "电话及邮箱", screenWidth / 2, y + fontHeight * 3, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "000-00000000", screenWidth / 2, y + fontHeight * 4, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "support@", screenWidth / 2, y + fontHeight * 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "mail.example", screenWidth / 2, y + fontHeight * 6, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "返回", screenWidth - 20, screenHeight - 22, Graphics.HCENTER | Graphics.TOP);
                break;
            }
            case 13: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                int y = 3;

                g.setColor(255, 255, 255);
                g.drawString(
                        "上或2向上移动", screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "左或4向左移动", screenWidth / 2,
                        y + (fontHeight * 1), Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "右或6向右移动", screenWidth / 2,
                        y + (fontHeight * 2), Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "下或8向下移动", screenWidth / 2,
                        y + (fontHeight * 3), Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "数字5：攻击", screenWidth / 2, y + fontHeight * 4, Graphics.HCENTER | Graphics.TOP);
                g.drawString(
                        "返回", screenWidth - 30, screenHeight - 22, Graphics.HCENTER | Graphics.TOP);
                break;
            }
            case 20:
                g.setFont(smallFont);
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // The logo shows for frames below 60 and the splash for frames 60 to 89. With at
                // least about 20 ms per frame that is over a second, then about half a second.
                if (frameCount < 60) {
                    g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                } else if (frameCount < 90) {
                    g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(0, 255, 0);
                } else {

                    // Releases the splash images before switching to the menu, so their memory is
                    // free for the game assets loaded later.
                    logoImage = null;
                    splashImage = null;
                    copyrightImage = null;
                    System.gc();
                    titleDone = true;
                    state = 11;
                }
                break;

            case 21:
                drawStory(g);
                break;


        }
        // The flash is anchored at the last frame with damageFlash above zero. The blink then
        // draws on even frames while fewer than 20 frames have passed since that anchor.
        if (damageFlash > 0) {
            flashing = true;
            flashStart = frameCount;
        } else if (state == 1) {
            if (frameCount % 2 == 0 && flashing && frameCount - flashStart < 20) {
                g.drawImage(lowHealthImage, 44 + blinkOffsetX, 21 + blinkOffsetY, 0);
            }
        }
    }

    /**
     * Draws one frame of the story crawl over the title image and advances it. Both running out
     * and the back key lead to the level intro.
     */
    public void drawStory(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(titleImage, 0, 0, 0);
        // Limits the text to the band from y 20 to 280, so lines fade in under the top and out
        // above the bottom.
        graphics.setClip(0, 20, screenWidth, screenHeight - 60);
        // Line count is length / 9 in integer division, so characters after the last full group of
        // nine are not drawn. Lines are 20 pixels apart and centred at x 88.
        for (int line = 0; line < storyText.length() / 9; line++) {
            graphics.setColor(0xffffff);
            graphics.drawString(
                    storyText.substring(line * 9, (line + 1) * 9), 88,
                    (line * 20) + storyY, Graphics.HCENTER | Graphics.TOP);
        }

        graphics.setColor(0xffffff);
        // These clip calls end on the full screen, so whatever paints next is not confined to the
        // text band.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setClip(9, screenHeight - 30, 30, 15);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Moving from 180 down to -140 takes 320 frames unless the back key ends it early.
        storyY--;
        // Leaves for the level intro (state 0) once the text top passes -140, or on the back key,
        // and puts the text back at the top for the next new game.
        // The single | evaluates both sides; neither has side effects.
        if (storyY <= -140 | backRequested) {
            backRequested = false;
            storyY = 180;
            state = 0;
        }
    }

    /**
     * Advances a small title animation counter and draws the title image, reloading it if it was
     * released.
     */
    private void drawTitle(Graphics g) {
        if (titleTick != 100) {
            titleTick++;
        }
        // titleTick stops at 100, and since 100 % 5 is 0, titleFrame stops advancing once the tick
        // counter has capped.
        if (titleTick % 5 == 1) {
            titleFrame++;
        }
        if (titleFrame == 3) {
            titleFrame = 0;
        }
        if (titleImage == null) {
            try {
                titleImage = Image.createImage("/title.png");
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        // Cleared on every menu frame; only the splash branch of paint sets it true.
        titleDone = false;
        g.drawImage(titleImage, 0, 0, 0);
    }

    /**
     * Blinks two arrow markers on the menu. frameCount % 9 / 3 is 0 for three frames out of every
     * nine, so the arrows show a third of the time.
     */
    private void drawArrows(Graphics g) {
        int i = frameCount % 9 / 3;
        if (i == 0) {
            g.setClip(66, 290, 8, 13);
            g.drawImage(upArrowImage, 66, 290, 0);
            // The image is placed 8 pixels left of the clip window, so this marker shows columns 8
            // to 15 of the arrow image while the first shows columns 0 to 7.
            g.setClip(160, 290, 8, 13);
            g.drawImage(upArrowImage, 152, 290, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Shows a 13-pixel-high slice of the tall menu image through a fixed window at y 290, choosing
     * the slice by menuY.
     */
    private void drawMenuCursor(Graphics g) {
        g.setClip(0, 290, screenWidth, 13);
        // The image top lands at menuY + 24. With menuY 266 it is at 290 and rows 0 to 12 show;
        // with menuY 188 it is at 212 and rows 78 to 90 show.
        g.drawImage(menuImage, menuX - 26 - 4, menuY + 24, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Acts on menuIndex; it is called from the title menu on the select keys.
     */
    private void selectMenuItem() {
        switch (menuIndex) {
            case 0: {
                // New game: reset the session, then enter the staged loader from step 0, which
                // leads on to the story and the level intro.
                loadStep = 0;
                gameComplete = false;
                resetGame();
                state = 10;
                break;
            }
            case 1:
            {
                state = 13;
                break;
            }
            case 2:
            {
                state = 12;
                break;
            }
            case 3:
            {
                // Music off: move the cursor to the music-on row and step the index forward to
                // match. The modulus covers all seven entries in menuMode and six otherwise, as in
                // keyPressed.
                menuY = menuYItem1;
                if (menuMode) {
                    menuIndex++;
                    menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                } else {
                    menuIndex++;
                    // In this mode the index cycles over six entries, so moving forward from 5
                    // wraps to 0 and never lands on the return entry.
                    menuIndex = (menuIndex + menuItems.length - 1) % (menuItems.length - 1);
                }
                musicOn = false;
                break;
            }
            case 4:
            {
                // Music on: the mirror of the case above, moving the cursor and index back onto
                // the music-off entry.
                menuY = menuYItem2;
                if (menuMode) {
                    menuIndex--;
                    menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                } else {
                    menuIndex--;
                    menuIndex = (menuIndex + menuItems.length - 1) % (menuItems.length - 1);
                }
                musicOn = true;
                break;
            }
            case 5:
            {
                // Ends the MIDlet through the static midlet reference.
                KingoffMidlet.midlet.notifyDestroyed();
                break;
            }
            case 6:
            {
                // After a game over or completion this entry starts a fresh game. Otherwise it
                // recreates the map buffers that leaving play released and resumes play.
                if (gameComplete) {
                    loadStep = 0;
                    gameComplete = false;
                    resetGame();
                    state = 10;
                } else {
                    if (mapBuffer == null) {
                        mapBuffer = Image.createImage((screenWidth / 24 + 2) * 24, (screenHeight / 24 + 2) * 24);
                        mapDirty = true;
                    }
                    if (mapRowBuffer == null) {
                        mapRowBuffer = Image.createImage(
                                (screenWidth / 24 + 2) * 24, 24);
                    }

                    state = 1;
                }
                break;
            }
        }
    }

    /**
     * Draws each corpse and, during paint, lets the player absorb one nearby to gain health and a
     * new form height. Because it runs inside paint it changes game state once per drawn frame.
     */
    private void drawCorpses(Graphics g) {
        for (int i = 0; i < corpseCount; i++) {
            // Corpses use frame 3 of their type's block, drawn plain when facing right and
            // mirrored otherwise, with their top at y - height + 16.
            if (corpses[i].facing == 1) {
                g.drawImage(enemyImages[(corpses[i].type - 1) * 7
                        + 3], corpses[i].x,
                        (corpses[i].y
                        - corpses[i].height) + 16, 0);
            } else {
                drawImageDirect(g, enemyImages[(corpses[i].type - 1) * 7 + 3], corpses[i].x,
                        (corpses[i].y - corpses[i].height) + 16, 0, 1);
            }
            // A corpse counts as near when its row is within 10 pixels of the player's and the
            // player's x lies inside the 50 pixels starting at the corpse's x. Only the base form
            // can absorb.
            if (Math.abs(corpses[i].y - player.y) < 10 && corpses[i].x < player.x && corpses[i].x + 50 > player.x && player.form == 0) {

                lastHitType = corpses[i].type;

                // run calls update before each repaint, and updatePlayer clears key9Held when
                // health is above 5. This branch therefore sees the key when health is 5 or less,
                // or when the press lands between an update and the following paint.
                if (key9Held) {

                    // The player's sprite and hit box offset take the corpse's height.
                    player.jumpOffset = corpses[i].height;
                    // The corpse is moved off-screen instead of removed, so it still occupies its
                    // slot until overwritten.
                    corpses[i].x = -200;
                    // Heals only at 80 or below, so health never passes 100 this way: 80 goes to
                    // 100, and 85 gains nothing.
                    if (player.health <= 80) {
                        player.health += 20;

                    }
                    if (corpseCount == 1) {
                        hitFlash = 50;

                    }
                }
            }

        }

    }

    /**
     * Clears the screen and tiles the background twice horizontally at the current scroll.
     */
    private void drawBackground(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Java's % keeps the sign of the negative scrollX, so the first copy sits between -239 and
        // 0 and the second fills the rest. With scrollX -100 the copies start at -100 and 140.
        g.drawImage(backgroundImage, map.scrollX % screenWidth, 0, 0);
        g.drawImage(backgroundImage,
                screenWidth + (map.scrollX % screenWidth), 0, 0);
    }

    /**
     * Picks and draws the player's base-form frame from player.action and actionTimer, mirroring
     * through drawImageDirect when facing left.
     */
    private void drawPlayerBaseForm(Graphics g) {
        // While invulnerable the sprite is skipped three frames out of every six, which makes it
        // blink.
        if (player.invulnTimer > 0 && frameCount % 6 / 3 == 0) {
            return;
        }
        if (player.action == 0) {
            if (player.facing == 1) {
                g.drawImage(playerImages[0], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[0], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 2) {
            // Walking counts actionTimer down 5 to 0, so actionTimer / 3 shows frame 1 for three
            // frames and frame 0 for three.
            if (player.facing == 1) {
                g.drawImage(playerImages[player.actionTimer / 3], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        playerImages[player.actionTimer / 3], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 1) {
            if (player.facing == 1) {
                // Attack: the strike frame 10 shows while the timer is between 3 and 6, and frame
                // 1 shows before and after.
                if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                    g.drawImage(playerImages[10], player.x,
                            player.y
                            - player.jumpOffset, 0);
                } else {
                    g.drawImage(playerImages[1], player.x,
                            player.y
                            - player.jumpOffset, 0);
                }
            } else if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                // Mirrored attack frames are shifted 15 pixels left so the mirrored sprite stays
                // lined up with the player's position.
                drawImageDirect(g, playerImages[10], player.x - 15,
                        player.y
                        - player.jumpOffset, 0, 1);
            } else {


                drawImageDirect(g, playerImages[1], player.x - 15,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 5) {
            // Action 5, the finisher, uses frames 8 and 7 with the same timer window as the normal
            // attack.
            if (player.facing == 1) {
                if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                    g.drawImage(playerImages[8], player.x,
                            player.y
                            - player.jumpOffset, 0);
                } else {
                    g.drawImage(playerImages[7], player.x,
                            player.y
                            - player.jumpOffset, 0);
                }
            } else if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                drawImageDirect(g, playerImages[8], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            } else {

                drawImageDirect(g, playerImages[7], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 4) {
            // Action 4 is the hurt pose.
            if (player.facing == 1) {
                g.drawImage(playerImages[2], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[2], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 3) {
            // Action 3, the jump, uses frame 4; it moves y itself in updatePlayer, so the drawing
            // needs no extra offset.
            if (player.facing == 1) {
                g.drawImage(playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 8) {
            if (player.facing == 1) {
                g.drawImage(playerImages[10], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[10], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 7) {
            // Dying blinks the fallen frame 3 on three frames out of six, drawn 8 pixels above y
            // instead of using jumpOffset.
            if (player.facing == 1 && frameCount % 6 / 3 == 0) {
                g.drawImage(playerImages[3], player.x,
                        player.y - 8, 0);
            } else if (player.facing == 0 && frameCount % 6 / 3 == 0) {
                drawImageDirect(g, playerImages[3], player.x,
                        player.y - 8, 0, 1);
            }
        } else if (player.action == 9) {
            // Action 9 shows a fixed -5 near the top-left HUD for the health it costs. All four
            // timer ranges below draw the same image at y minus twice jumpOffset.
            g.setColor(255, 0, 0);
            g.drawString("-5", 50, 25, 0);
            if (player.facing == 1) {
                if (player.actionTimer <= 2) {
                    g.drawImage(playerImages[6], player.x - 10,
                            player.y
                            - player.jumpOffset - player.jumpOffset, 0);
                } else if (player.actionTimer > 2 && player.actionTimer <= 4) {
                    g.drawImage(playerImages[6], player.x - 10,
                            player.y
                            - player.jumpOffset - player.jumpOffset, 0);
                } else if (player.actionTimer > 4 && player.actionTimer <= 6) {
                    g.drawImage(playerImages[6], player.x - 10,
                            player.y
                            - player.jumpOffset - player.jumpOffset, 0);
                } else if (player.actionTimer > 6 && player.actionTimer <= 8) {
                    g.drawImage(playerImages[6], player.x - 10,
                            player.y
                            - player.jumpOffset - player.jumpOffset, 0);
                }
            } else if (player.actionTimer <= 2) {
                drawImageDirect(g, playerImages[6], player.x - 10,
                        player.y
                        - player.jumpOffset - player.jumpOffset, 0, 1);
            } else if (player.actionTimer > 2 && player.actionTimer <= 4) {
                drawImageDirect(g, playerImages[6], player.x - 10,
                        player.y
                        - player.jumpOffset - player.jumpOffset, 0, 1);
            } else if (player.actionTimer > 4 && player.actionTimer <= 6) {
                drawImageDirect(g, playerImages[6], player.x - 10,
                        player.y
                        - player.jumpOffset - player.jumpOffset, 0, 1);
            } else if (player.actionTimer > 6 && player.actionTimer <= 8) {
                drawImageDirect(g, playerImages[6], player.x - 10,
                        player.y
                        - player.jumpOffset - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 10) {
            // The two leap actions, 10 and 11, reuse the jump frame 4.
            if (player.facing == 1) {
                g.drawImage(playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 11) {
            if (player.facing == 1) {
                g.drawImage(playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g, playerImages[4], player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        }
    }

    /**
     * Same action table as drawPlayerBaseForm, but frames come from the enemy block (form - 1) * 7
     * of the absorbed type.
     */
    private void drawPlayerEnemyForm(Graphics g) {
        if (player.invulnTimer > 0 && frameCount % 6 / 3 == 0) {
            return;
        }
        if (player.action == 0) {

            if (player.facing == 1) {
                // form 1 uses slots 0 to 6 and form 3 uses slots 14 to 20; the offset added after
                // the block base picks the pose.
                g.drawImage(enemyImages[(player.form - 1) * 7 + 0], player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {

                drawImageDirect(g, enemyImages[(player.form - 1) * 7 + 0],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 2) {
            if (player.facing == 1) {
                // Walking takes frames 0 and 1 of the block, alternating every three frames as
                // actionTimer counts down.
                g.drawImage(
                        enemyImages[(player.form - 1) * 7 + player.actionTimer
                        / 3],
                        player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {

                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + player.actionTimer
                        / 3],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 1) {
            if (player.facing == 1) {
                if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                    g.drawImage(enemyImages[(player.form - 1) * 7 + 5],
                            player.x,
                            player.y
                            - player.jumpOffset, 0);
                } else {

                    g.drawImage(enemyImages[(player.form - 1) * 7 + 4],
                            player.x,
                            player.y
                            - player.jumpOffset, 0);
                }
            } else if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 5],
                        player.x,
                        player.y - player.jumpOffset, 0, 1);
            } else {

                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 4],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);


            }
        } else if (player.action == 5) {
            if (player.facing == 1) {
                if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                    g.drawImage(enemyImages[(player.form - 1) * 7 + 8],
                            player.x,
                            player.y
                            - player.jumpOffset, 0);
                } else {

                    g.drawImage(enemyImages[(player.form - 1) * 7 + 7],
                            player.x,
                            player.y
                            - player.jumpOffset, 0);
                }
            } else if (player.actionTimer <= 6 && player.actionTimer >= 3) {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 8],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            } else {

                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 7],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 4) {
            if (player.facing == 1) {
                g.drawImage(enemyImages[(player.form - 1) * 7 + 2],
                        player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7
                        + 2],
                        player.x,
                        player.y - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 3) {
            if (player.facing == 1) {
                g.drawImage(enemyImages[(player.form - 1) * 7
                        + 9],
                        player.x,
                        player.y - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7
                        + 9],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 8) {
            if (player.facing == 1) {
                g.drawImage(enemyImages[(player.form - 1) * 7 + 10],
                        player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 10],
                        player.x,
                        player.y
                        - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 7) {
            if (player.facing == 1 && frameCount % 6 / 3 == 0) {
                g.drawImage(
                        enemyImages[((player.form - 1) * 7 + 3)],
                        player.x,
                        player.y - 8, 0);
            } else if (player.facing == 0 && frameCount % 6 / 3 == 0) {
                drawImageDirect(g,
                        enemyImages[((player.form - 1) * 7 + 3)],
                        player.x,
                        player.y - 8, 0, 1);
            }
        } else if (player.action == 9) {
            // On this paint with timer 0 the absorbed type is cleared and jumpOffset returns to
            // 22, the value resetGame sets for the base form.
            if (player.actionTimer == 0) {
                lastHitType = 0;
                player.jumpOffset = 22;
            }
            g.setColor(255, 0, 0);
            g.drawString("-5", 50, 25, 0);
            if (player.facing == 1) {
                if (player.actionTimer <= 2) {
                    // Drawn 23 pixels above the form's usual position and 10 pixels left; every
                    // timer range uses the same image.
                    g.drawImage(
                            enemyImages[((player.form - 1) * 7 + 6)],
                            player.x - 10,
                            player.y
                            - player.jumpOffset - 23, 0);
                } else if (player.actionTimer > 2 && player.actionTimer <= 4) {
                    g.drawImage(
                            enemyImages[((player.form - 1) * 7 + 6)],
                            player.x - 10,
                            player.y
                            - player.jumpOffset - 23, 0);
                } else if (player.actionTimer > 4 && player.actionTimer <= 6) {
                    g.drawImage(
                            enemyImages[((player.form - 1) * 7 + 6)],
                            player.x - 10,
                            player.y
                            - player.jumpOffset - 23, 0);
                } else if (player.actionTimer > 6 && player.actionTimer <= 8) {
                    g.drawImage(
                            enemyImages[((player.form - 1) * 7 + 6)],
                            player.x - 10,
                            player.y
                            - player.jumpOffset - 23, 0);
                }
            } else if (player.actionTimer <= 2) {
                drawImageDirect(g,
                        enemyImages[((player.form - 1) * 7 + 6)],
                        player.x - 10, player.y - player.jumpOffset - 23, 0, 1);
            } else if (player.actionTimer > 2 && player.actionTimer <= 4) {
                drawImageDirect(g,
                        enemyImages[((player.form - 1) * 7 + 6)],
                        player.x - 10, player.y - player.jumpOffset - 23, 0, 1);
            } else if (player.actionTimer > 4 && player.actionTimer <= 6) {
                drawImageDirect(g,
                        enemyImages[((player.form - 1) * 7 + 6)],
                        player.x - 10, player.y - player.jumpOffset - 23, 0, 1);
            } else if (player.actionTimer > 6 && player.actionTimer <= 8) {
                drawImageDirect(g,
                        enemyImages[((player.form - 1) * 7 + 6)],
                        player.x - 10, player.y - player.jumpOffset - 23, 0, 1);
            }
        } else if (player.action == 10) {
            if (player.facing == 1) {
                g.drawImage(
                        enemyImages[(player.form - 1) * 7 + 9],
                        player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 9],
                        player.x, player.y - player.jumpOffset, 0, 1);
            }
        } else if (player.action == 11) {
            if (player.facing == 1) {
                g.drawImage(
                        enemyImages[(player.form - 1) * 7 + 9],
                        player.x,
                        player.y
                        - player.jumpOffset, 0);
            } else {
                drawImageDirect(g,
                        enemyImages[(player.form - 1) * 7 + 9],
                        player.x, player.y - player.jumpOffset, 0, 1);
            }
        }
    }

    /**
     * Draws enemy index by its state. The knockback branch (state 6) also rolls the state of enemy
     * types 3 and 5, so drawing changes enemy behaviour.
     */
    private void drawEnemy(int index, Graphics g) {
        Enemy enemy = enemies[index];
        if (enemy.type != 0) {
            // The boss name label flashes at screen centre only while the boss is undamaged.
            if (enemy.type == 5 && enemy.health == enemy.maxHealth) {
                bossBlink = !bossBlink;
                if (bossBlink) {
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0);
                }
                g.drawString("BOSS藤田冈", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            }
            // Standing uses frame 0; the boss and other types take identical paths here.
            if (enemy.state == 0) {
                if (enemy.type == 5) {
                    if (enemy.facing == 1) {
                        g.drawImage(enemyImages[(enemy.type - 1)
                                * 7],
                                enemy.x,
                                enemy.y - enemy.height, 0);
                    } else {

                        drawImageDirect(g, enemyImages[(enemy.type - 1) * 7],
                                enemy.x, enemy.y - enemy.height, 0, 1);
                    }
                } else if (enemy.facing == 1) {
                    g.drawImage(enemyImages[(enemy.type - 1)
                            * 7],
                            enemy.x,
                            enemy.y - enemy.height, 0);
                } else {
                    drawImageDirect(g, enemyImages[(enemy.type - 1) * 7],
                            enemy.x, enemy.y - enemy.height, 0, 1);
                }
            } else if (enemy.state == 2) {
                // Walking alternates frames 0 and 1, three frames each, driven by frameCount
                // rather than the enemy's own timer.
                if (enemy.facing == 1) {
                    g.drawImage(enemyImages[(enemy.type - 1) * 7
                            + frameCount % 6 / 3],
                            enemy.x,
                            enemy.y - enemy.height, 0);
                } else {
                    drawImageDirect(g,
                            enemyImages[(enemy.type - 1) * 7 + frameCount % 6 / 3],
                            enemy.x, enemy.y - enemy.height, 0, 1);
                }
            } else if (enemy.state == 4) {
                if (enemy.facing == 1) {
                    g.drawImage(enemyImages[(enemy.type - 1) * 7
                            + 2],
                            enemy.x,
                            enemy.y - enemy.height, 0);
                } else {
                    drawImageDirect(g, enemyImages[(enemy.type - 1) * 7 + 2],
                            enemy.x, enemy.y - enemy.height, 0, 1);
                }
            } else if (enemy.state == 1) {
                if (enemy.facing == 1) {
                    // Attack: frame 5 while the timer is between 3 and 6, otherwise frame 4, so
                    // the strike pose covers the timer values 4 and 8 only partly (4 in, 8 out).
                    if (enemy.timer <= 6 && enemy.timer >= 3) {

                        g.drawImage(enemyImages[(enemy.type - 1) * 7 + 5], enemy.x,
                                enemy.y - enemy.height, 0);
                    } else {
                        g.drawImage(enemyImages[(enemy.type - 1) * 7 + 4], enemy.x,
                                enemy.y - enemy.height, 0);
                    }
                } else if (enemy.timer <= 6 && enemy.timer >= 3) {


                    drawImageDirect(g,
                            enemyImages[(enemy.type - 1) * 7 + 5], enemy.x,
                            enemy.y - enemy.height, 0, 1);
                } else {

                    drawImageDirect(g,
                            enemyImages[(enemy.type - 1) * 7 + 4], enemy.x,
                            enemy.y - enemy.height, 0, 1);


                }
            } else if (enemy.state == 6) {
                // Most types show the fallen frame 3 while knocked back.
                if (enemy.type != 5 && enemy.type != 3) {
                    if (enemy.facing == 1) {
                        g.drawImage(enemyImages[(enemy.type - 1) * 7 + 3], enemy.x,
                                (enemy.y - 8), 0);
                    } else {
                        drawImageDirect(g,
                                enemyImages[(enemy.type - 1) * 7 + 3], enemy.x,
                                (enemy.y - 8), 0, 1);
                    }
                } else {
                    if (enemy.type == 3) {
                        // Type 3 turns 1 in 2 knockbacks into a hurt state and otherwise goes
                        // straight to attacking, unless the player is in action 9. The >>> 1 makes
                        // the random value non-negative before the modulus.
                        if ((random.nextInt() >>> 1) % 2 == 0) {


                            enemy.state = 4;


                        } else if (player.action != 9) {
                            enemy.state = 1;


                        }
                    } else {
                        // The boss turns 1 in 3 knockbacks into a hurt state; otherwise it
                        // attacks, again unless the player is in action 9.
                        if ((random.nextInt() >>> 1) % 3 == 0) {


                            enemy.state = 4;


                        } else if (player.action != 9) {
                            enemy.state = 1;


                        }
                    }
                }
                // During the player's action 9 every knocked-back enemy also draws the fallen
                // frame, including types 3 and 5.
                if (player.action == 9) {
                    if (enemy.facing == 1) {
                        g.drawImage(enemyImages[(enemy.type - 1) * 7 + 3], enemy.x,
                                (enemy.y - 8), 0);
                    } else {
                        drawImageDirect(g,
                                enemyImages[(enemy.type - 1) * 7 + 3], enemy.x,
                                (enemy.y - 8), 0, 1);
                    }
                }
            } else if (enemy.state == 7) {
                // Dying blinks frame 3 on three frames out of six until updateEnemies turns the
                // enemy into a corpse.
                if (enemy.facing == 1 && frameCount % 6 / 3 == 0) {
                    g.drawImage(enemyImages[((enemy.type - 1) * 7 + 3)], enemy.x,
                            (enemy.y - 8), 0);
                } else if (enemy.facing == 0 && frameCount % 6 / 3 == 0) {
                    drawImageDirect(g, enemyImages[((enemy.type - 1) * 7 + 3)],
                            enemy.x,
                            (enemy.y - 8), 0, 1);
                }
            }
        }
    }

    /**
     * Draws the lower UI panel, the scroll prompt, lives, portraits and health bars for the player
     * and the focused enemy.
     */
    private void drawHud(Graphics g) {
        g.drawImage(uiFrontImage, 0, 120, 0);
        if (scrolling) {
            // The go prompt shows on two frames out of six (frameCount % 6 of 4 or 5) while
            // scrolling is on.
            if (frameCount % 6 > 3) {
                g.drawImage(goImage, screenWidth - 32,
                        screenHeight / 2 - 4, 0);
            }
        }
        g.setColor(255, 255, 255);
        g.drawImage(hudImages[0], 0, 0, 0);
        g.drawString("X" + player.lives, 65, 10, 0);
        // Types 1 to 5 map directly onto portrait indices i1 to i5; an empty slot (type 0) shows
        // no portrait.
        if (enemies[focusEnemy].type > 0) {
            g.drawImage(hudImages[enemies[focusEnemy].type], 120, 2, 0);
        }
        g.drawImage(bloodImage, 2, 15, 0);
        if (enemies[focusEnemy].type > 0) {
            g.drawImage(bloodImage, 120, 15, 0);
        }
        g.setColor(255, 255, 0);
        // Player bar width is health * 60 / 100: 100 health gives 60 pixels and 45 gives 27.
        g.fillRect(2, 16, player.health * 60 / 100, 4);
        if (enemies[focusEnemy].type > 0 && enemies[focusEnemy].type != 5) {

            g.setColor(255, 255, 0);
            // Ordinary enemy bar width is health*60/maxHealth: 60 px at full health, as the
            // player's bar, and 30 px for a 40-health enemy at 20.
            g.fillRect(120, 16, enemies[focusEnemy].health * 60 / enemies[focusEnemy].maxHealth, 4);
        } else {
            // The boss, and an empty focus slot, get a layered bar clipped to the 60-pixel window
            // at x 120. Above 200 the green fill starts at x 0, so only the excess shows: 250
            // health gives 150 pixels from 0, of which 30 (= (250 - 200) * 60 / 100) appear.
            if (enemies[focusEnemy].health > 200) {
                g.setClip(120, 16, 60, 5);
                g.setColor(0, 255, 0);
                g.fillRect(0, 16, enemies[focusEnemy].health * 60 / 100, 4);
            } else if (enemies[focusEnemy].health > 100) {
                g.setClip(120, 16, 60, 5);
                g.setColor(0, 0, 255);
                // Starting at x 60, the blue fill shows the part above 100: 150 health gives 90
                // pixels from 60, and 30 of them fall in the window.
                g.fillRect(60, 16, enemies[focusEnemy].health * 60 / 100, 4);
            } else {
                g.setColor(255, 255, 0);
                g.fillRect(120, 16, enemies[focusEnemy].health * 60 / 100, 4);
            }
        }
    }

    /**
     * Turns key codes into flags for the in-game modes and into cursor moves or selections on the
     * menu and text screens. Codes -1 to -4 are the Nokia FullCanvas arrows, -5 the centre select,
     * and -6 and -7 the left and right soft keys.
     */
    public void keyPressed(int keyCode) {
        // Modes below 10 (intro, play and the end screens) share one mapping; each pressed key
        // only raises its flag for update to read.
        if (state < 10) {
            if (keyCode == -6) {
                backRequested = true;
            } else if (keyCode == -7) {
                pauseRequested = true;
            } else {
                // Each direction has an arrow code and a number key, so either sets the same flag.
                switch (keyCode) {
                    case -5:
                    case KEY_NUM5:
                        okPressed = true;
                        break;
                    case -4:
                    case KEY_NUM6:
                        rightPressed = true;
                        break;
                    case -3:
                    case KEY_NUM4:
                        leftPressed = true;
                        break;
                    case -2:
                    case KEY_NUM8:
                        downPressed = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        upPressed = true;
                        break;
                    case KEY_NUM0:
                        jumpPressed = true;
                        break;
                    case KEY_NUM1:
                        leapLeftPressed = true;
                        break;
                    case KEY_NUM3:
                        leapRightPressed = true;
                        break;
                    case KEY_NUM9:
                        key9Held = true;
                        break;
                }
            }
        } else {
            switch (state) {
                case 11:
                    // On the title menu, the left soft key and the select key choose the current
                    // entry and the right soft key is ignored.
                    if (keyCode != -6 && keyCode != -5) {
                        if (keyCode != -7) {
                            switch (keyCode) {
                                case -4:
                                case -2:
                                case KEY_NUM6:
                                    // Right, down and key 6 move the cursor 13 pixels up the menu
                                    // image and advance menuIndex. When the new row is the music
                                    // entry that matches the current setting, one more step is
                                    // taken to skip it.
                                    if (menuMode) {
                                        // In menuMode the cursor may rise to 188, the extra return
                                        // row; once at the top it wraps back to 266 while the
                                        // index wraps from 6 to 0.
                                        if (menuY > 188) {
                                            menuY = menuY - 13;
                                            // With music on, landing on the music-off row at 214
                                            // moves one more row to 201 and counts that row in the
                                            // index, so the index stays on the right entry.
                                            if (musicOn && menuY == menuYItem1) {
                                                menuIndex++;
                                                menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                                menuY = menuY - 13;
                                            }
                                            if (!musicOn && menuY == menuYItem2) {
                                                menuIndex++;
                                                menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                                menuY = menuY - 13;
                                            }
                                        } else {
                                            menuY = 266;
                                        }
                                        menuIndex++;
                                        menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                    } else {
                                        // Outside menuMode the top row is 201, the exit entry, and
                                        // the six-entry modulus keeps the index off the return
                                        // entry.
                                        if (menuY > 201) {
                                            menuY -= 13;
                                            if (musicOn && menuY == menuYItem1) {
                                                menuIndex++;
                                                menuIndex =
                                                        (menuIndex + menuItems.length - 1) %
                                                        (menuItems.length - 1);
                                                menuY = menuY - 13;
                                            }
                                            if (!musicOn && menuY == menuYItem2) {
                                                menuIndex++;
                                                menuIndex =
                                                        (menuIndex + menuItems.length - 1) %
                                                        (menuItems.length - 1);
                                                menuY = menuY - 13;
                                            }
                                        } else {
                                            menuY = 266;
                                        }
                                        menuIndex++;
                                        menuIndex = (menuIndex + menuItems.length - 1) % (menuItems.length - 1);
                                    }
                                    break;

                                case -3:
                                case -1:
                                case KEY_NUM4:
                                    // Left, up and key 4 are the mirror image: the cursor moves
                                    // down 13 and the index goes back, with the same skip of the
                                    // active music row.
                                    if (menuMode) {
                                        if (menuY < 266) {
                                            menuY += 13;
                                            if (musicOn && menuY == menuYItem1) {
                                                menuIndex--;
                                                menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                                menuY = menuY + 13;
                                            }
                                            if (!musicOn && menuY == menuYItem2) {
                                                menuIndex--;
                                                menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                                menuY = menuY + 13;
                                            }
                                        } else {
                                            // From the bottom row the cursor wraps to the top row
                                            // and the index wraps backwards, for example from 0 to
                                            // 6 in menuMode.
                                            menuY = 188;
                                        }
                                        menuIndex--;
                                        menuIndex = (menuIndex + menuItems.length) % menuItems.length;
                                    } else {
                                        if (menuY < 266) {
                                            menuY += 13;
                                            if (musicOn && menuY == menuYItem1) {
                                                menuIndex--;
                                                menuIndex =
                                                        (menuIndex + menuItems.length - 1) %
                                                        (menuItems.length - 1);
                                                menuY = menuY + 13;
                                            }
                                            if (!musicOn && menuY == menuYItem2) {
                                                menuIndex--;
                                                menuIndex =
                                                        (menuIndex + menuItems.length - 1) %
                                                        (menuItems.length - 1);
                                                menuY = menuY + 13;
                                            }
                                        } else {
                                            menuY = 201;
                                        }
                                        menuIndex--;
                                        menuIndex = (menuIndex + menuItems.length - 1) % (menuItems.length - 1);
                                    }
                                    break;

                                // Raw code 8 is another way to select.
                                case 8:
                                    selectMenuItem();
                                    break;


                            }
                        }
                        break;
                    } else {
                        selectMenuItem();
                        break;
                    }

                // The about and controls screens return to the menu only on the right soft key,
                // under the back label they draw.
                case 12:
                    if (keyCode == -7) {
                        state = 11;
                    }
                    break;
                case 13:
                    if (keyCode == -7) {
                        state = 11;
                    }
                    break;
                // During the story only the left soft key has an effect; drawStory reads the flag
                // and skips ahead.
                case 21:
                    if (keyCode == -6) {
                        backRequested = true;
                    }
                    break;
            }
        }
    }

    /**
     * Clears flags in every mode, so a key released on a menu also clears any flag left over from
     * play.
     */
    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case -5:
            case KEY_NUM5:
                okPressed = false;
                break;
            case -4:
            case KEY_NUM6:
                rightPressed = false;
                break;
            case -3:
            case KEY_NUM4:
                leftPressed = false;
                break;
            case -2:
            case KEY_NUM8:
                downPressed = false;
                break;
            case -1:
            case KEY_NUM2:
                upPressed = false;
                break;
            case KEY_NUM0:
                jumpPressed = false;
                break;

            case KEY_NUM1:
                leapLeftPressed = false;
                break;

            case KEY_NUM3:
                leapRightPressed = false;
                break;
            case KEY_NUM7:
                key7Held = false;
                break;
            case KEY_NUM9:
                key9Held = false;
                break;
        }
    }

    /**
     * Game loop on its own thread: step the simulation, wait, then repaint and block until paint
     * finishes, so update and paint never overlap.
     */
    public void run() {
        for (;;) {
            try {
                long frameStart = System.currentTimeMillis();
                update();
                // The full 20 ms sleep is added only when update took under 20 ms; a slower update
                // gets no sleep, so frames last at least about 20 ms.
                if (System.currentTimeMillis() - frameStart < 20L) {
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                    }
                }
                repaint();
                serviceRepaints();
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Advances the current mode by one frame: waiting on intro or end-screen timers, simulating
     * play, advancing the level, or running one step of the staged loader.
     */
    private void update() {
        frameCount++;
        animTick++;
        // animTick cycles through 0 to 40.
        if (animTick == 41) {
            animTick = 0;
        }
        switch (state) {
            case 0:
                // Clearing the pause flag here keeps a soft-key press on the intro from pausing
                // the level that follows.
                pauseRequested = false;
                if (okPressed) {
                    backRequested = false;
                    state = 1;
                }
                break;

            case 1:
                // Back during play opens the menu in menuMode, so its return entry can resume. The
                // map buffers are dropped to save memory and rebuilt by that entry.
                if (backRequested) {
                    titleTick = 0;
                    backRequested = false;
                    menuMode = true;
                    state = 11;
                    mapBuffer = null;
                    mapRowBuffer = null;
                    System.gc();
                } else if (pauseRequested) {
                    pauseRequested = false;
                    // The pause key only toggles; unpausing happens on the next press, or through
                    // showNotify.
                    paused = !paused;
                } else if (!paused) {
                    updatePlayer();
                    updateEnemies();
                }
                // Reset during play so the end-screen branches can send the game to the menu again
                // later.
                menuTick = 0;
                break;

            case 2:
                // Holds the complete screen for stageDelay frames, then opens the menu once;
                // menuTick stops repeats on later frames.
                if (stageDelay > 0) {
                    stageDelay--;
                    break;
                }
                menuMode = false;
                if (menuTick < 1) {
                    state = 11;
                    menuTick++;
                }
                break;

            case 3:
                if (gameOverDelay > 0) {
                    gameOverDelay--;
                    break;
                }
                // After a game over the menu opens outside menuMode with gameComplete set, so its
                // return entry starts a new game.
                gameComplete = true;
                menuMode = false;
                if (menuTick < 1) {

                    menuY = 266;
                    menuIndex = 0;
                    state = 11;
                    menuTick++;
                }
                break;

            case 4:
                if (transitionDelay > 0) {
                    transitionDelay--;
                    break;
                }
                // Level advance: back to base form, no corpses, full health and x 30, then the
                // next map and its background.
                player.form = 0;
                corpseCount = 0;
                level++;
                player.health = 100;
                player.x = 30;
                state = 0;
                // The map file name is the level number plus .map, so level 2 reads 2.map.
                map = new MapLoader(level + ".map");
                if (backgroundImage != null) {
                    backgroundImage = null;
                }
                try {
                    backgroundImage =
                            Image.createImage("/map" + level + ".png");
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }

                // Level 2 drops the type-1 enemy frames and loads back2 over the background just
                // loaded.
                if (level == 2) {
                    unloadLevelOne();
                    loadBackgroundTwo();
                    break;
                }
                // After level 2 the game is complete: the level-2 assets are released and the
                // complete screen shows for 100 frames.
                if (level == 3) {
                    unloadLevelTwo();
                    state = 2;
                    stageDelay = 100;
                }
                break;

            // Staged loader: one step per frame. Step 1 builds the map buffers and missing player
            // and type-1 frames, step 2 cuts the tiles, step 3 loads more enemy frames, step 4
            // loads UI images, and step 5 moves on to the story. Step 0 only advances.
            case 10:
                // Every load here is skipped when the image is already present, so returning from
                // a game over reloads only what resetGame or level changes released.
                if (loadStep == 1) {
                    if (mapBuffer == null) {
                        mapBuffer = Image.createImage((screenWidth / 24 + 2) * 24, (screenHeight / 24 + 2) * 24);
                        mapDirty = true;
                    }
                    if (mapRowBuffer == null) {
                        mapRowBuffer = Image.createImage((screenWidth / 24 + 2) * 24, 24);
                    }

                    try {
                        for (int i = 0; i < playerImages.length; i++) {
                            if (playerImages[i] == null) {
                                playerImages[i] =
                                        Image.createImage("/a" + (i + 1) +
                                        ".png");
                            }
                        }
                        for (int i = 0; i < enemyImages.length / 5; i++) {
                            if (enemyImages[i] == null) {
                                enemyImages[i] =
                                        Image.createImage("/c" + (i + 1) +
                                        ".png");
                            }
                        }
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                        System.out.println(
                                "load image  error: " + ioexception);
                    }
                } else if (loadStep == 5) {
                    state = 21;
                }

                switch (loadStep) {

                    case 2:
                        try {
                            if (dtImage == null) {
                                dtImage = Image.createImage("/dt.png");
                            }

                            // Cuts the 24-pixel tile sheet into separate images by drawing it
                            // offset into each tile. For row 1 and column 2 (index 10) the offset
                            // is (-48, -24), so sheet pixels 48 to 71 by 24 to 47 land in the
                            // tile.
                            for (int row = 0; row < 8; row++) {
                                for (int col = 0; col < 7; col++) {
                                    if (tileImages[row * 7 + (col + 1)] == null) {
                                        tileImages[row * 7 + (col + 1)] =
                                                Image.createImage(24, 24);
                                        tileImages[row *
                                                7 +
                                                (col + 1)].getGraphics().drawImage(dtImage,
                                                -col * 24, -row * 24, 0);
                                    }
                                }
                            }
                            // The whole sheet is released once the tiles hold copies of its
                            // pixels.
                            dtImage = null;
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                            System.out.println(
                                    "load image  error: " + ioexception);
                        }

                        break;

                    case 3:
                        try {
                            // Fills slots 18 to 24 from b1 to b7.
                            for (int i = 0; i < enemyImages.length / 5; i++) {
                                if (enemyImages[i + 18] == null) {
                                    enemyImages[i + 18] =
                                            Image.createImage("/b" + (i + 1) +
                                            ".png");
                                }
                            }
                            break;
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                            System.out.println(
                                    "load image  error: " + ioexception);
                        }
                        // only on a load failure does this step go on to the images below

                    case 4:
                        try {
                            if (goImage == null) {
                                goImage = Image.createImage("/gogogo.png");
                            }
                            for (int i = 0; i < hudImages.length; i++) {
                                if (hudImages[i] == null) {
                                    hudImages[i] =
                                            Image.createImage("/i" + i + ".png");
                                }
                            }
                            if (frontImage == null) {
                                frontImage = Image.createImage("/front1.png");
                            }
                            if (bloodImage == null) {
                                bloodImage = Image.createImage("/blood.png");
                            }
                            if (uiFrontImage == null) {
                                uiFrontImage = Image.createImage("/imgForntUI.png");
                            }
                            if (uiBackImage == null) {
                                uiBackImage = Image.createImage("/imgBackUI.png");
                            }
                            if (stageImage == null) {
                                stageImage = Image.createImage("/stage.png");
                            }
                            if (stage2Image == null) {
                                stage2Image = Image.createImage("/stage2.png");
                            }
                            if (stageNameImage == null) {
                                stageNameImage = Image.createImage("/stageName.png");
                            }
                            if (stageTitleImage == null) {
                                stageTitleImage = Image.createImage("/stageTitle.png");
                            }
                            if (lowHealthImage == null) {
                                lowHealthImage = Image.createImage("/blood2.png");
                            }
                            if (scoreImage == null) {
                                scoreImage = Image.createImage("/imgScore.png");
                            }
                            if (womanImage1 == null) {
                                womanImage1 = Image.createImage("/imgWoman1.png");
                            }
                            if (womanImage2 == null) {
                                womanImage2 = Image.createImage("/imgWoman2.png");
                            }


                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                            System.out.println(
                                    "load image  error: " + ioexception);
                        }
                        break;
                }

                // Runs after every step, including failed ones, so a load error never stalls the
                // loader.
                loadStep++;
                break;
        }
    }

    /**
     * Steps the player one frame. A running timed action counts down and ends by itself; input is
     * read only when the player is idle or walking.
     */
    private void updatePlayer() {
        if (player.invulnTimer > 0) {
            player.invulnTimer--;
        }
        // Actions other than idle (0) and walk (2) ignore movement keys except the steering noted
        // in each branch.
        if (player.action != 0 && player.action != 2) {
            if (player.action == 1) {
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                } else {
                    player.action = 0;
                    // A short cooldown after each attack; once it reaches 0, updateEnemies clears
                    // attacking, which ends the combo count.
                    player.attackCooldown = 3;
                }
            } else if (player.action == 3) {
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                    // Jump arc: velocityY starts at -10 and is incremented before each move, so
                    // over 19 frames y changes by -9, -8, ..., 9. The net change is 0 and the peak
                    // is 45 pixels up after 9 frames.
                    player.velocityY++;
                    player.y += player.velocityY;
                    if (leftPressed && player.x > 0) {
                        player.x--;
                    } else if (rightPressed && player.x < screenWidth - player.width) {
                        player.x++;
                    } else if (okPressed) {
                        player.action = 8;
                    }
                } else {
                    player.action = 0;
                }
            } else if (player.action == 5) {
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                } else {
                    player.comboCount = 0;
                    player.action = 0;
                }
            } else if (player.action == 9) {
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                } else {
                    // Action 9 costs 5 health when it ends and can kill; its start needs health
                    // above 5.
                    player.health -= 5;
                    if (player.health <= 0) {
                        player.action = 7;
                        player.actionTimer = 10;
                    } else {
                        player.action = 0;
                        player.attackCooldown = 3;
                    }
                }
            } else if (player.action == 10) {
                if (player.actionTimer > 0) {
                    player.facing = 0;
                    player.actionTimer--;
                    player.velocityY++;
                    player.y += player.velocityY;
                    // Leaps drift 2 pixels per frame on their own, and steering adds or removes
                    // another 2: holding right during a left leap cancels the drift.
                    if (player.x > 0) {
                        player.x -= 2;
                    }
                    if (leftPressed && player.x > 0) {
                        player.x -= 2;
                    } else if (rightPressed && player.x < screenWidth - player.width) {
                        player.x += 2;
                    } else if (okPressed) {
                        player.action = 8;
                    }
                } else {
                    player.action = 0;
                }
            } else if (player.action == 11) {
                if (player.actionTimer > 0) {
                    player.facing = 1;
                    player.actionTimer--;
                    player.velocityY++;
                    player.y += player.velocityY;
                    if (player.x < screenWidth - 30) {
                        player.x += 2;
                    }
                    if (leftPressed && player.x > 0) {
                        player.x -= 2;
                    } else if (rightPressed && player.x < screenWidth - player.width) {
                        player.x += 2;
                    } else if (okPressed) {
                        player.action = 8;
                    }
                } else {
                    player.action = 0;
                }
            } else if (player.action == 4) {
                // Hurt: the player is pushed 1 pixel per frame against its facing for the 6 frames
                // set by the enemy hit.
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                    if (player.facing == 1 && player.x > 0) {
                        player.x--;
                    } else if (player.facing == 0 && player.x < screenWidth - player.width) {
                        player.x++;
                    }
                } else {
                    player.action = 0;
                }
            } else if (player.action == 8) {
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                    player.velocityY++;
                    player.y += player.velocityY;
                    if (leftPressed && player.x > 0) {
                        player.x--;
                    } else if (rightPressed && player.x < screenWidth - player.width) {
                        player.x++;
                    }
                } else {
                    player.action = 0;
                }
            } else if (player.action == 7) {
                // After the 10-frame dying blink the player either respawns with a life or the
                // game ends.
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                } else {
                    playerDied();
                }
            }
        } else {
            // Idle is the default each frame and becomes walk only while a direction is held.
            player.action = 0;
            if (player.attackCooldown > 0) {
                player.attackCooldown--;
            }
            if (leftPressed) {
                // The walk timer cycles 6, 5, ..., 0 and then back to 6; draw code divides it by 3
                // to choose between two frames.
                if (player.actionTimer == 0) {
                    player.actionTimer = 6;
                }
                player.action = 2;
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                }
                if (player.facing == 1) {
                    player.facing = 0;
                }
                // Walking left stops once x is 2 or less; there is no left scroll.
                if (player.x > 2) {
                    player.x -= 4;
                }
            } else if (rightPressed) {
                if (player.actionTimer == 0) {
                    player.actionTimer = 6;
                }
                player.action = 2;
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                }
                if (player.facing == 0) {
                    player.facing = 1;
                }
                // Past 120 - width / 2 (108 for width 25) walking right scrolls the map 4 pixels
                // instead of moving the player. Corpses are shifted too, so they stay fixed to the
                // ground.
                if (scrolling && player.x >= screenWidth / 2 - player.width / 2) {
                    map.scrollX -= 4;
                    for (int i = 0; i < corpseCount; i++) {
                        corpses[i].x -= 4;
                    }
                    // Every 128 pixels of scroll stops scrolling and loads the wave size for that
                    // step. At scrollX -256 on level 1 that is spawnLevel1[2], three enemies.
                    if (-map.scrollX % 128 == 0) {
                        scrolling = false;
                        if (level == 1) {
                            spawnsLeft = spawnLevel1[-map.scrollX / 128];
                        } else if (level == 2) {
                            spawnsLeft = spawnLevel2[-map.scrollX / 128];
                        } else if (level == 3) {
                            spawnsLeft = spawnLevel3[-map.scrollX / 128];
                        }
                        spawnsPending = spawnsLeft;
                    }
                    // Levels 1 and 2 end once the scroll passes 600, which happens at 604 before
                    // the next table index, 5, would be reached at 640.
                    if (-map.scrollX > 600 && level == 1) {
                        state = 4;
                        transitionDelay = 100;
                    } else if (-map.scrollX > 600 && level == 2) {
                        state = 4;
                        transitionDelay = 100;
                    }
                } else if (player.x < screenWidth - 32 || scrolling && player.x < screenWidth / 2 - player.width / 2) {
                    player.x += 4;
                }
            } else if (upPressed) {
                if (player.actionTimer == 0) {
                    player.actionTimer = 6;
                }
                player.action = 2;
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                }
                // Vertical movement is held to a band between about 105 and 285.
                if (player.y > 105) {
                    player.y -= 4;
                }
            } else if (downPressed) {
                if (player.actionTimer == 0) {
                    player.actionTimer = 6;
                }
                player.action = 2;
                if (player.actionTimer > 0) {
                    player.actionTimer--;
                }
                if (player.y < 285) {
                    player.y += 4;
                }
            } else if (okPressed) {
                okPressed = false;
                // Nine or more consecutive frames of landed attacks turn the next attack into the
                // finisher, action 5, in base form. The attack timer of 9 gives the strike window
                // at timer 3 to 6.
                if (player.comboCount < 9) {
                    player.action = 1;
                } else if (player.form == 0) {
                    player.action = 5;
                }
                player.actionTimer = 9;
            } else if (jumpPressed) {
                jumpPressed = false;
                // The 19-frame timer and starting velocity of -10 give the symmetric arc traced in
                // the jump branch.
                player.action = 3;
                player.actionTimer = 19;
                player.velocityY = -10;
            }
            // The special move needs more than 5 health because it costs 5 when it ends.
            if (key9Held && player.health > 5) {
                key9Held = false;
                player.action = 9;
                player.actionTimer = 8;
                player.velocityY = -10;
            }
            // These checks run after movement and attack, so a leap key pressed in the same
            // frame overrides whatever action was just chosen.
            if (leapLeftPressed) {
                leapLeftPressed = false;
                player.action = 10;
                player.actionTimer = 19;
                player.velocityY = -10;
            }
            if (leapRightPressed) {
                leapRightPressed = false;
                player.action = 11;
                player.actionTimer = 19;
                player.velocityY = -10;
            }
        }
    }

    /**
     * Runs waves and enemies for one frame. It resumes scrolling when a wave is cleared, spawns
     * one pending enemy, resolves player hits on each live enemy, runs each enemy's timed state,
     * and updates the player's combo count.
     */
    private void updateEnemies() {
        if (!scrolling) {
            // Scrolling resumes once every enemy of the wave has become a corpse.
            if (spawnsLeft == 0) {
                scrolling = true;
            }
            // One enemy is spawned per frame while the wave still has pending spawns, with the
            // type taken from the scroll table at the same index.
            if (spawnsPending > 0) {
                if (level == 1) {
                    spawnWave(scrollLevel1[-map.scrollX / 128], spawnLevel1[-map.scrollX / 128]);
                } else if (level == 2) {
                    spawnWave(scrollLevel2[-map.scrollX / 128], spawnLevel2[-map.scrollX / 128]);
                } else if (level == 3) {
                    spawnWave(scrollLevel3[-map.scrollX / 128], spawnLevel3[-map.scrollX / 128]);
                }
            }
        }
        // attacking stays true from a landed hit until the attack cooldown runs out, so comboCount
        // below counts consecutive frames of a running combo.
        if (player.attackCooldown == 0) {
            player.attacking = false;
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type == 0) {
                continue;
            }
            Enemy enemy = enemies[i];
            // Compares the player's lowest point (y + jumpOffset) with the enemy's (y + height) to
            // decide draw order.
            if (player.y + player.jumpOffset > enemy.y + enemy.height) {
                playerInFront = true;
            } else {
                playerInFront = false;
            }
            if (enemy.facing == 1) {
                hitRange = 60;
            } else {
                hitRange = 30;
            }
            if (player.action == 9) {
                hitRange = 100;
            }
            // A hit needs the rows within 15 pixels, the x distance under hitRange, the enemy not
            // knocked back or dying, overlapping boxes, and the enemy on the side the player
            // faces, with 10 pixels of slack when facing left.
            if (Math.abs(enemy.y - player.y) < 15 && Math.abs(enemy.x - player.x) < hitRange && enemy.state != 7 && enemy.state != 6 && enemy.x < player.x + player.width && enemy.x + enemy.width > player.x && enemy.y < player.y + player.jumpOffset && enemy.y + enemy.height > player.y && (player.facing == 1 && enemy.x >= player.x || player.facing == 0 && enemy.x <= player.x + 10)) {
                if (player.action == 1) {
                    player.attacking = true;
                    // A normal attack hurts on every overlapping frame unless the enemy is already
                    // hurt. With attack power 5, a 40-health type 1 falls after 8 hits.
                    if (enemy.state != 4) {
                        enemy.health -= player.attackPower;
                        if (enemy.health <= 0) {
                            enemy.state = 7;
                            enemy.timer = 15;
                        } else {
                            // The 3-frame hurt state stops repeat damage from the same swing, and
                            // then the enemy takes a new random state.
                            enemy.timer = 3;
                            enemy.state = 4;
                            focusEnemy = i;
                        }
                    }
                } else if (player.action == 5 || player.action == 8) {
                    // Finisher and air attack land only on the frame where actionTimer is 1, for
                    // double damage. A surviving enemy is knocked back for 19 frames with velocity
                    // -6.
                    if (player.actionTimer == 1) {
                        if (enemy.state != 4) {
                            enemy.health -= 2 * player.attackPower;
                            if (enemy.health <= 0) {
                                enemy.state = 7;
                                enemy.timer = 15;
                            } else {
                                enemy.timer = 19;
                                enemy.state = 6;
                                enemy.velocityY = -6;
                            }
                            focusEnemy = i;
                        }
                    }
                } else if (player.action == 9) {
                    // The special deals triple damage on its last timed frame and reaches 100
                    // pixels.
                    if (player.actionTimer == 1 && enemy.state != 4) {
                        enemy.health -= 3 * player.attackPower;
                        if (enemy.health <= 0) {
                            enemy.state = 7;
                            enemy.timer = 15;
                        } else {
                            enemy.timer = 19;
                            enemy.state = 6;
                            enemy.velocityY = -6;
                        }
                        focusEnemy = i;
                    }
                }
            }
            // A zero timer ends the current state. A dying enemy becomes a corpse and frees its
            // slot, and every enemy whose timer has run out then draws a new random state.
            if (enemy.timer == 0) {
                if (enemy.state == 6) {
                    if (player.facing == 1) {
                        // A knocked-back enemy whose timer has run out shifts 1 pixel in y
                        // according to the player's facing before its next state is drawn.
                        enemy.y += 1;
                    } else {
                        enemy.y -= 1;
                    }
                } else if (enemy.state == 7) {
                    // The corpse copies position, facing, type and height, so drawCorpses can draw
                    // it and an absorb can give the player that height.
                    corpses[corpseCount] = new Corpse();
                    corpses[corpseCount].x = enemy.x;
                    corpses[corpseCount].y = enemy.y;
                    corpses[corpseCount].facing = enemy.facing;
                    corpses[corpseCount].type = enemy.type;
                    corpses[corpseCount].height = enemy.height;
                    corpseCount++;
                    if (corpseCount == 9) {
                        corpseCount = 0;
                    }
                    enemy.type = 0;
                    spawnsLeft--;
                }
                // Roll 0 to 9: 0 and 1 stand for 40 frames, 2 to 5 walk for 20, and 6 to 9 attack
                // for 9.
                int roll = (random.nextInt() >>> 1) % 10;
                if (roll < 2) {
                    enemy.state = 0;
                    enemy.timer = 40;
                } else if (roll < 6) {
                    enemy.state = 2;
                    enemy.timer = 20;
                } else if (roll < 10) {
                    enemy.state = 1;
                    enemy.timer = 9;
                }
            } else {
                if (enemy.state == 2) {
                    int roll = (random.nextInt() >>> 1) % 10;
                    // A walking enemy steps toward the player horizontally on rolls 4 to 9 (3
                    // pixels; the boss 3 on a 4 and 1 otherwise) and vertically on rolls 0 to 6 (2
                    // pixels; the boss 3 on a 6 and 1 otherwise).
                    if (roll > 3) {
                        if (player.x < enemy.x) {
                            if (enemy.type != 5) {
                                enemy.x -= 3;
                            } else {
                                enemy.x -= roll == 4 ? 3 : 1;
                            }
                            enemy.facing = 0;
                        } else {
                            if (enemy.type != 5) {
                                enemy.x += 3;
                            } else {
                                enemy.x += roll == 4 ? 3 : 1;
                            }
                            enemy.facing = 1;
                        }
                    }
                    if (roll < 7) {
                        if (player.y < enemy.y) {
                            if (enemy.type != 5) {
                                enemy.y -= 2;
                            } else {
                                enemy.y -= roll == 6 ? 3 : 1;
                            }
                        } else if (player.y > enemy.y && enemy.y < screenHeight - enemy.height + 10) {
                            if (enemy.type != 5) {
                                enemy.y += 2;
                            } else {
                                enemy.y += roll == 6 ? 3 : 1;
                            }
                        }
                    }
                } else if (enemy.state != 0) {
                    // Hurt enemies slide 1 pixel per frame opposite to their facing.
                    if (enemy.state == 4) {
                        if (enemy.facing == 0) {
                            enemy.x += 1;
                        } else {
                            enemy.x -= 1;
                        }
                    } else if (enemy.state == 1) {
                        // Enemy attacks reach 40 pixels in each direction and never start while
                        // the player is in action 9.
                        if (Math.abs(enemy.y - player.y) < 40 && Math.abs(enemy.x - player.x) < 40 && player.action != 9) {
                            // An attack can hurt only on timer 4 or 8, so one 9-frame attack lands
                            // at most twice. Damage is skipped entirely while the player is in
                            // action 9 or still invulnerable.
                            if ((enemy.timer == 4 || enemy.timer == 8) && player.invulnTimer <= 0) {
                                if (enemy.x < player.x + player.width && enemy.x + enemy.width > player.x && enemy.y < player.y + player.jumpOffset && enemy.y + enemy.height > player.y && (player.facing == 1 && enemy.x >= player.x || player.facing == 0 && enemy.x <= player.x)) {
                                    // A landed enemy hit puts the player in the 6-frame hurt
                                    // action, or straight into dying when health runs out.
                                    player.health -= enemy.damage;
                                    player.action = 4;
                                    player.actionTimer = 6;
                                    if (player.health <= 0) {
                                        player.action = 7;
                                        player.actionTimer = 10;
                                    }
                                }
                            }
                        }
                    } else if (enemy.state == 6) {
                        // Knockback arcs during timer 19 to 6: 14 frames with velocity -6 to 7, a
                        // net 7 pixels down, drifting 1 pixel per frame against the enemy's
                        // facing. Timer 5 to 1 holds still.
                        if (enemy.timer > 5) {
                            enemy.y += enemy.velocityY;
                            enemy.velocityY++;
                            if (enemy.facing == 1) {
                                enemy.x -= 1;
                            } else {
                                enemy.x += 1;
                            }
                        }
                    }
                }
                // Reached only when the timer was positive, so a state set above at timer 0 keeps
                // its full length for the next frame.
                enemy.timer--;
            }
        }
        // Counts consecutive frames with attacking set; updatePlayer switches to the finisher once
        // it reaches 9.
        if (player.attacking) {
            player.comboCount++;
        } else {
            player.comboCount = 0;
        }
    }

    /**
     * Spawns exactly one enemy of the given type and counts it off the wave's pending spawns.
     */
    private void spawnWave(int type, int count) {
        spawnsPending--;
        spawnEnemy(type);
    }

    /**
     * Fills the first free pool slot with a new enemy of the given type, walking and facing left,
     * and returns it, or returns null when all ten slots are in use.
     */
    private Enemy spawnEnemy(int type) {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].type == 0) {

                // The random bit places the enemy just off the left edge at -50 or the right edge
                // at -50 + 290 = 240.
                enemies[i].x = -50 + (((random.nextInt() >>> 1) % 2) * (screenWidth + 50));
                // Spawn rows fall in the bottom band, 248 to 319.
                enemies[i].y = (random.nextInt() >>> 1) % 72 + (screenHeight - 72);
                enemies[i].type = type;
                enemies[i].state = 2;
                enemies[i].facing = 0;
                // Types 1, 3 and 5 set their own width and height. Types 2 and 4 set health,
                // damage and label only, so they carry the slot's width and height from before.
                if (enemies[i].type == 1) {
                    enemies[i].health = 40;
                    enemies[i].maxHealth = 40;
                    enemies[i].damage = 10;
                    enemies[i].label = "";
                    enemies[i].width = 42;
                    enemies[i].height = 25;
                } else if (enemies[i].type == 2) {
                    enemies[i].health = 60;
                    enemies[i].maxHealth = 60;
                    enemies[i].damage = 12;
                    enemies[i].label = "";
                } else if (enemies[i].type == 3) {
                    enemies[i].health = 70;
                    enemies[i].maxHealth = 70;
                    enemies[i].damage = 13;
                    enemies[i].label = "";
                    enemies[i].width = 32;
                    enemies[i].height = 21;
                } else if (enemies[i].type == 4) {
                    enemies[i].health = 50;
                    enemies[i].maxHealth = 50;
                    enemies[i].damage = 8;
                    enemies[i].label = "";
                } else if (enemies[i].type == 5) {
                    enemies[i].health = 300;
                    enemies[i].maxHealth = 300;
                    enemies[i].damage = 14;
                    enemies[i].label = "";
                    enemies[i].width = 22;
                    enemies[i].height = 17;
                }
                return enemies[i];
            }
        }
        return null;
    }

    /**
     * Spends a life on a fresh player with the level added to its attack power and 40 frames of
     * invulnerability. With no lives left it starts the game-over screen after 5 frames.
     */
    private void playerDied() {
        if (player.lives > 0) {
            player.lives--;
            player = new Player2();
            player.attackPower += level;
            player.invulnTimer = 40;
        } else {
            state = 3;
            gameOverDelay = 5;
        }
    }

    /**
     * Draws through DirectGraphics so sprites can be mirrored. Any nonzero flipFlag becomes
     * FLIP_HORIZONTAL, and 0 draws unchanged.
     */
    private static void drawImageDirect(Graphics g, Image img, int x, int y, int anchor, int flipFlag) {
        if (flipFlag != 0) {
            // mirror the image horizontally
            flipFlag = DirectGraphics.FLIP_HORIZONTAL;
        }
        DirectUtils.getDirectGraphics(g).drawImage(img, x, y, anchor, flipFlag);
    }

    /**
     * Frees the background and the type-1 frames in slots 0 to 6 before the next level's images
     * load; resetGame or the loader reloads them when a new game starts.
     */
    private void unloadLevelOne() {
        backgroundImage = null;
        for (int i = 0; i < enemyImages.length / 5; i++) {
            enemyImages[i] = null;
        }

        System.gc();
    }

    /**
     * Loads the level-2 background; a failure leaves backgroundImage null.
     */
    private void loadBackgroundTwo() {
        try {
            backgroundImage =
                    Image.createImage("/back2.png");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Frees the same resources as unloadLevelOne when leaving level 2.
     */
    private void unloadLevelTwo() {
        backgroundImage = null;
        for (int i = 0; i < enemyImages.length / 5; i++) {
            enemyImages[i] = null;
        }

        System.gc();
    }

    /**
     * Returns the session to a new game at level 1: it restores the type-1 frames and background,
     * resets the player's stats and lives, clears timers and pause, and parks every enemy.
     */
    private void resetGame() {
        // Clears slots 28 to 34, the block (5 - 1) * 7 used by the boss type.
        for (int i = 0; i < enemyImages.length / 5; i++) {
            enemyImages[i + 28] = null;
        }

        try {
            backgroundImage = Image.createImage("/back1.png");

            for (int i = 0; i < enemyImages.length / 5; i++) {
                if (enemyImages[i] == null) {
                    enemyImages[i] =
                            Image.createImage("/c" + (i + 1) + ".png");
                }
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // Sets the intro state, though selectMenuItem replaces it with the loader state right
        // after this returns.
        state = 0;
        level = 1;
        map = new MapLoader(level + ".map");
        try {
            backgroundImage = Image.createImage("/back1.png");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // Starts the player at x 0 facing right with 100 health, 2 extra lives and 40 frames of
        // invulnerability.
        player.facing = 1;
        player.x = 0;
        player.health = 100;
        player.lives = 2;
        player.attackPower = 5;
        player.width = 25;
        player.jumpOffset = 22;
        player.action = 0;
        player.invulnTimer = 40;
        gameOverDelay = 0;
        stageDelay = 0;
        transitionDelay = 0;
        pauseRequested = false;
        paused = false;
        // Enemies are parked at -100, outside the rows paint scans, in the dying state with timer
        // 0; their type field is left as it was.
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].timer = 0;
            enemies[i].x = -100;
            enemies[i].y = -100;
            enemies[i].health = 0;
            enemies[i].state = 7;
        }

        corpseCount = 0;
        player.form = 0;

    }

    /**
     * Does nothing: the canvas registers no commands in the code here and handles input through
     * the key callbacks.
     */
    public void commandAction(Command cmd, Displayable disp) {
    }
}
