/*
 * Builds and holds the bricks of a map, one call for each cell. The single instance loads the
 * brick images in its private constructor; each create method makes a brick of map value tileIndex
 * + 1, adds it to list and appends its sprite to a layer manager of ImageProcessor, which must
 * therefore exist first. objeIndex and kindIndex are not read.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Makes the bricks of a level's map for ImageProcessor.reProcess and holds them: list has every
 * brick, kirilanBrickList the fruits and watermelons, explodingBrickList the pumpkins. The
 * indices passed in follow the order of the calls, which the lists keep.
 */
public class MapGenerator {

    /**
     * Made when the class loads, so the images load then as well.
     */
    private static MapGenerator mg = new MapGenerator();
    BrickList list = new BrickList(), explodingBrickList = new BrickList(), kirilanBrickList = new BrickList();
    Image ball, fireBall, bigBall, smallBall;
    Image kirilma, patlama, tahta;

    private MapGenerator() {
        // An IOException ends the block, leaving every image after the failing one null.
        try {
            ball = Image.createImage("/sprites/top.png");
            kirilma = Image.createImage("/sprites/kirilma.png");
            patlama = Image.createImage("/sprites/patlama.png");
            tahta = Image.createImage("/sprites/tahta.png");
        } catch (IOException ex) {
        }
    }

    public static MapGenerator getInstance() {
        return mg;
    }

    /**
     * tileIndex 7 gives fruit 8; Move.hit later finds it in list by its cell.
     */
    public void createBricks(int objeIndex, int kindIndex, int tileIndex, int column, int row) {
        NormalBrick brick = new NormalBrick(tileIndex + 1, column, row, kirilma);
        list.addElement(brick);
        kirilanBrickList.addElement(brick);
        ImageProcessor.getInstance().lmBrick.append(brick.kirilma);
    }

    /**
     * Watermelons are built like fruits, so they also go into kirilanBrickList.
     */
    public void createCollidingBricks(int objeIndex, int kindIndex, int tileIndex, int column, int row) {
        createBricks(objeIndex, kindIndex, tileIndex, column, row);
    }

    /**
     * Wood goes only into list; Move.hit hides its sprite when fire breaks it.
     */
    public void createMetalicBricks(int objeIndex, int kindIndex, int tileIndex, int column, int row) {
        Brick brick = new Brick(tileIndex + 1, column, row, tahta);
        list.addElement(brick);
        ImageProcessor.getInstance().lmBrick.append(brick.brick);
    }

    /**
     * A pumpkin's sprite goes to the explosion layer manager rather than to lmBrick.
     */
    public void createExplodingBricks(int objeIndex, int kindIndex, int tileIndex, int column, int row) {
        ExplodingBrick brick = new ExplodingBrick(tileIndex + 1, column, row, patlama);
        list.addElement(brick);
        explodingBrickList.addElement(brick);
        ImageProcessor.getInstance().explosion.append(brick.explosion);
    }
}
