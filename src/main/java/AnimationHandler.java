/*
 * Runs a background thread that advances sprite frames for the game's animations on a fixed tick
 * of about 50 ms while the moving flag is set. Each tick it steps frames of type-17 bricks, the
 * sBlock sprite's boru transitions, ExplodingBrick explosions, NormalBrick kirilma sprites and
 * Fire sprites, most of them only on even ticks. It shares static state with MovingSprite, Move,
 * MainCanvas.gm, MapGenerator and Points, and hands work back to them through flags. When the boru
 * state changes, setBoruToNormal calls animateBoru with countAnimation at 0 so the sprite image is
 * swapped before frames are stepped.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimationHandler implements Runnable {

  /**
   * Runs run(); started by the constructor.
   */
  Thread t;
  /**
   * Zero tells animateBoru to load the image for the current boru type before stepping;
   * setBoruToNormal resets it, and so does reverse play reaching frame 0.
   */
  static int countAnimation = 0;
  /**
   * Target tick length in ms; since most work runs on even ticks, those frames advance about every
   * 100 ms.
   */
  final long DELAY_CONSTANT = 50;
  long delay;
  long frameStart;
  /**
   * run does no animation work until this is true; nothing in this class sets it.
   */
  boolean moving;
  /**
   * Read by setBoruToNormal to choose type 2 or type 1 once sBlock reaches frame 3.
   */
  static boolean largeToNormal = false, smallToNormal = false;
  /**
   * Tick counter whose parity gates the brick, boru, explosion, kirilma and fire steps.
   */
  int threadRun;

  Image boruAcilisAnimation = null;
    Image white = null;
    Sprite sWhite;
  /**
   * Holds whatever array setBoruAnimationSeq last received, so the initial 30-element array is
   * replaced on the first boru animation.
   */
  static int[] boruAnimationSeq = new int[30];
  /**
   * Raised when the opening animation reaches its last frame; nothing in this class clears them.
   */
  static boolean fireTheBall = false, timerStart = false;

  public AnimationHandler() {
    threadRun = 0;
    // If a load fails, the exception is swallowed and that image field stays null.
    try {

      boruAcilisAnimation = Image.createImage("/sprites/alt-boru-animasyon.png");
        white = Image.createImage("/sprites/white.png");
    } catch (IOException ex) {
    }

    // Cuts the strip into 20x8 frames; animateStartSprite treats frame 12 as its end.
    MovingSprite.sBlock.setImage(boruAcilisAnimation, 20, 8);

    moving = false;
    // The thread can start before sWhite exists, but run idles until moving is set.
    t = new Thread(this);
    t.start();
        sWhite = new Sprite(white);
  }

  /**
   * Steps sBlock one frame per tick while levelStart holds, with no parity gate; from frame 0,
   * twelve calls reach frame 12 and the thirteenth ends the start phase.
   */
  public void animateStartSprite() {
    if (MainCanvas.gm.levelStart) {
      if (MovingSprite.sBlock.getFrame() < 12) {
          MovingSprite.sBlock.nextFrame();
      } else if (MovingSprite.sBlock.getFrame() == 12) {
        MainCanvas.gm.levelStart = false;
        fireTheBall = true;
        timerStart = true;
      }
    }
  }

  public void setBoruAnimationSeq(int[] seq) {
    AnimationHandler.boruAnimationSeq = seq;
  }

  /**
   * Setting levelStart lets animateStartSprite run again on a later tick once Move.initial is
   * true.
   */
  public void animateClosingSprite() {

    MainCanvas.gm.levelStart = true;

  }

  /**
   * Sprite.nextFrame wraps to the first frame after the last, so these bricks loop continuously.
   */
  public void animateBrick() {
    for (int i = 0; i < MapGenerator.getInstance().list.getSize(); i++) {
      if (MapGenerator.getInstance().list.getElement(i).getType() == 17) {
          MapGenerator.getInstance().list.getElement(i).brick.nextFrame();
      }
    }
  }

  /**
   * First steps sBlock back one frame when bonusToBeErased and the boru type form one of four
   * pairs, then settles the state below.
   */
  public void setBoruToNormal() {
    if (Move.getInstance().bonusToBeErased == 0 && MovingSprite.getBoruType() == 1) {
        if (MovingSprite.sBlock.getFrame() > 0) {
            MovingSprite.sBlock.prevFrame();
      }
    } else if (Move.getInstance().bonusToBeErased == 5 && MovingSprite.getBoruType() == 2) {
        if (MovingSprite.sBlock.getFrame() > 0) {
            MovingSprite.sBlock.prevFrame();
      }
    } else if (Move.getInstance().bonusToBeErased == 9 && MovingSprite.getBoruType() == 3) {
        if (MovingSprite.sBlock.getFrame() > 0) {
            MovingSprite.sBlock.prevFrame();
      }
    } else if (Move.getInstance().bonusToBeErased == 5 && MovingSprite.getBoruType() == 3) {
      // buyuk boru oldugu icin az animasyon yapiliyor
        System.out.println("animation handler large boru ");
        if (MovingSprite.sBlock.getFrame() > 0) {
            MovingSprite.sBlock.prevFrame();
      }
    }

    // Example: type 2 with bonusToBeErased 5 at frame 2 steps back over two calls to frame 0, and
    // then the type becomes 0 and bonusToBeErased becomes -1.
    if (MovingSprite.getBoruType() != 0 && MovingSprite.sBlock.getFrame() == 0) {

        MovingSprite.setBoruType(0);
      Move.getInstance().bonusToBeErased = -1;
    } else if (MovingSprite.getBoruType() == 0 && MovingSprite.sBlock.getFrame() == 3) {
      if (Move.getInstance().bonusToBeErased == 0 && smallToNormal) {
          MovingSprite.setBoruType(2);
        // A zero count makes the animateBoru call below swap the sprite image immediately.
        countAnimation = 0;
          MovingSprite.animateBoru = true;
        animateBoru();
      } else if (Move.getInstance().bonusToBeErased == 5 && largeToNormal) {
          MovingSprite.setBoruType(1);
        countAnimation = 0;
          MovingSprite.animateBoru = true;
        animateBoru();
      }else if (Move.getInstance().bonusToBeErased == 5 && Move.getInstance().activeBonus == 9){
          MovingSprite.setBoruType(3);
          countAnimation = 0;
          MovingSprite.animateBoru = true;
          animateBoru();
      } else if (Move.getInstance().bonusToBeErased == 9) {
          MovingSprite.setBoruType(3);
        countAnimation = 0;
          MovingSprite.animateBoru = true;
        animateBoru();
      }
    }

  }

  /**
   * Loads the image on the first call, then steps forward to frame 8 for types 1 and 2 or frame 4
   * for type 3, clearing animateBoru at the end.
   */
  public void animateBoru() {
    int[] seq = new int[]{0, 1, 2, 3, 4, 5};
    if (countAnimation == 0) {
      setBoruAnimationSeq(seq);
        if (MovingSprite.getBoruType() == 1) {
            MovingSprite.sBlock.setImage(MainCanvas.gm.ms.boruKuculmeAnimation, 20, 8);
        } else if (MovingSprite.getBoruType() == 2) {
            // Type 2 frames are 40 pixels wide; the other strips use 20.
            MovingSprite.sBlock.setImage(MainCanvas.gm.ms.boruBuyumeAnimation, 40, 8);
        } else if (MovingSprite.getBoruType() == 3) {
            MovingSprite.sBlock.setImage(MainCanvas.gm.ms.boruAtesAnimation, 20, 8);
        }
        else if (MovingSprite.getBoruType() == 0) {
            MovingSprite.sBlock.setImage(boruAcilisAnimation, 20, 8);
            MovingSprite.sBlock.setFrame(12);
            // Because this sets -1 before the type 0 branch below, the reverse steps there apply
            // only when countAnimation was already nonzero.
            Move.getInstance().bonusToBeErased = -1;
      }
    }

    countAnimation++;
      if (MovingSprite.getBoruType() == 1) {
          // The flag turns false on the call that lands on frame 8, so the frame never passes 8;
          // from frame 0, eight calls finish.
          if (MovingSprite.sBlock.getFrame() < 9 && MovingSprite.animateBoru) {
              MovingSprite.sBlock.nextFrame();
      }
          if (MovingSprite.sBlock.getFrame() == 8) {
              MovingSprite.animateBoru = false;
        }
      } else if (MovingSprite.getBoruType() == 2) {
          if (MovingSprite.sBlock.getFrame() < 9 && MovingSprite.animateBoru) {
              MovingSprite.sBlock.nextFrame();
      }
          if (MovingSprite.sBlock.getFrame() == 8) {
              MovingSprite.animateBoru = false;
        }
      } else if (MovingSprite.getBoruType() == 3) {
          // Type 3 stops at frame 4, four calls from frame 0.
          if (MovingSprite.sBlock.getFrame() < 5 && MovingSprite.animateBoru) {
              MovingSprite.sBlock.nextFrame();
      }
          if (MovingSprite.sBlock.getFrame() == 4) {
              MovingSprite.animateBoru = false;
        }
      } else if (MovingSprite.getBoruType() == 0 && MovingSprite.animateBoru) {
        if (Move.getInstance().bonusToBeErased == 0) {
            if (MovingSprite.sBlock.getFrame() == 8) {
                MovingSprite.sBlock.prevFrame();
        }
            if (MovingSprite.sBlock.getFrame() == 0) {
          countAnimation = 0;
        }
      } else if (Move.getInstance().bonusToBeErased == 5 || Move.getInstance().bonusToBeErased == 9) {
            if (MovingSprite.sBlock.getFrame() > 0) {
                MovingSprite.sBlock.prevFrame();
            } if (MovingSprite.sBlock.getFrame() == 0) {
          countAnimation = 0;
        }
      }
    }
  }

  /**
   * Each active explosion steps up to frame 7; there it is switched off, hidden and rewound, and
   * adds 279 to both point totals.
   */
  public void explosion() {

    for (int i = 0; i < MapGenerator.getInstance().explodingBrickList.getSize(); i++) {
      if (MapGenerator.getInstance().explodingBrickList.getElement(i) != null) {

          if (((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosionOn) {
              if (((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosion.getFrame() < 7) {
                  ((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosion.nextFrame();
          }

              if (((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosion.getFrame() == 7) {

                  ((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosionOn = false;
                  ((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosion.setVisible(false);
                  ((ExplodingBrick) MapGenerator.getInstance().explodingBrickList.getElement(i)).explosion.setFrame(0);
                  Move.explodeCount++;
                  Points.point += 279;
                  Points.totalPoints += 279;
            }
        }
      }
    }
  }

    /**
     * Same pattern as explosion for NormalBrick kirilma sprites, ending at frame 6 and awarding no
     * points.
     */
    public void kirilma() {
        for (int i = 0; i < MapGenerator.getInstance().kirilanBrickList.getSize(); i++) {
            if (MapGenerator.getInstance().kirilanBrickList.getElement(i) != null) {
                if (((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilmaOn) {
                    if (((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilma.getFrame() < 6) {
                        ((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilma.nextFrame();
                    }
                    if (((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilma.getFrame() == 6) {
                        ((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilmaOn = false;
                        ((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilma.setVisible(false);
                        ((NormalBrick) MapGenerator.getInstance().kirilanBrickList.getElement(i)).kirilma.setFrame(0);
                    }

                }
            }
        }
    }

  /**
   * Once a Fire sprite holds frame 8, fireMove is set again on every later call.
   */
  public void animateFire() {
    for (int i = 0; i < Move.getInstance().fireList.size(); i++) {
        if (((Fire) Move.getInstance().fireList.elementAt(i)).sFire.getFrame() < 8) {
            ((Fire) Move.getInstance().fireList.elementAt(i)).sFire.nextFrame();
      }
        if (((Fire) Move.getInstance().fireList.elementAt(i)).sFire.getFrame() == 8) {
            ((Fire) Move.getInstance().fireList.elementAt(i)).fireMove = true;
      }
    }
  }

  public void run() {
    while (GameMidlet.startApp) {
        // Polls every 100 ms; the loop also ends when GameMidlet.startApp turns false.
        while (!moving && GameMidlet.startApp) {
        try {
          Thread.sleep(100);
        } catch (Exception e) {
        }
      }
      if (moving) {
        frameStart = System.currentTimeMillis();


          if (threadRun % 2 == 0) {
          animateBrick();
          // && binds tighter than ||, so this runs either when a bonus is pending and no starting
          // animation plays, or when type 3 lingers with bonusToBeErased 9 but activeBonus not 9.
          if (Move.getInstance().bonusToBeErased != -1 && !Move.getInstance().startingAnimation
                  || Move.getInstance().bonusToBeErased == 9 && Move.getInstance().activeBonus != 9 && MovingSprite.getBoruType() == 3) {
            setBoruToNormal();
          }
            if (MovingSprite.animateBoru && !Move.getInstance().startingAnimation) {
            animateBoru();
          }
          explosion();
            kirilma();
        }
        // The start and closing checks run every tick, not only even ones.
        if (Move.getInstance().initial) {

          animateStartSprite();
        } else if (!Move.getInstance().initial && !MainCanvas.gm.levelStart && !Move.getInstance().startingAnimation) {
          animateClosingSprite();
        }

          if (!Move.getInstance().fireList.isEmpty()) {
              if (threadRun % 2 == 0) {
            animateFire();
          }
          }
          try {
            // sleep for the rest of the frame time
            delay = DELAY_CONSTANT - System.currentTimeMillis() + frameStart;
            Thread.sleep(delay < 0 ? 0 : delay);
        } catch (InterruptedException ie) {
          }

          threadRun++;
      }

    }

  }
}
