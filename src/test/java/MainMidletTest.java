/*
 * Launches the game on the headless emulator and works its menu through key presses delivered on
 * the emulator's event thread, checking that Exit ends both the MIDlet and its loop thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

public class MainMidletTest {
    @Before
    public void launch() {
        Phone.launch(Phone.IN_MEMORY);
    }

    @Test
    public void firstLaunchOpensTheMainMenu() {
        assertSame(MainMidlet.mainScreen, Phone.current());
        assertEquals(101, GameCanvas.gameState);
        assertArrayEquals(new String[] {"Play", "Exit"}, MainMidlet.mainScreen.menu.labels);
        // Ticks only advance once showNotify has started the loop, so this shows the canvas was
        // really shown.
        Phone.waitFor("game loop tick", () -> MainMidlet.mainScreen.ticks > 0);
    }

    @Test
    public void menuKeysMoveWrapAndExitEndsTheGame() throws InterruptedException {
        SelectionGrid menu = MainMidlet.mainScreen.menu;
        int[] keys = {Phone.DOWN, Phone.DOWN, Phone.UP, Phone.UP, Phone.UP};
        // Two items in one column: moving past either end jumps to the other.
        int[] selected = {1, 0, 1, 0, 1};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            final int expected = selected[i];
            Phone.waitFor("selection " + expected, () -> menu.selectedIndex == expected);
        }
        // The thread is taken before Exit so it can still be joined after the MIDlet is gone.
        Thread loop = MainMidlet.mainScreen.loop;
        Phone.press(Phone.FIRE);
        Phone.waitFor("exit", () -> MainMidlet.instance == null);
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertNull(MainMidlet.instance);
    }
}
