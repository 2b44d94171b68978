/*
 * Models a round game piece as a scene2d actor backed by a Box2D dynamic circle body. The
 * constructor places the actor, builds the body and installs a gesture listener. Each frame, act
 * either makes the tile follow the finger while it is dragged or copies the body position back to
 * the actor, and draw paints it in a normal or scoring style. A tile is flicked once, by a fling
 * gesture or, for Human owners, by dragging it out of the home strip, and then its listeners are
 * removed. Later, setPickable (after setOpponentColor) can make a resting tile blink for three
 * seconds so a click picks it for its current home owner, at most twice per reset.
 */
package com.mileza.tiles.android.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.enums.TileSize;
import com.mileza.tiles.android.interfaces.Flingable;
import com.mileza.tiles.android.interfaces.Pickable;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;

import java.util.LinkedList;

public class Tile extends PhysicsActor implements Flingable, Pickable, Disposable {
  // region Constants
  /** Linear damping constant, tile speed drop in time. */
  protected static final float LINEAR_DAMPING = 0.9f;

  /** Angular damping constant, tile rotation speed drop in time. */
  protected static final float ANGULAR_DAMPING = 0.6f;

  /** Time of color interpolation between base and opponent color.*/
  protected static final float COLOR_INTERPOLATION_DURATION = 0.3f;

  /** Duration of pick mode. */
  protected static final float PICKING_TIME = 3.0f;

  /** The number of picks allowed. */
  protected static final int PICKS_ALLOWED = 2;

  /** Epsilon of standing still. */
  protected static final float MOVING_EPSILON = 0.000001f;

  /** Force downscale value. */
  protected static final float FORCE_DOWNSCALE = 2.0f;

  /** Force upscale value. */
  protected static final float FORCE_UPSCALE = 10.0f;

  /** Margin around field borders. */
  protected static final float FLING_MARGIN = 5.0f;

  /** Offset between inner texture and outline when tile is stands on scoring area. */
  protected static final float OUTLINE_OFFSET = 12.0f;
  // endregion

  // region Graphics
  protected Texture texture;
  protected Texture shadowTexture;
  protected Texture ringTexture;
  protected Color baseColor;
  protected Color opponentColor;
  // endregion

  // region Owner
  protected Player owner;
  /**
   * Player whose area the tile currently lies in. A click while blinking picks the tile only if
   * this is non-null, and the picked tile goes to this player's addTile.
   */
  protected Player currentHomeOwner;
  // endregion

  // region Size, Placement and Setup
  protected TileSize size;
  protected Body body;
  /**
   * Centre of the tile at construction, in the units returned by box. Releasing a drag that was
   * not a flick moves the body back here.
   */
  protected Vector2 spawnPosition;
  protected Camera camera;
  // endregion

  // region Statuses
  /**
   * Pickable is set to true by setPickable and set to false by setUnpickable or reset.
   */
  protected boolean pickable;
  /**
   * Set by pick and cleared only by reset, so a picked tile stays unpickable until reset.
   */
  protected boolean picked;
  protected boolean scoring;
  /**
   * True after construction or reset. Cleared when a fling is applied or when isMoving finds the
   * body in motion; setPickable only starts blinking while this is false.
   */
  protected boolean ready;
  /**
   * While true, act skips physics and the tile follows the touch point instead.
   */
  protected boolean dragged;
  /**
   * Once set, no further fling force is applied, and lifting the finger removes the listeners
   * instead of returning the tile to spawn.
   */
  protected boolean flinged;
  protected int timesPicked;
  // endregion

  // region Dragging and Flinging
  protected World world;
  /**
   * Holds the last two drag positions, the actor's lower-left corners. moveDragged turns their
   * difference into the release force.
   */
  protected LimitedQueue<Vector2> lastPositions;

  /**
   * A LinkedList that drops its oldest element when add is called at capacity. Only add enforces
   * the limit.
   */
  private class LimitedQueue<E> extends LinkedList<E> {

    private int size;

    public LimitedQueue(int size) {
      this.size = size;
    }

    @Override public boolean add(E e) {
      if (size() == size) {
        removeFirst();
      }

      return super.add(e);
    }
  }
  // endregion

  public Tile(final World world, final int x, final int y, final TileSize size, Player owner,
      Color base, int picked) {
    // reset, run by the other constructor, sets timesPicked to 0, so the given count is restored
    // afterwards.
    this(world, x, y, size, owner, base);
    timesPicked = picked;
  }

  public Tile(final World world, final int x, final int y, final TileSize size, Player owner,
      Color base) {
    this.world = world;
    // Centres the actor on (x, y): with radius 30, a tile at (100, 200) gets lower-left corner
    // (70, 140) and a 60 by 60 box.
    this.setBounds(x - size.getRadius(), y - size.getRadius(), size.getRadius() * 2,
        size.getRadius() * 2);
    spawnPosition =
        new Vector2(box(getX() + size.getRadius()), box(getY() + size.getRadius()));
    this.size = size;
    this.owner = owner;
    this.baseColor = base;
    this.setColor(base);
    // reset must run before preparePhysics only for the listener. preparePhysics reads the size
    // field, so size has to be assigned above.
    reset();
    preparePhysics();
    texture = Assets.skin.get("tile", Texture.class);
    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    shadowTexture = Assets.skin.get("tile_ring_shadow", Texture.class);
    shadowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    ringTexture = Assets.skin.get("tile_ring", Texture.class);
    ringTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    lastPositions =  new LimitedQueue<Vector2>(2);
  }

  @Override public void act(float delta) {
    // While dragged, moveDragged sets the position itself. After a drag ends it returns false, and
    // the body drives the actor again in the same frame.
    if (!moveDragged()) {
      super.act(delta);
      // The body position is the circle's centre, so subtracting the radius gives the actor's
      // lower-left corner.
      setPosition(unbox(getBody().getPosition().x) - size.getRadius(),
          unbox(getBody().getPosition().y) - size.getRadius());
    }
  }

  @Override public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    if (scoring) {
      drawScoring(batch);
    } else {
      drawNormal(batch);
    }
  }

  @Override public EventListener prepareFlingListener() {
    return new ActorGestureListener() {

      @Override
      public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
        // Stops any blink and reset timer as soon as the tile is touched.
        clearActions();
        dragged = true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        dragged = false;
        if (flinged) {
          // A flicked tile loses all its listeners, so it cannot be grabbed again until reset adds
          // a new one.
          clearListeners();
        } else {
          moveToSpawn();
        }
      }

      @Override
      public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        super.fling(event, velocityX, velocityY, button);
        if (!flinged) {
          // Each velocity component goes through box and is then halved. With box(v) = 8 the force
          // is 4.
          float forceX = box(velocityX) / FORCE_DOWNSCALE;
          float forceY = box(velocityY) / FORCE_DOWNSCALE;
          getBody().applyForceToCenter(forceX, forceY, true);
          ready = false;
          flinged = true;
        }
      }
    };
  }

  @Override public boolean isPickable() {
    // Example: with timesPicked 2 this is false even while blinking, because PICKS_ALLOWED is 2.
    return timesPicked < PICKS_ALLOWED && pickable && !isPicked();
  }

  @Override public Tile pick() {
    if (!isPickable()) {
      // Callers are expected to check isPickable first. The click listener below does so.
      throw new RuntimeException("Tile is not pickable.");
    }

    timesPicked++;
    picked = true;
    return this;
  }

  @Override public void dispose() {
    clearListeners();
  }

  public void reset() {
    scoring = false;
    dragged = false;
    flinged = false;
    ready = true;
    // Clears the pick count, which the seven-argument constructor then overwrites.
    timesPicked = 0;
    pickable = false;
    picked = false;
    currentHomeOwner = null;
    clearListeners();
    // Installs the single gesture listener. Every other path that clears listeners leaves the tile
    // without it until the next reset.
    addListener(prepareFlingListener());
  }

  @Override public Body getBody() {
    return this.body;
  }

  public TileSize getSize() {
    return size;
  }

  public int getTimesPicked() {
    return timesPicked;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
  }

  public Camera getCamera() {
    return camera;
  }

  public Player getCurrentHomeOwner() {
    return currentHomeOwner;
  }

  public void setCurrentHomeOwner(Player homeOwner) {
    currentHomeOwner = homeOwner;
  }

  public boolean isPicked() {
    return picked;
  }

  public void setUnpickable() {
    pickable = false;
    // Cancels the blink and the three-second reset. A click listener already added stays, but its
    // isPickable check now fails.
    clearActions();
    useBaseColor();
  }

  public void setOpponentColor(Color opponent) {
    // Stored as a copy, so later changes to the caller's Color do not change the blink target.
    this.opponentColor = opponent.cpy();
  }

  public boolean isMoving() {
    // Has a side effect: a moving body also marks the tile not ready, which setPickable depends
    // on.
    boolean moving;
    if (getBody() == null) {
      moving = false;
    } else {
      moving = !getBody().getLinearVelocity().isZero(MOVING_EPSILON);
      if (moving) {
        setReady(false);
      }
    }

    return moving;
  }

  public Player getOwner() {
    return owner;
  }

  public boolean isScoring() {
    return scoring;
  }

  public void setScoring(boolean scoring) {
    this.scoring = scoring;
  }

  public void setPickable() {
    pickable = true;
    // The three actions run side by side: an endless blink, a three-second timer, and a one-shot
    // action that adds the click listener. An empty action list keeps repeat calls from stacking
    // them.
    if (isPickable() && !isReady() && getActions().size == 0) {
      addAction(preparePickableAction());
      addAction(prepareResetAction());
      addAction(preparePickListener());
    }
  }

  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  // region Private Methods
  private void moveToSpawn() {
    getBody().setTransform(spawnPosition, 0);
  }

  private Action preparePickableAction() {
    // One blink cycle takes 0.9 s (0.3 to the opponent color, 0.3 hold, 0.3 back) and repeats
    // until cleared. setOpponentColor must be called first.
    return Actions.forever(Actions.sequence(
        Actions.color(opponentColor, COLOR_INTERPOLATION_DURATION, Interpolation.sine),
        Actions.delay(COLOR_INTERPOLATION_DURATION),
        Actions.color(baseColor, COLOR_INTERPOLATION_DURATION, Interpolation.sine)));
  }

  private Action prepareResetAction() {
    // After PICKING_TIME the wrapped action clears every action and listener, ending the blink and
    // the pick window and restoring the base color.
    return Actions.delay(PICKING_TIME, new Action() {
      @Override public boolean act(float delta) {
        clearActions();
        clearListeners();
        useBaseColor();
        return true;
      }
    });
  }

  private Action preparePickListener() {
    return new Action() {
      // Returns true on its first act, so the listener is added exactly once per setPickable
      // cycle.
      @Override public boolean act(float delta) {
        addListener(new ClickListener() {
          @Override public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            if (isPickable() && currentHomeOwner != null) {
              // pick increments timesPicked before getTimesPicked runs, so the descriptor carries
              // the new count.
              currentHomeOwner.addTile(
                  new TileDescriptor(pick().getSize(), getTimesPicked()));
            }
          }
        });
        return true;
      }
    };
  }

  private void useBaseColor() {
    setColor(baseColor);
  }

  private void drawDebugPicks(Batch batch) {
    BitmapFont font = Assets.skin.getFont("default");
    font.draw(batch, String.valueOf(PICKS_ALLOWED - timesPicked), getX(), getY());
  }

  private boolean moveDragged() {
    if (dragged) {
      // Turns the screen touch point into world coordinates through the camera, which setCamera
      // must have supplied.
      Vector3 vec3 = getCamera().unproject(new Vector3(Gdx.input.getX(),
          Gdx.input.getY(), 0));
      // Only Human owners can drag, and only within y <= 115 or y >= 685. Leaving that range, or
      // any other owner, goes to the release branch.
      if (owner instanceof Human && vec3.y <= 115.0f ||
          owner instanceof Human && vec3.y >= 685.0f) {
        getBody().setTransform(box(vec3.x, vec3.y), 0);
        // Subtracting the radius from every component turns the touch point into the lower-left
        // corner, so the tile stays centred under the finger.
        vec3.sub(size.getRadius());
        setPosition(vec3.x, vec3.y);
        lastPositions.add(new Vector2(vec3.x, vec3.y));
      } else {
        flinged = true;
        dragged = false;
        // Needs two samples, the queue capacity. With positions (100, 50) then (110, 56) the
        // difference is (10, 6), and the force is box(10) * 10, box(6) * 10. With fewer samples
        // the tile is released without a push.
        if (lastPositions.size() == PICKS_ALLOWED) {
          Vector2 older = lastPositions.poll();
          Vector2 newer = lastPositions.poll();
          Vector2 diff = newer.cpy().sub(older);
          float forceX = box(diff.x) * FORCE_UPSCALE;
          float forceY = box(diff.y) * FORCE_UPSCALE;
          clearListeners();
          getBody().applyForceToCenter(forceX, forceY, true);
        }
      }
    }
    return dragged;
  }

  private void drawScoring(Batch batch) {
    batch.setColor(Color.WHITE);
    // The full-size disk drawn in white forms the outline. The tinted layers below are inset by
    // OUTLINE_OFFSET / 2 on each side: with radius 30 the inner disk is 48 wide, starting 6 in.
    batch.draw(texture, getX(), getY(), size.getRadius() * 2, size.getRadius() * 2);
    batch.setColor(getColor());
    batch.draw(texture, getX() + OUTLINE_OFFSET / 2, getY() + OUTLINE_OFFSET / 2,
        size.getRadius() * 2 - OUTLINE_OFFSET, size.getRadius() * 2 - OUTLINE_OFFSET);
    // The shadow is tinted with the actor color darkened to 90 percent.
    batch.setColor(getColor().cpy().mul(0.9f));
    batch.draw(shadowTexture, getX() + OUTLINE_OFFSET / 2, getY() + OUTLINE_OFFSET / 2,
        size.getRadius() * 2 - OUTLINE_OFFSET, size.getRadius() * 2 - OUTLINE_OFFSET);
    batch.setColor(Color.WHITE);
    batch.draw(ringTexture, getX() + OUTLINE_OFFSET / 2, getY() + OUTLINE_OFFSET / 2,
        size.getRadius() * 2 - OUTLINE_OFFSET, size.getRadius() * 2 - OUTLINE_OFFSET);
    // Restores the batch tint to the actor color after the white ring.
    batch.setColor(getColor());
  }

  private void drawNormal(Batch batch) {
    batch.setColor(getColor());
    batch.draw(texture, getX(), getY(), size.getRadius() * 2, size.getRadius() * 2);
    batch.setColor(getColor().cpy().mul(0.9f));
    batch.draw(shadowTexture, getX(), getY(), size.getRadius() * 2, size.getRadius() * 2);
    batch.setColor(Color.WHITE);
    batch.draw(ringTexture, getX(), getY(), size.getRadius() * 2, size.getRadius() * 2);
    batch.setColor(getColor());
  }
  // endregion

  @Override protected void preparePhysics() {
    BodyDef bd = new BodyDef();
    bd.type = BodyDef.BodyType.DynamicBody;
    // The body sits at the tile's centre, matching the position act reads back.
    bd.position.set(box(getX() + size.getRadius(), getY() + size.getRadius()));
    bd.linearDamping = LINEAR_DAMPING;
    bd.angularDamping = ANGULAR_DAMPING;
    body = world.createBody(bd);

    CircleShape shape = new CircleShape();
    shape.setRadius(box(size.getRadius()));

    FixtureDef fd = new FixtureDef();
    fd.density = size.getDensity();
    fd.friction = size.getFriction();
    fd.restitution = size.getRestitution();
    fd.shape = shape;

    // User data on the fixture lets code that holds a fixture reach this tile.
    getBody().createFixture(fd).setUserData(this);
    // Box2D copies the shape into the fixture, so the temporary shape can be disposed here.
    shape.dispose();
  }
}
