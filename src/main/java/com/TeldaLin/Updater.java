/*
 * Runs the game for one level on its own thread. The constructor loads textures, hands the shared
 * `meshes` draw list to the renderer, reads the level settings and builds the first scene. `run()`
 * then loops: it drains touch events queued by the view and turns them into shots, coin pickups or
 * button presses. It then advances fixed 40 ms ticks that expire coins, move missiles and make
 * monsters fire. The loop ends when no monsters remain, when homebase health reaches zero, or when
 * `stop()`/`interrupt()` clear `running`; `gameIsOver()` then scores the game and saves the click
 * statistics. The per-kind groups must stay in step with `meshes`, and with `monsterLocations` for
 * monsters.
 */
package com.TeldaLin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

/**
 * `running` is volatile so that `stop()` called from another thread is seen by the loop in
 * `run()`.
 */
class Updater implements Runnable {
    /**
     * Width of the black control strip at the left edge, in the 800x480 space that touches are
     * scaled into.
     */
    public static final int CONTROL_WIDTH = 100;

    private Vibrator vibrateMe;

    private Level thisLevel;
    /**
     * Monsters still to destroy: decremented on each hit, and the game is won when it reaches 0.
     * `maxMonsters` keeps the starting count for the health and time budgets.
     */
    private int totalMonsters;
    private int maxMonsters;
    private int monstersOnScreen;
    private DbAdapter.ClickType clickType;

    private boolean shouldVibrate;
    private volatile boolean running;
    private final GLSurfaceView mGLView;
    /**
     * Real screen size, used in `handleClick` to rescale touch coordinates to 800x480.
     */
    public static final int screenWidth = TapDatActivity.screenWidth;
    public static final int screenHeight = TapDatActivity.screenHeight;

    private Context mContext;
    /**
     * Static so `interrupt()` can stop it; started only when the homebase is destroyed.
     */
    public static MediaPlayer mMediaPlayer;

    private static final double fps = 2.0;
    private static final int TICKS_PER_SECOND = 25;
    /**
     * 1000 / 25 = 40 ms between game ticks. `MAX_FRAMESKIP` caps the ticks run in one outer pass
     * at 10, so events are handled again after at most 10 ticks.
     */
    private static final int SKIP_TICKS = 1000 / TICKS_PER_SECOND;
    private static final int MAX_FRAMESKIP = 10;

    // estimated seconds needed per monster
    private static final int TIME_PER_MONSTER_ESTIMATE = 2;

    private static final double LONG_PRESS_MIN_SECONDS = 0.5;
    private static final double DOUBLE_TAP_SECONDS = 1.0;
    private static final int DOUBLE_TAP_RADIUS = 64;
    private static final int LONG_PRESS_RADIUS = 64;


    /**
     * Position and time of the last tap release, used to pair two taps into a double tap.
     */
    private long lastClickTick;
    private float lastClickX;
    private float lastClickY;

    /**
     * Where and when the current long press began.
     */
    private long longPressDownTick;
    private float longPressDownX;
    private float longPressDownY;

    /**
     * `haveClicked` means a first tap is waiting for its partner; `foundMoney` means the previous
     * tap picked up a coin, which stops it pairing; `havePressed` means a long press is in
     * progress.
     */
    private boolean haveClicked;
    private boolean foundMoney;
    private boolean havePressed;

    public int clickDownID;

    /**
     * One `Click` per logged tap, summarised into statistics by `saveToDb` at the end.
     */
    private ArrayList<Click> clicks;

    /**
     * `meshes` is the full list the renderer draws; the other three groups hold subsets, so every
     * removal from a subset must also remove the mesh from `meshes`, or it stays on screen.
     */
    private Group meshes;
    private Group monsters;
    private Group coins;
    private Group missiles;

    private long startTime;

    private HomeBase homebase;
    private HealthBar homebaseHealthBar;

    private ModifierButton modButton;
    private AmmoButton ammoButton;

    private int overallScore;
    private TextNumber scoreNumber;

    private final TapDatRenderer renderer;

    private int accuracyScore;
    private int ammo;

    private Queue<MotionEvent> events;

    private static final Random random = new Random();

    /**
     * Positions of live monsters, used by `generateMonster` to avoid overlaps; entries are removed
     * when their monster is shot.
     */
    public Set<Coordinates> monsterLocations;
    private long next_game_tick;
    private long currentTick;
    private long lastTick;
    private long timePassed;
    private Map<String, Bitmap> textures;
    /**
     * Animation frames advance only on ticks where `animationCount` is 0, and the count wraps at
     * 2500, so sprites step once per 2500 ticks.
     */
    private static final int animationSkip = 2500;
    private int animationCount = 0;


    /**
     * Order matters here: textures must be loaded before `initGame` uses them, and
     * `HomeBase.MAX_HEALTH` must be set before `initGame` builds the health bar that reads it.
     */
    public Updater(GLSurfaceView surf, Context context) {
        mGLView = surf;
        // The view fills this queue on the UI thread; this thread drains it in `handleEvents`.
        events = ((TapDatView) mGLView).events;

        mContext = context;
        meshes = new Group();
        monsters = new Group();
        coins = new Group();
        missiles = new Group();
        monsterLocations = new HashSet<>();

        textures = loadTextures();
        // The renderer holds the same `meshes` group, so adding to or removing from it changes
        // what is drawn.
        renderer = new TapDatRenderer(meshes);
        surf.setRenderer(renderer);
        vibrateMe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.end_screen_music);

        // The level is chosen by the static index `TapDatActivity.levelNum`.
        thisLevel = TitleScreenActivity.levels.get(TapDatActivity.levelNum);

        accuracyScore = 0;
        // Four shots to start: each hit spends one, and each coin picked up returns one.
        ammo = 4;
        clickType = thisLevel.clickType;
        totalMonsters = thisLevel.totalMonsters;
        // Example: 20 monsters give a homebase maximum of 2*20+50 = 90 health and a 40 s time
        // budget in `gameIsOver`.
        maxMonsters = totalMonsters;
        monstersOnScreen = thisLevel.monstersOnScreen;

        //initialize the homebase's max health based on how many monsters are generated
        HomeBase.MAX_HEALTH = (TIME_PER_MONSTER_ESTIMATE * maxMonsters) + 50;

        clicks = new ArrayList<>(120);
        initGame();
        running = true;
    }

    @Override
    public void run() {
        // Wall-clock start time; `gameIsOver` subtracts it to get the game length.
        startTime = new Date().getTime();

        currentTick = 0;
        lastTick = 0;
        shouldVibrate = false;
        havePressed = false;

        // The label lets the win and loss checks inside the inner tick loop leave both loops at
        // once.
        gameLoop:
        while (running) {
            // Touches are handled first, so they are stamped with the `currentTick` of the
            // previous pass (0 on the first pass).
            handleEvents();
            if (havePressed) {
                // A press held at least 312.5 ms buzzes for 40 ms. Clearing `shouldVibrate` limits
                // this to one buzz per press.
                if (currentTick >= longPressDownTick + 312.5 && shouldVibrate) {
                    shouldVibrate = false;
                    vibrateMe.vibrate(40);
                }
            }
            int loops = 0;

            currentTick = new Date().getTime();

            // Runs the ticks that are due, at most `MAX_FRAMESKIP` per pass, before going back to
            // read touches.
            while (currentTick > next_game_tick && loops < MAX_FRAMESKIP) {
                lastTick = currentTick;
                timePassed = currentTick - lastTick;

                // Coins whose lifetime has ended are dropped from both groups.
                for (Iterator<Mesh> iter = coins.iterator(); iter.hasNext(); ) { //go through coins and check timing
                    Coin coin = (Coin) iter.next();
                    if (animationCount == 0) { coin.animate(); }
                    if (!coin.stillAlive(timePassed)) {
                        iter.remove();
                        meshes.remove(coin);
                    }
                }
                // A missile that reaches the homebase costs `MISSILE_DAMAGE` health and refreshes
                // the bar; one leaving the screen is just dropped.
                for (Iterator<Mesh> iter = missiles.iterator(); iter.hasNext(); ) {
                    Missile miss = (Missile) iter.next();
                    miss.updatePosition();
                    if (animationCount == 0) {
                        miss.animate();
                    }
                    if (miss.missleHit()) {
                        homebase.health -= Missile.MISSILE_DAMAGE;
                        homebaseHealthBar.setHealth(homebase.health);
                        TapDatActivity.mSoundManager.playSound(5, .05f);
                        iter.remove();
                        meshes.remove(miss);
                    } else if (miss.offScreen()) {
                        iter.remove();
                        meshes.remove(miss);
                    }
                }
                for (Iterator<Mesh> iter = monsters.iterator(); iter.hasNext(); ) {
                    Monster mon = (Monster) iter.next();
                    if (animationCount == 0) {
                        mon.animate();
                    }
                    // Each monster fires once 3000 ms have passed since its `firedTime`, then
                    // restarts that timer.
                    if (mon.firedTime + 3000 < currentTick) {
                        fireZeMissile(mon.x, mon.y);
                        mon.firedTime = currentTick;
                    }
                }
                // The win check comes first, so if the last monster dies in the same tick the
                // homebase falls, the win sound plays and the music does not start.
                if (totalMonsters <= 0) {
                    TapDatActivity.mSoundManager.playSound(4);
                    break gameLoop;
                } else if (homebase.health <= 0) {
                    TapDatActivity.mSoundManager.playSound(7);
                    mMediaPlayer.start();
                    break gameLoop;
                }
                // The next tick falls due 40 ms later.
                next_game_tick += SKIP_TICKS;
                loops++;
                animationCount++;
                if (animationCount == animationSkip) {
                    animationCount = 0;
                }
            }
        }

        // Reached after a win, a loss, or `stop()`; scores and saves the game in every case.
        gameIsOver();
    }

    private void generateMonster() { // randomly generates a monster that doesn't conflict with other assets
        float monsterX = 0;
        float monsterY = 0;
        boolean overlap = true;

        while (overlap) {
            overlap = false;
            // Candidates are tried until one fits, with x in [0, 735) and y in [0, 415). For
            // example, x = 100 fails the strip test, and (350, 200) falls in the middle block
            // 297.5–462.5 × 27.5–392.5.
            monsterX = random.nextFloat() * 735.0f;
            monsterY = random.nextFloat() * 415.0f;

            // keep clear of the control strip, the homebase area and the top edge
            if (monsterLocations.size() == 0 && (monsterX <= 132.5f
                    || monsterX >= 297.5f && monsterX <= 462.5f && monsterY >= 27.5f && monsterY <= 392.5f
                    || monsterY <= 32.5f)) {
                overlap = true;
            }

            for (Coordinates coords : monsterLocations) { // if this new monster would obscure previous monsters
                // The `!overlap` guard stops testing once a candidate is rejected. A candidate
                // clashes when both its x and y are within `M_DIAMETER` of an existing monster,
                // which is a square test, not a circle.
                if (!overlap && (monsterX >= coords.x - Monster.M_DIAMETER && monsterX <= coords.x + Monster.M_DIAMETER
                        && monsterY >= coords.y - Monster.M_DIAMETER && monsterY <= coords.y + Monster.M_DIAMETER
                        || monsterX <= 132.5f
                        || monsterX >= 297.5f && monsterX <= 462.5f && monsterY >= 27.5f && monsterY <= 392.5f
                        || monsterY <= 32.5f)) {
                    overlap = true;
                }
            }
        }

        // The position is recorded before the next call so that later monsters keep clear of this
        // one.
        Coordinates coords = new Coordinates(monsterX, monsterY);
        monsterLocations.add(coords);

        Monster m = new Monster(monsterX, monsterY);
        m.loadBitmap(textures.get("Monster"));
        m.animate();
        meshes.add(m);
        monsters.add(m);

    }

    /**
     * Builds the starting scene: background, control strip, monsters, homebase, health bar,
     * buttons and score digits.
     */
    private void initGame() {
        SimplePlane background = new SimplePlane(0, 0, 1024, 512);
        background.loadBitmap(textures.get("Grass"));
        meshes.add(background);

        SimplePlane controlSpace = new SimplePlane(0, 0, CONTROL_WIDTH, 480);
        // Four identical 0,0,0,1 colour entries, one per corner, make the strip solid black.
        controlSpace.setColors(new float[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1});
        meshes.add(controlSpace);

        // Only as many monsters as the level shows at once, but never more than the level has: 5
        // on screen with 3 in total gives 3.
        int monstersToGen = Math.min(monstersOnScreen, totalMonsters);
        for (int i = 0; i < monstersToGen; i++) {
            generateMonster();
        }

        homebase = new HomeBase();
        homebase.loadBitmap(textures.get("HomeBase"));
        meshes.add(homebase);

        homebaseHealthBar = new HealthBar(380, 140,
                100, 20, HomeBase.MAX_HEALTH, homebase.health);
        homebaseHealthBar.loadBitmap(textures.get("HealthBar"));
        meshes.add(homebaseHealthBar);

        modButton = new ModifierButton();
        // The button picture shows the level's input mode; other modes, such as `LEFTCLICK`, load
        // no picture for it.
        if (clickType == DbAdapter.ClickType.TWOTOUCH) {
            modButton.loadBitmap(textures.get("ModifierButton"));
        } else if (clickType == DbAdapter.ClickType.LONGPRESS) {
            modButton.loadBitmap(textures.get("LongPress"));
        } else if (clickType == DbAdapter.ClickType.DOUBLETAP) {
            modButton.loadBitmap(textures.get("DoubleTap"));
        }

        meshes.add(modButton);

        ammoButton = new AmmoButton();
        ammoButton.loadBitmap(textures.get("AmmoButtonLoaded"));
        meshes.add(ammoButton);

        // The score display starts from `accuracyScore` (0 here), and each digit uses the
        // `Numbers` sheet in white.
        scoreNumber = new TextNumber(20, 20, accuracyScore);
        TextCharacter[] levelCharacters = scoreNumber.getTextCharacters();
        for (int i = 0; i < levelCharacters.length; i++) {
            levelCharacters[i].loadBitmap(textures.get("Numbers"));
            levelCharacters[i].setTexture("white");
            meshes.add(levelCharacters[i]);
        }
    }

    /**
     * Adds a time bonus to the accuracy score. The budget is 2 s per monster, and each whole
     * second left over is a point: with 20 monsters, `maxTime` is 40, and 25 700 ms gives 25 s, so
     * 15 bonus points. Over 40 s, there is no bonus.
     */
    private void gameIsOver() {
        long milliSeconds = new Date().getTime() - startTime;
        long rowId;
        int maxTime = TIME_PER_MONSTER_ESTIMATE * maxMonsters;
        if (milliSeconds > maxTime * 1000) {
            overallScore = accuracyScore;
        } else {
            overallScore = accuracyScore + (int) (maxTime - (milliSeconds / 1000));
        }
        // `saveToDb` returns -1 when fewer than two clicks were logged.
        rowId = saveToDb(overallScore, milliSeconds);
        // The results are handed to the activity through static fields before it shows the
        // game-over screen.
        TapDatActivity.finalScore = overallScore;
        TapDatActivity.savedRowId = rowId;
        TapDatActivity.gameIsOver = true;
        ((TapDatView) mGLView).finish();
        Thread.currentThread().interrupt();
        ((TapDatActivity) mContext).showGameOver();
    }

    /**
     * Splits `text` into `numberLength` digits from the right, with leading zeros: a length of 4
     * and 57 give 0,0,5,7, while 12345 gives 2,3,4,5, dropping the extra digit. Each character
     * keeps its current colour. Always returns true.
     */
    private boolean updateTextNumber(TextNumber textNumberToUpdate, int text) {
        TextCharacter[] characters = textNumberToUpdate.getTextCharacters();
        int[] digits = new int[textNumberToUpdate.numberLength];
        int lastNum = text;
        for (int i = textNumberToUpdate.numberLength - 1; i >= 0; i--) {
            digits[i] = lastNum % 10;
            lastNum /= 10;
        }
        for (int i = 0; i < characters.length; i++) {
            String color = characters[i].color;
            characters[i].character = digits[i];
            characters[i].setTexture(color);
        }

        return true;
    }

    /**
     * With no ammo, this does nothing and returns false: no penalty and no log entry.
     */
    private boolean checkMonsterClicked(float clickX, float clickY) {
        if (ammo > 0) {
            float closestRadius = Float.MAX_VALUE;
            // The first monster that contains the point is killed. `closestRadius` is the smallest
            // `getAccuracy` among the monsters scanned up to and including that one.
            for (Iterator<Mesh> iter = monsters.iterator(); iter.hasNext(); ) {
                Monster monster = (Monster) iter.next();
                float currentRadius = monster.getAccuracy(clickX, clickY);
                if (currentRadius < closestRadius) {
                    closestRadius = currentRadius;
                }
                if (monster.containsPoint(clickX, clickY)) {
                    iter.remove();
                    meshes.remove(monster);
                    // Drops the location entry whose x and y equal the monster's, freeing that
                    // spot for `generateMonster`.
                    for (Iterator<Coordinates> spots = monsterLocations.iterator(); spots.hasNext(); ) {
                        Coordinates spot = spots.next();
                        if (spot.x == monster.x && spot.y == monster.y) {
                            spots.remove();
                        }
                    }
                    totalMonsters--;
                    ammo--;
                    if (ammo == 0) {
                        // The last shot has been spent, so the button switches to its empty
                        // picture until a coin is collected.
                        ammoButton.loadBitmap(textures.get("AmmoButtonUnloaded"));
                    }
                    TapDatActivity.mSoundManager.playSound(6);
                    Random rand = new Random();

                    // The coin lands up to 30 units either way from the monster, since
                    // `nextInt(60) - 30` gives -30 to 29.
                    Coin newC = new Coin(monster.x + rand.nextInt(60) - 30, monster.y + rand.nextInt(60) - 30);
                    newC.loadBitmap(textures.get("Stone"));
                    coins.add(newC);
                    meshes.add(newC);
                    accuracyScore += monster.awardPoints(closestRadius);
                    updateTextNumber(scoreNumber, accuracyScore);
                    logClick(clickType, closestRadius, true);
                    // A replacement spawns only while enough monsters remain. With 5 on screen, 5
                    // left after the decrement spawns one and 4 does not, so the screen empties
                    // toward the end.
                    if (totalMonsters >= monstersOnScreen){
                        generateMonster();
                    }
                    return true;
                }
            }
            // A miss costs 10 points, but the score never drops below 0.
            accuracyScore -= 10;
            if (accuracyScore < 0) {
                accuracyScore = 0;
            }
            updateTextNumber(scoreNumber, accuracyScore);
            logClick(clickType, closestRadius, false);
            return false;
        }
        return false;
    }

    /**
     * Only in `TWOTOUCH` levels. Once active, the button makes `handleClick` send the next
     * second-finger touch to `checkMonsterClicked`.
     */
    private boolean checkModButtonClicked(float clickX, float clickY) {
        if (clickType == DbAdapter.ClickType.TWOTOUCH && modButton.containsPoint(clickX, clickY)) {
            modButton.setActive();
            TapDatActivity.mSoundManager.playSound(1);
            return true;
        }
        return false;
    }

    private boolean checkMoneyClicked(float clickX, float clickY) {
        // Like `checkMonsterClicked`, the nearest distance covers only coins scanned before a hit.
        // Every call logs a `LEFTCLICK`, hit or miss.
        float closestRadius = 9999.0f;
        for (Iterator<Mesh> iter = coins.iterator(); iter.hasNext(); ) {
            Coin coin = (Coin) iter.next();
            float currentRadius = coin.getAccuracy(clickX, clickY);
            if (currentRadius < closestRadius) {
                closestRadius = currentRadius;
            }
            if (coin.containsPoint(clickX, clickY)) {
                TapDatActivity.mSoundManager.playSound(3, .06f);
                iter.remove();
                meshes.remove(coin);
                // Checked before the increment, so the loaded picture returns exactly when ammo
                // goes from 0 to 1.
                if (ammo == 0) {
                    ammoButton.loadBitmap(textures.get("AmmoButtonLoaded"));
                }
                ammo++;
                logClick(DbAdapter.ClickType.LEFTCLICK, coin.getAccuracy(clickX, clickY), true);
                return true;
            }
        }
        logClick(DbAdapter.ClickType.LEFTCLICK, closestRadius, false);
        return false;
    }

    private void fireZeMissile(float x, float y) {
        // The missile starts 10 units right and below the monster's position.
        Missile m = new Missile(x + 10, y + 10);
        m.loadBitmap(textures.get("Missile"));
        m.animate();
        meshes.add(m);
        missiles.add(m);
    }


    /**
     * The keys here are the ones used by the `textures.get` calls elsewhere; an unknown key gets
     * null.
     */
    public Map<String, Bitmap> loadTextures() {
        Map<String, Bitmap> newTextures = new HashMap<>();
        Resources newRes = mGLView.getResources();
        newTextures.put("Stone", BitmapFactory.decodeResource(newRes, R.drawable.stone));
        newTextures.put("HomeBase", BitmapFactory.decodeResource(newRes, R.drawable.homebase));
        newTextures.put("Missile", BitmapFactory.decodeResource(newRes, R.drawable.missile));
        newTextures.put("Monster", BitmapFactory.decodeResource(newRes, R.drawable.monster));
        newTextures.put("ModifierButton", BitmapFactory.decodeResource(newRes, R.drawable.modifier_button));
        newTextures.put("AmmoButtonLoaded", BitmapFactory.decodeResource(newRes, R.drawable.ammo_button_loaded));
        newTextures.put("AmmoButtonUnloaded", BitmapFactory.decodeResource(newRes, R.drawable.ammo_button_unloaded));
        newTextures.put("Numbers", BitmapFactory.decodeResource(newRes, R.drawable.numbers));
        newTextures.put("Grass", BitmapFactory.decodeResource(newRes, R.drawable.grass));
        newTextures.put("HealthBar", BitmapFactory.decodeResource(newRes, R.drawable.healthbar));
        newTextures.put("DoubleTap", BitmapFactory.decodeResource(newRes, R.drawable.double_tap));
        newTextures.put("LongPress", BitmapFactory.decodeResource(newRes, R.drawable.long_press));
        return newTextures;
    }

    private void handleClick(MotionEvent event) {
        int action = event.getAction();
        //scale x and y coordinates to match the correct size
        float clickX = event.getX() * 800 / screenWidth;
        float clickY = event.getY() * 480 / screenHeight;
        boolean shouldCheckMoney = true;
        boolean rightClicked = false;

        if (!modButton.isActive()) {
            // On release, a second tap within 64 units and 625 ms of the first shoots, unless the
            // first tap picked up a coin. Otherwise this release becomes the new first tap. The
            // position and time are updated on every release.
            if (clickType == DbAdapter.ClickType.DOUBLETAP && action == MotionEvent.ACTION_UP) {
                shouldCheckMoney = true;
                if (haveClicked && !foundMoney) {
                    if (clickX >= lastClickX - DOUBLE_TAP_RADIUS && clickX <= lastClickX + DOUBLE_TAP_RADIUS
                            && clickY >= lastClickY - DOUBLE_TAP_RADIUS && clickY <= lastClickY + DOUBLE_TAP_RADIUS
                            && currentTick <= lastClickTick + 625.0) {
                        checkMonsterClicked(clickX, clickY);
                        shouldCheckMoney = false;
                        haveClicked = false;
                        foundMoney = false;
                        rightClicked = true;
                    }
                } else {
                    haveClicked = true;
                }
                lastClickX = clickX;
                lastClickY = clickY;
                lastClickTick = currentTick;

            } else if (clickType == DbAdapter.ClickType.LONGPRESS) {
                // A release near the press point after at least 312.5 ms shoots. Any other action,
                // including a move, starts the press again at the new point.
                if (action == MotionEvent.ACTION_UP && havePressed) {
                    shouldCheckMoney = true;
                    if (clickX >= longPressDownX - LONG_PRESS_RADIUS && clickX <= longPressDownX + LONG_PRESS_RADIUS
                            && clickY >= longPressDownY - LONG_PRESS_RADIUS && clickY <= longPressDownY + LONG_PRESS_RADIUS) {
                        if (currentTick >= longPressDownTick + 312.5) {
                            checkMonsterClicked(clickX, clickY);
                            rightClicked = true;
                            shouldCheckMoney = false;
                        }
                    }
                    havePressed = false;
                    shouldVibrate = false;
                } else {
                    havePressed = true;
                    shouldVibrate = true;
                    longPressDownX = clickX;
                    longPressDownY = clickY;
                    longPressDownTick = currentTick;
                }

            } else {

                // Other modes treat every release as a possible coin pickup.
                shouldCheckMoney = true;
            }

            // Coins are checked on release only when the tap did not just fire a shot.
            if (action == MotionEvent.ACTION_UP && shouldCheckMoney && !rightClicked) {
                foundMoney = checkMoneyClicked(clickX, clickY);
            }

            // A press either activates the modifier button or plays the plain tap sound; every
            // other action sets the ammo button inactive.
            if (action == MotionEvent.ACTION_DOWN) {
                if (!checkModButtonClicked(clickX, clickY)) {
                    TapDatActivity.mSoundManager.playSound(0, .06f);
                }
            } else {
                ammoButton.setInactive();
            }
        } else {
            // Only a second finger landing while the modifier button is held counts, and it aims at
            // that second finger's point.
            if (action == MotionEvent.ACTION_POINTER_2_DOWN) {
                float p1X = event.getX(1) * 800 / screenWidth;
                float p1Y = event.getY(1) * 480 / screenHeight;

                checkMonsterClicked(p1X, p1Y);
            } else {
                // A one-finger release lets go of the held modifier button.
                if (action == MotionEvent.ACTION_UP && modButton.isActive()) {
                    modButton.setInactive();
                }
            }
        }

    }

    private void handleEvents() {
        // interrupt() may null the field from another thread, so it is read once.
        Queue<MotionEvent> queue = events;
        // Drains everything queued since the last pass before any tick runs.
        while (queue != null && queue.size() > 0) {
            handleClick(queue.remove());
        }
    }

    /**
     * A `DOUBLETAP` shot replaces the latest entry, which is the first tap's coin-miss log, so a
     * double tap counts as one click.
     */
    private void logClick(DbAdapter.ClickType cType, float accuracy, boolean hit) {
        if (cType == DbAdapter.ClickType.DOUBLETAP) {
            clicks.remove(clicks.size() - 1);
        }
        clicks.add(new Click(cType, accuracy, hit, currentTick));
    }

    /**
     * Only ends the loop; `run()` still calls `gameIsOver()` afterwards.
     */
    public void stop() {
        running = false;
    }

    private long saveToDb(int finalScore, long gameTime) {
        long rowId;
        // With fewer than two clicks, there are no gaps to measure, so nothing is saved.
        if (clicks != null && clicks.size() > 1) {
            DbAdapter db = new DbAdapter(mGLView.getContext());
            synchronized (db) {
                int countHits = 0;
                int leftClicks = 0;
                int rightClicks = 0;
                float radiusLeftSum = 0;
                float radiusRightSum = 0;
                int leftMisses = 0;
                int rightMisses = 0;
                long timeSum = 0;
                long lastClickTime = 0;
                boolean flagOutlier = false;

                ArrayList<Long> timeDiffs = new ArrayList<>();


                for (int i = 0, clicksSize = clicks.size(); i < clicksSize; i++) {
                    Click click = clicks.get(i);
                    if (i > 0) {
                        long diff = click.timestamp - lastClickTime;
                        timeDiffs.add(diff);
                        timeSum += diff;
                    }
                    lastClickTime = click.timestamp;
                    // `LEFTCLICK` entries are coin taps; all others are shots, and only shot hits
                    // count toward `countHits`.
                    if (click.clickType == DbAdapter.ClickType.LEFTCLICK) {
                        leftClicks++;
                        radiusLeftSum += click.accuracy;
                        if (!click.hit) {
                            leftMisses++;
                        }
                    } else {
                        if (click.hit) {
                            countHits++;
                        } else {
                            rightMisses++;
                        }
                        rightClicks++;
                        radiusRightSum += click.accuracy;
                    }
                }

                // Dividing by 1 when there are no clicks of a kind gives an average of 0 instead
                // of a division by zero.
                float radiusLeftAvg = (float) (radiusLeftSum * 1.0 / ((leftClicks == 0) ? 1 : leftClicks));
                float radiusRightAvg = (float) (radiusRightSum * 1.0 / ((rightClicks == 0) ? 1 : rightClicks));

                // The mean gap between successive clicks over the n-1 gaps. Clicks at 0, 500 and
                // 1500 ms give gaps of 500 and 1000, so 750.
                long timeDiffAvg = timeSum / (clicks.size() - 1);


                long squaredSum = 0;
                for (int j = 0; j < timeDiffs.size(); j++) {
                    long timeDiff = timeDiffs.get(j);
                    squaredSum += Math.pow(timeDiff - timeDiffAvg, 2);
                }

                // The spread of the gaps, with integer division. In the example, (250² + 250²) / 2
                // = 62 500 and its square root is 250.
                long stdDev = (long) Math.sqrt(squaredSum / (clicks.size() - 1));

                // flag the game if any pause between clicks is far longer than usual
                for (int j = 0; j < timeDiffs.size(); j++) {
                    long timeDiff = timeDiffs.get(j);
                    // A gap is an outlier only if it beats both limits: with a mean of 800 and a
                    // spread of 200, those are 1600 and 1800, so only gaps over 1800 ms flag the
                    // game.
                    if (timeDiff > 4 * stdDev + timeDiffAvg && timeDiff > 1000 + timeDiffAvg) {
                        flagOutlier = true;
                    }
                }

                db.open();
                rowId = db.logScore(thisLevel.levelId, countHits, thisLevel.clickType,
                        finalScore, leftClicks, rightClicks, radiusLeftAvg, radiusRightAvg, leftMisses,
                        rightMisses, gameTime, flagOutlier, false);
                db.close();
            }
        } else {
            // -1 means no row was written.
            rowId = -1;
        }
        return rowId;
    }

    /**
     * Stops the music, ends the loop and drops the event queue so no more touches are handled.
     */
    public void interrupt() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        stop();
        events = null;
    }
}
