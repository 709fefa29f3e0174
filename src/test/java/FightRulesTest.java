/*
 * Drives EnemyGroup volleys and the canvas's play step directly, without any game loop. Each test
 * starts a fresh canvas in play, so the player and three enemies of startPlay are in place, and
 * builds its volleys from a separate shooter that is not in the canvas's units. The asserted
 * velocities, damages and bullet lives are the fight's rules as these checks fix them. gameState
 * is static and shared by every canvas, so a test that changes it relies on the next @Before step
 * to set 11 again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the fight: EnemyGroup volleys, and the canvas that runs them in play. */
public class FightRulesTest {
    GameCanvas game;
    Unit shooter;

    @BeforeClass
    public static void startThePhone() {
        // Starting and then exiting the MIDlet leaves the emulator up for loading images and
        // fonts, with no launched game loop running beside these canvases.
        Phone.launch(Phone.IN_MEMORY);
        MainMidlet.exitApp();
    }

    @Before
    public void play() {
        game = new GameCanvas(); // never shown, so no game loop runs it
        // Mode 0 with index 0 is the Play item, so startPlay sets state 11 and puts the player at
        // index 0 and enemies with weapons 15, 4 and 5 after it.
        game.onGridEvent(game.menu, 0, 0); // "Play"
        shooter = new Unit(0, 0, 16, 16, 100);
        shooter.direction = 1;
    }

    static String velocities(EnemyGroup group) {
        StringBuilder text = new StringBuilder();
        for (Bullet b : group.bullets) text.append(text.length() == 0 ? "" : " ").append(b.dx).append(',').append(b.dy);
        return text.toString();
    }

    EnemyGroup volley(int weaponType) {
        shooter.weaponType = weaponType;
        // The volley reports the shooter as index 1 and starts from 50,50, heading down unless a
        // test turns the shooter.
        return new EnemyGroup((byte) 1, shooter, game, 50, 50);
    }

    @Test
    public void eachWeaponSpawnsItsBullets() {
        assertEquals("0,8", velocities(volley(15)));
        assertEquals("-3,7 0,8 3,7", velocities(volley(4)));
        String eightWay = "0,8 -8,0 0,-8 8,0 -5,-5 5,-5 -5,5 5,5";
        assertEquals(eightWay, velocities(volley(5)));
        shooter.specialAttack = 1;
        // With specialAttack 1 the volley is the full eight-way set followed by eight more bullets
        // at other angles, whatever the weapon type.
        assertEquals(eightWay + " -3,7 -7,-3 3,-7 7,3 -7,3 -3,-7 7,-3 3,7", velocities(volley(15)));
        shooter.attackMode = -1;
        EnemyGroup debris = volley(15);
        assertEquals(8, debris.bullets.length);
        for (Bullet b : debris.bullets) {
            assertTrue(Math.abs(b.x - 50) <= 4 && Math.abs(b.y - 50) <= 4);
            assertTrue((b.dx - 1) % 200 == 0 && Math.abs(b.dx - 1) <= 1800);
            assertTrue((b.dy - 1) % 200 == 0 && Math.abs(b.dy - 1) <= 1800);
            assertTrue(b.size == 1 || b.size == 2);
        }
    }

    @Test
    public void enemyVolleysHurtThePlayerOnceABulletAndTheBeamOnceAnUpdateButExplosionsDoNot() {
        game.player = new Unit(30, 50, 40, 40, 300);
        volley(15).update(); // all three beam points fall in the player's box
        // 11 a hit matches 5 + maxHealth / 50 with maxHealth 300, the rule PlayTest checks; the
        // beam costs it only once although three of its points are inside.
        assertEquals(300 - 11, game.player.health);
        volley(4).update(); // the three spread bullets all hit
        assertEquals(300 - 4 * 11, game.player.health);
        game.player.type = 6;
        EnemyGroup beam = volley(15);
        beam.update();
        assertEquals(300 - 4 * 11, game.player.health);
        // No damage is taken by type 6, yet the beam's life still drops by one on the update.
        assertEquals(19, beam.bullets[0].life);
        game.player = new Unit(-2000, -2000, 4000, 4000, 300); // under all the debris
        shooter.attackMode = -1; // explosions of a beam and an eight-way unit
        volley(15).update();
        volley(5).update();
        assertEquals(300, game.player.health);
    }

    @Test
    public void burstHurtsOnlyInPlayAndNeverTheUnitAtIndexZero() {
        // Both boxes cover every bullet of a burst from 50,50; only the unit at index 0 must stay
        // whole.
        Unit first = new Unit(-100, -100, 300, 300, 100);
        Unit enemy = new Unit(-100, -100, 300, 300, 100);
        game.units.removeAllElements();
        game.units.addElement(first);
        game.units.addElement(enemy);
        shooter.specialAttack = 1;
        // Outside state 11 a burst does no damage.
        GameCanvas.gameState = 101;
        volley(0).update();
        assertEquals(100, enemy.health);
        GameCanvas.gameState = 11;
        EnemyGroup burst = volley(0);
        burst.update(); // 16 bullets over the enemy, 5 each
        // 16 bullets at 5 each take 80 of 100, leaving 20 and state 0; the second update pushes
        // the enemy past zero and marks it 7.
        assertEquals(20, enemy.health);
        assertEquals(0, enemy.state);
        burst.update();
        assertEquals(7, enemy.state);
        assertEquals(100, first.health);
    }

    @Test
    public void groupFinishesWhenEveryBulletsLifeIsSpent() {
        EnemyGroup beam = volley(15);
        for (int i = 0; i < 20; i++) beam.update();
        assertFalse(beam.finished);
        beam.update();
        assertTrue(beam.finished);
    }

    @Test
    public void enemiesAimAndFireDestroyedOnesExplodeAndTheFightEnds() {
        Unit beamEnemy = (Unit) game.units.elementAt(1);
        // tick increments first, so 39 becomes 40, a multiple of ENEMY_FIRE_TICKS, and each of the
        // three enemies fires.
        game.ticks = GameCanvas.ENEMY_FIRE_TICKS - 1;
        game.tick();
        assertEquals(3, game.groups.size());
        // From 80,20 to the player at 80,172, dx is 0 and dy is 152, so the vertical axis wins and
        // dy > 0 gives 1.
        assertEquals(1, beamEnemy.direction); // the player is below
        game.player.x = 100;
        game.player.y = 0;
        game.ticks = 2 * GameCanvas.ENEMY_FIRE_TICKS - 1;
        game.tick();
        // With the player at 100,0 the enemy at 80,20 has dx 20 and dy -20, a tie that goes to the
        // vertical axis, so 3; the one at 16,22 has dx 84, so 4; the one at 134,22 has dx -34
        // against dy -22, so 2.
        assertEquals("3 4 2", beamEnemy.direction + " " + ((Unit) game.units.elementAt(2)).direction + " "
                + ((Unit) game.units.elementAt(3)).direction);
        beamEnemy.setState((byte) 7);
        // Tick 81 is no firing tick; play removes the state 7 unit and appends its explosion after
        // updating the older volleys, so it is the last group.
        game.tick();
        assertFalse(game.units.contains(beamEnemy));
        assertEquals(-1, ((EnemyGroup) game.groups.lastElement()).mode); // its explosion
        game.player.health = 0;
        // Health 0 ends play on this tick, and the hint becomes the menu's first hint line.
        game.tick();
        assertEquals(101, GameCanvas.gameState);
        assertEquals("Game over", game.menu.hints[0]);
    }
}
