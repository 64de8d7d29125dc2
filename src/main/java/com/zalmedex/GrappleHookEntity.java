package com.zalmedex;

import com.zalmedex.mixin.ServerPlayNetworkHandlerAccessor;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown grappling hook: flies until it hits a block or entity, anchors there, and reels the owner toward the anchor once
 * pulling starts.
 */
public class GrappleHookEntity extends class_1676 {
  /**
   * Compared squared against the owner's distance, and only while flying on the server: 48 blocks
   * is 2304 squared.
   */
  public static final double MAX_RANGE = 48.0;
  /** Projectile launch speed (blocks/tick). */
  public static final float LAUNCH_SPEED = 3.0f;
  /** Speed of the reel toward the anchor. */
  public static final double PULL_SPEED = 1.6;
  /**
   * Measured from the owner's mid-height to the hook. The client uses it to hop off and the server
   * uses it to end the pull.
   */
  public static final double ARRIVE_DISTANCE = 1.6;

  /**
   * The server ends a pull after 70 ticks even if the owner is still closing in.
   */
  private static final int MAX_PULL_TICKS = 70;

  /** Leaves within this many blocks ahead of the pull are mowed down along the rope's path. */
  private static final double LEAF_LOOKAHEAD = 5.0;

  /** Hard cap on leaf breaks per server tick. */
  private static final int MAX_LEAVES_PER_TICK = 24;

  /**
   * The ordinal is what gets synced and what getState indexes back into values(), so reordering
   * constants changes the meaning of synced values.
   */
  public enum State {
    FLYING, ATTACHED, PULLING
  }

  private static final class_2940<Integer> STATE = class_2945.method_12791(GrappleHookEntity.class,
                                                                          class_2943.field_13327);
  /**
   * Holds the target id plus one, so 0 means no hooked entity.
   */
  private static final class_2940<Integer> HOOKED_ENTITY = class_2945.method_12791(GrappleHookEntity.class,
                                                                                  class_2943.field_13327);

  /**
   * The live hook per player on each side, kept current by {@link #method_5773()} and {@link #method_31745}.
   */
  private static final Map<class_1297, GrappleHookEntity> SERVER_HOOKS = new WeakHashMap<>();
  /**
   * Each side keeps its own map so a client and server in one process never overwrite each other's
   * hook for the same player. The keys are held weakly.
   */
  private static final Map<class_1297, GrappleHookEntity> CLIENT_HOOKS = new WeakHashMap<>();

  private static Map<class_1297, GrappleHookEntity> hooks(class_1937 world) {
    return world.field_9236 ? CLIENT_HOOKS : SERVER_HOOKS;
  }

  /** The live hook thrown by {@code player} (on whichever side runs this), or null. */
  @Nullable
  public static GrappleHookEntity hookOf(class_1657 player) {
    // Map entries can be stale, so a removed hook, or one whose owner has changed, reads as no
    // hook.
    GrappleHookEntity hook = hooks(player.method_37908()).get(player);
    return hook != null && !hook.method_31481() && hook.method_24921() == player ? hook : null;
  }

  @Nullable
  private class_2338 anchorBlock;
  
  /**
   * Zero for block anchors. For entities it is 60% of the target's height, so a 1.8-tall target
   * gets 1.08.
   */
  private class_243 anchorOffset = class_243.field_1353; // entity-hit case: follow the target's position + this offset.
  private int pullTicks;
  private int stalledTicks;
  /**
   * Starts at MAX_VALUE so the first pull tick always counts as progress.
   */
  private double lastDistance = Double.MAX_VALUE;
  /**
   * Only ever set to true, so the client hops off at most once per hook.
   */
  private boolean hopped;
  private int clientPullTicks;
  private int clientHangTicks;
  private State clientLastState = State.FLYING;
  public static final double SWING_AIR_DRAG = 0.995;

  public GrappleHookEntity(class_1299<? extends GrappleHookEntity> type, class_1937 world) {
    super(type, world);
    this.field_5985 = true;
  }

  public GrappleHookEntity(class_1937 world, class_1657 owner) {
    this(GrapplingHookMod.GRAPPLE_HOOK, world);
    this.method_7432(owner);
    // Starts 0.1 below eye height, but never lower than 1.1 above the feet. An eye height of 1.62
    // gives 1.52.
    class_243 spawn = owner.method_19538().method_1031(0.0, Math.max(owner.method_5751() - 0.1, 1.1), 0.0);
    this.method_5814(spawn.field_1352, spawn.field_1351, spawn.field_1350);
    this.method_24919(owner, owner.method_36455(), owner.method_36454(), 0.0f, LAUNCH_SPEED, 0.0f);
    // Registered at once, so hookOf finds it before its first tick.
    hooks(world).put(owner, this);
  }

  @Override
  protected void method_5693() {
    this.field_6011.method_12784(STATE, State.FLYING.ordinal());
    this.field_6011.method_12784(HOOKED_ENTITY, 0);
  }

  public State getState() {
    return State.values()[this.field_6011.method_12789(STATE)];
  }

  private void setState(State state) {
    this.field_6011.method_12778(STATE, state.ordinal());
  }

  /** Pull animation age: -1 when idle, else elapsed pull ticks plus {@code partialTick}. */
  public float getPullAge(float partialTick) {
    return getState() == State.PULLING ? clientPullTicks + partialTick : -1.0f;
  }

  @Nullable
  public class_1297 getHookedEntity() {
    int id = this.field_6011.method_12789(HOOKED_ENTITY);
    // Undoes the plus-one encoding.
    return id == 0 ? null : this.method_37908().method_8469(id - 1);
  }

  /** Owner pressed use while attached: start reeling toward the anchor. */
  public void startPulling() {
    // Only an attached hook can start pulling; repeat calls while already pulling are ignored.
    if (getState() != State.ATTACHED) return;
    setState(State.PULLING);
    // Resets the stall tracking used by tickPull so an earlier pull cannot end this one early.
    pullTicks = 0;
    stalledTicks = 0;
    lastDistance = Double.MAX_VALUE;
    this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), class_3417.field_15093,
                                     class_3419.field_15248, 1.0f, 0.7f);
    class_1297 owner = this.method_24921();
    if (owner != null) {
      this.method_37908().method_43128(null, owner.method_23317(), owner.method_23318(), owner.method_23321(), class_3417.field_14674,
                                       class_3419.field_15248, 1.0f, 0.6f);
    }
  }

  /** Drop the hook. */
  public void release() {
    class_1297 owner = this.method_24921();
    if (owner != null) {
      this.method_37908().method_43128(null, owner.method_23317(), owner.method_23318(), owner.method_23321(), class_3417.field_15093,
                                       class_3419.field_15248, 0.8f, 1.4f);
    }
    this.method_31472();
  }

  @Override
  public void method_5773() {
    super.method_5773();
    // Without a player owner, the server discards the hook and the client just waits for that.
    if (!(this.method_24921() instanceof class_1657 owner)) {
      if (!this.method_37908().field_9236) this.method_31472();
      return;
    }
    // Re-registered every tick. This is the only place the client map gets filled, since the
    // client builds hooks with the type-only constructor.
    hooks(this.method_37908()).put(owner, this);

    // Server: drop the hook once the owner can no longer hold it.
    if (!this.method_37908().field_9236 && ownerLostHold(owner)) {
      this.method_31472();
      return;
    }

    // Client: count pull ticks for the animation and fire gun signals on state transitions.
    if (this.method_37908().field_9236) {
      // Resets to 0 on any tick that is not pulling, so the value 1 marks the first pull tick.
      clientPullTicks = getState() == State.PULLING ? clientPullTicks + 1 : 0;
      if (this.field_6012 == 1) GunSignals.fired(owner);
      if (clientPullTicks == 1) GunSignals.reeled(owner);
      // Winch motor: pitch climbs as the pull goes on.
      if (clientPullTicks > 0 && clientPullTicks % 3 == 0) {
        this.method_37908().method_8486(owner.method_23317(), owner.method_23318() + 1.0, owner.method_23321(),
                                        class_3417.field_14787, class_3419.field_15248, 0.3f,
                                        1.5f + Math.min(0.5f, clientPullTicks * 0.02f), false);
      }
      // Fires once, on the first tick that is not flying, even if the state jumped straight to
      // PULLING.
      if (getState() != State.FLYING && clientLastState == State.FLYING) GunSignals.hooked(owner);
      clientLastState = getState();
    }

    switch (getState()) {
      case FLYING -> tickFlying(owner);
      case ATTACHED -> {
        // tickAnchor can remove the hook, and a removed hook must not run the hang or pull logic.
        tickAnchor();
        if (!this.method_31481()) tickHang(owner);
      }
      case PULLING -> {
        tickAnchor();
        if (!this.method_31481()) tickPull(owner);
      }
    }
  }

  /**
   * Whether the owner has lost hold of this hook: removed, dead, in another world, too far away, or no longer holding the gun
   * in either hand.
   */
  private boolean ownerLostHold(class_1657 owner) {
    // This 64-block limit applies in every state, unlike MAX_RANGE, which only applies while
    // flying.
    return owner.method_31481()
        || !owner.method_5805()
        || owner.method_37908() != this.method_37908()
        || this.method_5858(owner) > 64.0 * 64.0
        || !(owner.method_6047().method_31574(GrapplingHookMod.GRAPPLING_HOOK)
        || owner.method_6079().method_31574(GrapplingHookMod.GRAPPLING_HOOK));
  }

  private void tickFlying(class_1657 owner) {
    // Smash leaves in the flight path and re-trace, so the hook passes through foliage instead of anchoring on it; at most
    // 8 blocks per tick.
    class_239 hit = class_1675.method_49997(this, this::method_26958);
    // Each pass breaks one leaf block and traces again, up to 8 blocks per tick. A block that
    // cannot be smashed ends the loop with that hit.
    for (int retries = 0;
         retries < 8
             && hit instanceof class_3965 blockHit
             && hit.method_17783() == class_239.class_240.field_1332
             && isSmashable(owner, blockHit.method_17777());
         retries++) {
      // Dropping the hit means the client keeps flying through the leaves until the server's
      // result arrives.
      if (this.method_37908().field_9236) {
        // Only the server breaks blocks; the client waits for the outcome.
        hit = null;
        break;
      }
      smash(owner, blockHit.method_17777());
      hit = class_1675.method_49997(this, this::method_26958);
    }
    if (hit != null && hit.method_17783() != class_239.class_240.field_1333) {
      if (this.method_37908().field_9236) {
        // Park at the impact point; the server resolves the hit.
        class_243 impact = hit.method_17784();
        this.method_5814(impact.field_1352, impact.field_1351, impact.field_1350);
        this.method_18799(class_243.field_1353);
      } else {
        this.method_7488(hit);
      }
      return;
    }
    class_243 v = this.method_18798();
    if (this.method_37908().field_9236) {
      // Trail particles spread along this tick's travel.
      for (int i = 0; i < 3; i++) {
        double f = i / 3.0;
        this.method_37908().method_8406(i == 0 ? class_2398.field_11205 : class_2398.field_11251,
                                        this.method_23317() - v.field_1352 * f, this.method_23318() - v.field_1351 * f,
                                        this.method_23321() - v.field_1350 * f, 0.0, 0.0, 0.0);
      }
    }
    this.method_5814(this.method_23317() + v.field_1352, this.method_23318() + v.field_1351, this.method_23321() + v.field_1350);
    // Drag of 1% and gravity of 0.03 per tick: a 3.0 launch speed becomes 2.97 after one tick,
    // plus the drop.
    this.method_18799(v.method_1021(0.99).method_1031(0.0, -0.03, 0.0));
    this.method_26962();
    // Range is enforced only by the server; the client follows the removal.
    if (!this.method_37908().field_9236 && this.method_5858(owner) > MAX_RANGE * MAX_RANGE) this.release();
  }

  @Override
  protected boolean method_26958(class_1297 candidate) {
    // Never hits its thrower, other hooks or spectators.
    return super.method_26958(candidate) && candidate != this.method_24921() && !(candidate instanceof GrappleHookEntity) && !candidate.method_7325();
  }

  @Override
  protected void method_24920(class_3965 blockHit) {
    // Snaps to the exact impact point and stops, so the anchor is where the ray met the block.
    super.method_24920(blockHit);
    class_243 v = blockHit.method_17784();
    this.method_5814(v.field_1352, v.field_1351, v.field_1350);
    this.method_18799(class_243.field_1353);
    this.anchorBlock = blockHit.method_17777();
    this.setState(State.ATTACHED);
    this.method_5783(class_3417.field_24063, 1.0f, 1.2f);
    this.method_5783(class_3417.field_15213, 0.6f, 1.5f);
    if (this.method_37908() instanceof class_3218 world) {
      world.method_14199(new class_2388(class_2398.field_11217, world.method_8320(this.anchorBlock)),
                         v.field_1352, v.field_1351, v.field_1350, 14, 0.12, 0.12, 0.12, 0.15);
      world.method_14199(class_2398.field_11205, v.field_1352, v.field_1351, v.field_1350, 8, 0.1, 0.1, 0.1, 0.35);
    }
  }

  @Override
  protected void method_7454(class_3966 entityHit) {
    super.method_7454(entityHit);
    class_1297 target = entityHit.method_17782();
    // Plus one so that 0 can keep meaning no entity.
    this.field_6011.method_12778(HOOKED_ENTITY, target.method_5628() + 1);
    this.anchorOffset = new class_243(0.0, target.method_17682() * 0.6, 0.0);
    this.method_18799(class_243.field_1353);
    this.setState(State.ATTACHED);
    this.method_5783(class_3417.field_15151, 1.0f, 1.2f);
    if (this.method_37908() instanceof class_3218 world) {
      world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 10,
                         0.15, 0.15, 0.15, 0.35);
    }
  }

  private void tickAnchor() {
    // Velocity is zeroed every tick so an anchored hook never drifts.
    this.method_18799(class_243.field_1353);
    if (this.field_6011.method_12789(HOOKED_ENTITY) != 0) {
      class_1297 target = getHookedEntity();
      // A missing or dead target is discarded by the server; the client returns and waits for the
      // removal.
      if (target == null || target.method_31481() || !target.method_5805()) {
        if (!this.method_37908().field_9236) this.method_31472();
        return;
      }
      // The offset isn't synced, so the client recomputes it from the target's height.
      if (this.method_37908().field_9236) {
        this.anchorOffset = new class_243(0.0, target.method_17682() * 0.6, 0.0);
      }
      class_243 p = target.method_19538().method_1019(this.anchorOffset);
      this.method_5814(p.field_1352, p.field_1351, p.field_1350);
    } else if (!this.method_37908().field_9236
        && this.anchorBlock != null
        && this.method_37908().method_8320(this.anchorBlock)
                              .method_26220(this.method_37908(), this.anchorBlock)
                              .method_1110()) {
      // that block broke/moved — drop the anchor
      this.method_31472();
    }
  }

  /** True while attached, airborne, and hanging below the anchor. */
  public boolean isHanging(class_1657 owner) {
    // The owner counts as hanging only when the hook is above the owner's mid-height.
    return getState() == State.ATTACHED
        && !owner.method_24828()
        && !owner.method_31549().field_7479
        && !owner.method_5799()
        && this.method_23318() > owner.method_23318() + owner.method_17682() * 0.5;
  }

  /** 0..1 blend into the hang pose: eases in over the first three ticks of hanging. */
  public float getHangBlend(float partialTick) {
    if (clientHangTicks <= 0 || getState() != State.ATTACHED) return 0.0f;
    // Smoothstep over three ticks: t = 0.5 gives 0.5, and t = 1/3 gives about 0.26.
    float t = class_3532.method_15363((clientHangTicks + partialTick) / 3.0f, 0.0f, 1.0f);
    return t * t * (3.0f - 2.0f * t);
  }

  /**
   * Pendulum constraint: if this tick's motion would carry {@code point} beyond {@code length} from the anchor, the velocity is
   * cut so the next position lands on the rope's sphere. Slack rope passes the velocity through untouched.
   */
  public static class_243 swingVelocity(class_243 point, class_243 velocity, class_243 anchor, double length) {
    class_243 next = point.method_1019(velocity).method_1020(anchor);
    double d = next.method_1033();
    // The second test guards the division below.
    if (d <= length || d < 1.0e-4) return velocity;
    // Example: anchor at the origin, length 5, next point at distance 6. That point is scaled by
    // 5/6 onto the sphere.
    class_243 onRope = anchor.method_1019(next.method_1021(length / d));
    return onRope.method_1020(point);
  }

  private void tickHang(class_1657 owner) {
    boolean hanging = isHanging(owner);
    if (this.method_37908().field_9236) {
      // The client only counts ticks for the pose; the resets below run on the server.
      clientHangTicks = hanging ? clientHangTicks + 1 : 0;
      return;
    }
    if (!hanging) return;
    // Reset on every hanging tick, on the server only, along with the handler's floating-tick
    // count.
    owner.field_6017 = 0.0f;
    if (owner instanceof class_3222 serverOwner && serverOwner.field_13987 != null) {
      ((ServerPlayNetworkHandlerAccessor) serverOwner.field_13987).grapplinghook$setFloatingTicks(0);
    }
  }

  private void tickPull(class_1657 owner) {
    class_243 target = this.method_19538();
    // Pulls from the owner's mid-height, the same point that ARRIVE_DISTANCE is measured from.
    class_243 from = owner.method_19538().method_1031(0.0, owner.method_17682() * 0.5, 0.0);
    class_243 delta = target.method_1020(from);
    double distance = delta.method_1033();
    boolean arrived = distance < ARRIVE_DISTANCE;

    if (distance > 1.0e-4) {
      // Break the foliage ahead of the player along the pull, up to LEAF_LOOKAHEAD blocks out.
      class_238 path = owner.method_5829()
                    .method_18804(delta.method_1021(Math.min(1.0, LEAF_LOOKAHEAD / distance)))
                    .method_1009(0.2, 0.0, 0.2);
      if (!this.method_37908().field_9236) smashLeaves(owner, path);
    }

    if (this.method_37908().field_9236) {
      // Client: only the local player moves itself. Reel toward the anchor (sneaking keeps full speed), then hop off once on
      // arrival.
      if (owner.method_7340() && !hopped) {
        boolean keepMomentum = owner.method_5715();
        // Flooring the distance at 8 makes pullVelocity's speed term reach its 1.6 cap, and the
        // result is then normalized to PULL_SPEED. Sneaking therefore never slows down near the
        // anchor.
        owner.method_18799(keepMomentum
            ? pullVelocity(owner.method_18798(), delta, Math.max(distance, 8.0)).method_1029().method_1021(PULL_SPEED)
            : pullVelocity(owner.method_18798(), delta, distance));
        owner.field_6017 = 0.0f;
        if (arrived) {
          hopped = true;
          GunSignals.arrived(owner);
          owner.method_18799(keepMomentum
              ? slideOut(owner.method_18798(), delta, this.field_6011.method_12789(HOOKED_ENTITY) == 0)
              : arrivalHop(owner.method_18798(), delta, distance,
                           this.field_6011.method_12789(HOOKED_ENTITY) == 0));
        }
      }
      return;
    }
    owner.field_6017 = 0.0f;
    if (owner instanceof class_3222 serverOwner && serverOwner.field_13987 != null) {
      ((ServerPlayNetworkHandlerAccessor) serverOwner.field_13987).grapplinghook$setFloatingTicks(0);
    }

    pullTicks++;
    // Progress means beating the best distance so far by at least 0.05. A pull ends after 13 ticks
    // without it.
    stalledTicks = distance < lastDistance - 0.05 ? 0 : stalledTicks + 1;
    // Keeps the best distance reached, not the last one, so oscillating around a point still
    // counts as stalling.
    lastDistance = Math.min(lastDistance, distance);
    // The server judges arrival from its own distance, independently of the client's hop. A stall
    // or timeout removes the hook without effects.
    if (arrived || stalledTicks > 12 || pullTicks > MAX_PULL_TICKS) {
      if (arrived && this.method_37908() instanceof class_3218 world) {
        world.method_14199(class_2398.field_11204, owner.method_23317(), owner.method_23318() + 0.2, owner.method_23321(), 10,
                           0.3, 0.1, 0.3, 0.05);
        world.method_43128(null, owner.method_23317(), owner.method_23318(), owner.method_23321(), class_3417.field_14706,
                           class_3419.field_15248, 0.5f, 1.4f);
      }
      this.method_31472();
    }
  }

  /**
   * Exit velocity for a momentum pull: keeps the horizontal motion (or, on a block anchor with little of it, heads toward the
   * anchor), and hops up onto a block anchor unless it lies well below.
   */
  public static class_243 slideOut(class_243 current, class_243 delta, boolean onBlock) {
    class_243 flat = new class_243(current.field_1352, 0.0, current.field_1350);
    // Below 0.5 blocks per tick of horizontal speed on a block anchor, motion is redirected toward
    // the anchor at 0.6.
    if (flat.method_37267() < 0.5 && onBlock) {
      class_243 toward = new class_243(delta.field_1352, 0.0, delta.field_1350);
      flat = toward.method_1027() > 1.0e-4 ? toward.method_1029().method_1021(0.6) : flat;
    }
    // Hops 0.42 up unless a block anchor lies more than 0.2 below. Otherwise the vertical speed is
    // kept but capped at 0.1 upward.
    double up = onBlock && delta.field_1351 > -0.2 ? 0.42 : Math.min(current.field_1351, 0.1);
    return new class_243(flat.field_1352, up, flat.field_1350);
  }

  /**
   * The hop that ends a plain reel-in: onto a block anchor with a small push toward it; off an entity the player just slows down.
   */
  public static class_243 arrivalHop(class_243 current, class_243 delta, double distance, boolean onBlock) {
    // On an entity the player keeps only 30% of the velocity.
    if (!onBlock) return current.method_1021(0.3);
    class_243 flat = new class_243(delta.field_1352, 0.0, delta.field_1350);
    class_243 push = flat.method_1027() > 1.0e-4 ? flat.method_1029().method_1021(0.25) : class_243.field_1353;
    // A fixed 0.55 lift plus a 0.25 push toward the anchor, or no push when the anchor is straight
    // up or down.
    return new class_243(push.field_1352, 0.55, push.field_1350);
  }

  /**
   * The owner's velocity while reeling: a damped share of the current velocity plus a pull toward the anchor that grows with
   * distance, capped at {@link #PULL_SPEED}.
   */
  public static class_243 pullVelocity(class_243 current, class_243 toward, double distance) {
    if (distance < 1.0e-4) return current;
    class_243 dir = toward.method_1021(1.0 / distance);
  
    // The pull grows with distance: 3 blocks gives 1.01, and the 1.6 cap is reached from about
    // 5.68 blocks.
    double speed = Math.min(PULL_SPEED, 0.35 + distance * 0.22);
    // 35% of the current velocity carries over, and the sum is capped at PULL_SPEED again.
    class_243 v = current.method_1021(0.35).method_1019(dir.method_1021(speed));
    double len = v.method_1033();
    return len > PULL_SPEED ? v.method_1021(PULL_SPEED / len) : v;
  }

  /** Server: break the leaves overlapping {@code path}, capped at {@link #MAX_LEAVES_PER_TICK}. */
  private void smashLeaves(class_1657 owner, class_238 path) {
    Iterable<class_2338> candidates = blocksIn(path);
    int broken = 0;
    for (class_2338 pos : candidates) {
      if (broken >= MAX_LEAVES_PER_TICK) break;
      if (!this.method_37908().method_8320(pos).method_26164(class_3481.field_15503)) continue;
      if (!isSmashable(owner, pos)) continue;
      smash(owner, pos.method_10062());
      broken++;
    }
  }

  private boolean isSmashable(class_1657 owner, class_2338 pos) {
    // Only leaves, and only where the owner passes both permission checks.
    return this.method_37908().method_8320(pos).method_26164(class_3481.field_15503)
        && owner.method_7294()
        && this.method_37908().method_8505(owner, pos);
  }

  private void smash(class_1657 owner, class_2338 pos) {
    this.method_37908().method_8651(pos, !owner.method_7337(), owner);
  }

  private static Iterable<class_2338> blocksIn(class_238 box) {
    // Shrink by a hair so faces lying exactly on a block boundary don't count the neighbouring cell as overlapped.
    double e = 1.0e-4;
    // Shrinking by a tiny margin keeps exact block faces out: a max x of 5.0 floors to 4, so cell
    // 5 is skipped.
    return class_2338.method_10094(class_3532.method_15357(box.field_1323 + e), class_3532.method_15357(box.field_1322 + e),
                                   class_3532.method_15357(box.field_1321 + e), class_3532.method_15357(box.field_1320 - e),
                                   class_3532.method_15357(box.field_1325 - e), class_3532.method_15357(box.field_1324 - e));
  }

  @Override
  public void method_31745(class_1297.class_5529 reason) {
    class_1297 owner = this.method_24921();
    // The two-argument remove leaves alone any newer hook already registered for this owner.
    if (owner != null) hooks(this.method_37908()).remove(owner, this);
    super.method_31745(reason);
  }

  @Override
  public void method_36209() {
    super.method_36209();
    // Client: a burst of sparks along the rope, from the hook back to just below the owner's eyes.
    if (this.method_37908().field_9236 && this.method_24921() instanceof class_1657 owner) {
      class_243 from = this.method_19538();
      class_243 to = owner.method_33571().method_1031(0.0, -0.35, 0.0);
      // Places 15 points inclusive from hook to owner, each drifting at 2% of the span.
      for (int i = 0; i <= 14; i++) {
        class_243 p = from.method_35590(to, i / 14.0);
        this.method_37908().method_8406(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350,
                                        (to.field_1352 - from.field_1352) * 0.02, (to.field_1351 - from.field_1351) * 0.02,
                                        (to.field_1350 - from.field_1350) * 0.02);
      }
    }
  }

  @Override
  public boolean method_5640(double distance) {
    // Rendered out to 128 blocks.
    return distance < 128.0 * 128.0;
  }

  @Override
  public boolean method_5822() {
    return false;
  }

}
