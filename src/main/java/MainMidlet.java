/*
 * Entry point of the program: the constructor stores the single static instance, creates the game
 * canvas and obtains the display. startApp runs a launch-count trial check once per process before
 * showing the canvas. exitApp stops the canvas, notifies the platform and clears instance.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet {
    /**
     * Static, so a later startApp, such as a resume after pauseApp, skips the trial check.
     */
    private static boolean isMasTrialStarted = false;

    protected void startApp() throws MIDletStateChangeException {
        if (!isMasTrialStarted) {
            // When the check reports the trial as expired, startApp returns without showing any
            // screen.
            if (TrialOnLaunches.expirationOnLaunches(this)) return;
            isMasTrialStarted = true;
            TrialOnLaunches.setIsCheckedExpiration();
        }
        showMainScreen();
    }
    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
    protected void destroyApp(boolean unconditional) {
        // Clears the canvas's running flag, which exitApp relies on before notifyDestroyed.
        mainScreen.running = false;
    }
    protected void pauseApp() {
    }
    protected void showMainScreen() {
        display.setCurrent(mainScreen);
    }

    public MainMidlet() {
        instance = this;
        mainScreen = new GameCanvas();
        display = Display.getDisplay(this);
    }
// fields
    public static MainMidlet instance;
    public static Display display;
    public static GameCanvas mainScreen;
}
