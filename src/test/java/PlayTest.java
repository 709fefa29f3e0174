/*
 * Plays a whole fight through emulator key presses, from the menu to the win screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    @Test
    public void playerDestroysTheEnemiesAndTheFightEndsOnTheMenu() {
        Phone.launch(Phone.IN_MEMORY);
        GameCanvas game = MainMidlet.mainScreen;
        Phone.press(Phone.FIRE); // "Play"
        Phone.waitFor("play", () -> GameCanvas.gameState == 11);
        Unit player = game.player;
        assertEquals(4, game.units.size());
        Phone.waitFor("a hit on the player", () -> player.health < player.maxHealth);
        // Each hit on a 100-health player costs 5 + 100 / 50 = 7, so the loss is a multiple of 7.
        assertEquals(0, (player.maxHealth - player.health) % (5 + player.maxHealth / 50));
        // Two bursts from the player destroy all three enemies; play then removes them and shows
        // the You win menu.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the menu", () -> GameCanvas.gameState == 101 && game.menu.hints != null);
        assertEquals(1, game.units.size());
        assertTrue(player.health > 0);
        assertEquals("You win", game.menu.hints[0]);
    }
}
