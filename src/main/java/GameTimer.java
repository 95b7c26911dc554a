import java.util.TimerTask;

/**
 * GameMidlet.gameTimer: each second it counts the level's time, once AnimationHandler.timerStart
 * is set, and counts down the active bonus. When the bonus time runs out the bonus is handed to
 * Move.bonusToBeErased, so the pipe returns to normal, and bonuses may drop again.
 */
public class GameTimer extends TimerTask {

    int value, bonusTimer;

    public void run() {
        if (!GameMidlet.startApp) {
            cancel();
        }
        if (AnimationHandler.timerStart) {
            value++;
        }
        if (bonusTimer > 0 && --bonusTimer == 0) {
            Move.getInstance().bonusToBeErased = Move.getInstance().activeBonus;
            Move.getInstance().activeBonus = -1;
            Move.getInstance().bonusController = true;
        }
    }

    public int getValue() {
        return value;
    }

    public void setBonusTimer(int seconds) {
        bonusTimer = seconds;
    }

    public void restartTimer() {
        value = 0;
    }
}
