/*
 * Loads a level's brick map into a 10 by 9 tile grid and builds the brick layers and brick objects
 * for it, through one shared instance kept in ip. process resets the counters, creates new layer
 * managers and TiledLayers, and calls loadMap and then reProcess, which places each tile and asks
 * MapGenerator to create the matching object. It then appends the layers to lm and sets up the
 * ball and its ghost sprites. processComplete and processTime tell callers whether building
 * finished and how long it took. cleaner, through removeLists, empties the managers and the lists
 * shared with Move and MapGenerator and nulls the layers, so it runs before process builds the
 * next level.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class ImageProcessor {

    /**
     * Tile sheet and bonus sheet, loaded once in the constructor; if loading throws IOException
     * they stay null.
     */
    Image block, bonus;
    TiledLayer brickLayer, explodingBrickLayer, metalicBrickLayer, brokenBrickLayer, collidingBrickLayer, shieldLayer;
    int mapArray[];
    long frameStart;
    /**
     * Static so that LevelComplete can read it without an instance; it holds the milliseconds
     * taken by the last process call that ran to its end.
     */
    static long processTime;
    /**
     * Set false at the start of process and true only after every step has run, so it stays false
     * if an OutOfMemoryError cut the build short.
     */
    boolean processComplete = false;
    LayerManager lm, lmGhostBalls, lmBrick, lmBall, lmBonus, lmFire, explosion;
    /**
     * objeCounter counts every placed object of any kind, while each other counter counts one
     * kind; both are passed minus one to MapGenerator as zero-based indices.
     */
    int objeCounter, brickCounter, colBrickCounter, brokenBrickCounter, metalicBrickCounter, explodingBrickCounter;
    boolean move;
    /**
     * width and height are a tenth of the canvas size, for example 240 by 320 gives 24 by 32;
     * tileWidth and tileHeight are the pixel size of one cell in the block sheet.
     */
    int width, height, tileWidth = 12, tileHeight = 12, column, row;
    /**
     * The grid is 10 columns by 9 rows, so each level has 90 cells.
     */
    static final int mapHeight = 9,  mapWidth = 10;
    /**
     * Created when the class loads, so the constructor's image loading runs at that point.
     */
    private static ImageProcessor ip = new ImageProcessor();
    //Brick and object type ids..
    private final int NAR = 1;
    private final int MUZ = 2;
    private final int UZUM = 3;
    private final int SEFTALI = 4;
    private final int ARMUT = 5;
    private final int ANANAS = 6;
    private final int KAVUN = 7;
    private final int CILEK = 8;
    private final int MOR_UZUM = 9;
    private final int LIMON = 10;
    private final int KIRAZ = 11;
    private final int KIRMIZI_ELMA = 12;
    private final int YESIL_ELMA = 13;
    private final int PORTAKAL = 14;
    private final int KARPUZ = 15;
    private final int KIRILMIS_KARPUZ = 16;
    private final int TAHTA = 17;
    private final int BALKABAGI = 18;
    //9 x 10 a sabit leveller..
    int[] levelTiles;

    public ImageProcessor() {

        try {
            block = Image.createImage("/sprites/brick-tiles1.png");
            bonus = Image.createImage("/sprites/bonuslar.png");
        } catch (IOException ex) {
        }

        // A tenth of the canvas size, read from MainCanvas when the constructor runs.
        width = MainCanvas.width / 10;
        height = MainCanvas.height / 10;

        lm = new LayerManager();
    }

    /**
     * After this, getInstance returns null until starter creates a new instance.
     */
    public void totalCleaner() {
        ip = null;
    }

    public static void starter() {
        ip = new ImageProcessor();
    }

    /**
     * Applies any pending level skip, then copies the current level's byte map into levelTiles;
     * cells holding a value outside 1 to 18 are left at 0, an empty cell.
     */
    public int[] loadMap() throws IOException {

        System.gc();

        Levels levels = new Levels();
        // passLevel is a pending offset: at level 3 with passLevel 2 the level becomes 5, and
        // resetting it to 0 makes the skip apply only once.
        if (Levels.passLevel != 0) {
            MainCanvas.setLevel(MainCanvas.getLevel() + Levels.passLevel);
            Levels.passLevel = 0;
        }

        byte[] levelMap = levels.levelArray(MainCanvas.getLevel());

        levelTiles = new int[mapWidth * mapHeight];

        // row * mapWidth + column always equals i, so each value is copied to the same index; for
        // i = 23, column is 3 and row is 2, giving 2 * 10 + 3 = 23.
        for (int i = 0; i < levelTiles.length; i++) {

            column = i % mapWidth;
            row = (i - column) / mapWidth;


            if (levelMap[i] == NAR) {
                levelTiles[row * mapWidth + column] = NAR;
            } else if (levelMap[i] == MUZ) {
                levelTiles[row * mapWidth + column] = MUZ;
            } else if (levelMap[i] == UZUM) {
                levelTiles[row * mapWidth + column] = UZUM;
            } else if (levelMap[i] == SEFTALI) {
                levelTiles[row * mapWidth + column] = SEFTALI;
            } else if (levelMap[i] == ARMUT) {
                levelTiles[row * mapWidth + column] = ARMUT;
            } else if (levelMap[i] == ANANAS) {
                levelTiles[row * mapWidth + column] = ANANAS;
            } else if (levelMap[i] == KAVUN) {
                levelTiles[row * mapWidth + column] = KAVUN;
            } else if (levelMap[i] == CILEK) {
                levelTiles[row * mapWidth + column] = CILEK;
            } else if (levelMap[i] == MOR_UZUM) {
                levelTiles[row * mapWidth + column] = MOR_UZUM;
            } else if (levelMap[i] == LIMON) {
                levelTiles[row * mapWidth + column] = LIMON;
            } else if (levelMap[i] == KIRAZ) {
                levelTiles[row * mapWidth + column] = KIRAZ;
            } else if (levelMap[i] == KIRMIZI_ELMA) {
                levelTiles[row * mapWidth + column] = KIRMIZI_ELMA;
            } else if (levelMap[i] == YESIL_ELMA) {
                levelTiles[row * mapWidth + column] = YESIL_ELMA;
            } else if (levelMap[i] == PORTAKAL) {
                levelTiles[row * mapWidth + column] = PORTAKAL;
            } else if (levelMap[i] == KARPUZ) {
                levelTiles[row * mapWidth + column] = KARPUZ;
            } else if (levelMap[i] == KIRILMIS_KARPUZ) {
                levelTiles[row * mapWidth + column] = KIRILMIS_KARPUZ;
            } else if (levelMap[i] == TAHTA) {
                levelTiles[row * mapWidth + column] = TAHTA;
            } else if (levelMap[i] == BALKABAGI) {
                levelTiles[row * mapWidth + column] = BALKABAGI;
            }
        }
        return levelTiles;
    }

    public static ImageProcessor getInstance() {
        return ip;
    }

    public void process(int level) throws IOException {

        try {
            // lm is kept across levels and only created when null, while the other managers below
            // are replaced on every call.
            if (lm == null) {
                lm = new LayerManager();
            }
            objeCounter = 0;
            colBrickCounter = 0;
            brickCounter = 0;
            brokenBrickCounter = 0;
            metalicBrickCounter = 0;
            explodingBrickCounter = 0;

            Runtime.getRuntime().gc();

            frameStart = System.currentTimeMillis();

            processComplete = false;
            lmBrick = new LayerManager();
            lmBonus = new LayerManager();
            lmFire = new LayerManager();
            lmGhostBalls = new LayerManager();
            lmBall = new LayerManager();
            explosion = new LayerManager();

            // Must run before ball 0 is read below, for the ball layer and the ghost sprites.
            Move.getInstance().setBall();

            // All five layers share the block sheet, and the tile index set in each cell equals
            // the type id, so id j shows tile j.
            brickLayer = new TiledLayer(mapWidth, mapHeight, block, tileWidth, tileHeight);
            brokenBrickLayer = new TiledLayer(mapWidth, mapHeight, block, tileWidth, tileHeight);
            collidingBrickLayer = new TiledLayer(mapWidth, mapHeight, block, tileWidth, tileHeight);
            explodingBrickLayer = new TiledLayer(mapWidth, mapHeight, block, tileWidth, tileHeight);
            metalicBrickLayer = new TiledLayer(mapWidth, mapHeight, block, tileWidth, tileHeight);

            // loadMap returns levelTiles itself, so mapArray keeps the array after levelTiles is
            // nulled; reProcess then drops that last reference.
            mapArray = loadMap();
            // ******* Haritanın yüklendiği bölüm ***********


            levelTiles = null;
            reProcess();

            lm.append(brickLayer);
            lm.append(collidingBrickLayer);
            lm.append(brokenBrickLayer);
            lm.append(metalicBrickLayer);
            lm.append(explodingBrickLayer);

            lmBall.append((Ball) Move.getInstance().balls.elementAt(0));

            if (lmGhostBalls.getSize() == 0) {
                // Four ghost sprites start at ball 0's position and are added both to that ball's
                // ghostBalls vector and to lmGhostBalls.
                for (int i = 0; i < 4; i++) {
                    Sprite ghostBall = new Sprite(MapGenerator.getInstance().ball);
                    ghostBall.setPosition(((Ball) Move.getInstance().balls.elementAt(0)).getX(), ((Ball) Move.getInstance().balls.elementAt(0)).getY());
                    ((Ball) Move.getInstance().balls.elementAt(0)).ghostBalls.addElement(ghostBall);
                    lmGhostBalls.append((Sprite) ((Ball) Move.getInstance().balls.elementAt(0)).ghostBalls.elementAt(i));
                }
            }
            processComplete = true;
            // Elapsed time from frameStart; LevelComplete.passNextLevel sleeps this long plus 50
            // ms.
            processTime = System.currentTimeMillis() - frameStart;

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * For each cell the inner loop finds the j equal to its value, so each cell matches at most
     * once. The counters give MapGenerator a global index, a per-kind index and a zero-based type:
     * with three plain bricks already placed, the first id 15 cell calls createCollidingBricks(3,
     * 0, 14, column, row). Needs mapArray and the layers, which process creates first.
     */
    public void reProcess() {

        for (int i = 0; i < this.mapArray.length; i++) {
            for (int j = 1; j < 20 + 2; j++) {
                if (mapArray[i] == j) {
                    column = i % mapWidth;
                    row = (i - column) / mapWidth;

                    if (j >= NAR && j <= PORTAKAL) {
                        brickLayer.setCell(column, row, j);
                        objeCounter++;
                        brickCounter++;
                        MapGenerator.getInstance().createBricks(objeCounter - 1, brickCounter - 1, j - 1, column, row);
                    } else if (j == KARPUZ) {
                        collidingBrickLayer.setCell(column, row, j);
                        colBrickCounter++;
                        objeCounter++;
                        MapGenerator.getInstance().createCollidingBricks(objeCounter - 1, colBrickCounter - 1, j - 1, column, row);
                    } else if (j == KIRILMIS_KARPUZ) {
                        brokenBrickLayer.setCell(column, row, j);
                        brokenBrickCounter++;
                        objeCounter++;
                        // Broken bricks also go through createCollidingBricks, but with their own
                        // counter as the per-kind index.
                        MapGenerator.getInstance().createCollidingBricks(objeCounter - 1, brokenBrickCounter - 1, j - 1, column, row);
                    } else if (j == TAHTA) {
                        metalicBrickLayer.setCell(column, row, j);
                        metalicBrickCounter++;
                        objeCounter++;
                        MapGenerator.getInstance().createMetalicBricks(objeCounter - 1, metalicBrickCounter - 1, j - 1, column, row);
                    } else if (j == BALKABAGI) {
                        explodingBrickLayer.setCell(column, row, j);
                        explodingBrickCounter++;
                        objeCounter++;
                        MapGenerator.getInstance().createExplodingBricks(objeCounter - 1, explodingBrickCounter - 1, j - 1, column, row);
                    }
                }
            }
        }
        // The map is released once placed, so calling reProcess again needs a new map in mapArray.
        this.mapArray = null;
        System.out.println("all objects:" + objeCounter);

    }

    /**
     * Each loop runs from the top index down, so removing a layer does not shift the ones still to
     * visit. lm keeps the paddle sprite MovingSprite.sBlock unless the game is over. Every manager
     * except lm is nulled at the end, and process creates them again.
     */
    public void removeLists() {
        for (int i = lm.getSize() - 1; i >= 0; i--) {
            if (lm.getLayerAt(i) != MovingSprite.sBlock) {
                lm.remove(lm.getLayerAt(i));
            }
        }
        for (int i = lmBrick.getSize() - 1; i >= 0; i--) {
            lmBrick.remove(lmBrick.getLayerAt(i));
        }
        for (int i = lmBonus.getSize() - 1; i >= 0; i--) {
            lmBonus.remove(lmBonus.getLayerAt(i));
        }
        for (int i = lmFire.getSize() - 1; i >= 0; i--) {
            lmFire.remove(lmFire.getLayerAt(i));
        }

        for (int i = explosion.getSize() - 1; i >= 0; i--) {
            explosion.remove(explosion.getLayerAt(i));
        }
        // Empties the object lists held by MapGenerator and Move so that no bricks, fire or
        // explosions from the old level remain.
        MapGenerator.getInstance().list.removeAll();

        Move.getInstance().metalicBricks.removeAllElements();
        Move.getInstance().fireList.removeAllElements();
        Move.getInstance().explosionList.removeAllElements();
        Move.getInstance().kirilmaList.removeAllElements();
        MapGenerator.getInstance().kirilanBrickList.removeAll();
        MapGenerator.getInstance().explodingBrickList.removeAll();
        MainCanvas.gm.mst.fireCounter = 0;

        // On game over the paddle, the ghost balls and the ball are removed as well.
        if (GameMidlet.gameOver) {
            for (int i = lm.getSize() - 1; i >= 0; i--) {
                lm.remove(lm.getLayerAt(i));
            }
            for (int i = lmGhostBalls.getSize() - 1; i >= 0; i--) {
                lmGhostBalls.remove(lmGhostBalls.getLayerAt(i));
            }
            for (int i = lmBall.getSize() - 1; i >= 0; i--) {
                lmBall.remove(lmBall.getLayerAt(i));
            }
        }
        lmFire = null;
        lmBonus = null;
        lmBrick = null;
        lmGhostBalls = null;
        lmBall = null;
        explosion = null;
    }

    /**
     * Returns to the state a new level needs: per-level counters at zero, one ball, and the paddle
     * reset to frame 0 of its opening animation, cut into 20 by 8 pixel frames, before the layers
     * and map are dropped.
     */
    public void cleaner() {
        removeLists();
        brickCounter = 0;
        brokenBrickCounter = 0;
        colBrickCounter = 0;
        metalicBrickCounter = 0;
        explodingBrickCounter = 0;
        Move.getInstance().ballCount = 1;
        objeCounter = 0;
        MovingSprite.sBlock.setImage(MainCanvas.gm.ani.boruAcilisAnimation, 20, 8);
        MovingSprite.sBlock.setFrame(0);
        Move.getInstance().setInitialBoolean(true);
        brickLayer = null;
        collidingBrickLayer = null;
        brokenBrickLayer = null;
        metalicBrickLayer = null;
        explodingBrickLayer = null;
        shieldLayer = null;
        mapArray = null;
        Runtime.getRuntime().gc();
    }
}
