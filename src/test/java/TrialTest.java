import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Launches on a new phone whose record stores are kept in files, each launch loading MainMidlet
 * anew as a phone does, until the trial is used up.
 */
public class TrialTest {
    static final String[] IN_FILES = {"--rms", "file"};

    @Test
    public void launchPastTheTrialShowsTheTrialScreenAndNoMenu() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        for (int launch = 1; launch <= 5; launch++) {
            Phone.launch(IN_FILES);
            assertEquals("launch " + launch, "GameCanvas", Phone.current().getClass().getName());
            Phone.press(Phone.DOWN);
            Phone.press(Phone.FIRE); // "Exit"
            Phone.waitFor("the emulator's launcher", () -> Phone.current() instanceof List);
        }
        Phone.launch(IN_FILES);
        assertFalse(Phone.current() instanceof Canvas);
        assertEquals("Trial over", ((Form) Phone.current()).getTitle());
    }
}
