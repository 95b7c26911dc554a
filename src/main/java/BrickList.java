import java.util.Vector;

/**
 * The list type of MapGenerator's bricks.
 */
public class BrickList extends Vector {

    public int getSize() {
        return size();
    }

    public Brick getElement(int i) {
        return (Brick) elementAt(i);
    }

    public void removeAll() {
        removeAllElements();
    }

    /**
     * The brick on a cell, or null.
     */
    public Brick find(int column, int row) {
        for (int i = 0; i < size(); i++) {
            if (getElement(i).column == column && getElement(i).row == row) {
                return getElement(i);
            }
        }
        return null;
    }
}
