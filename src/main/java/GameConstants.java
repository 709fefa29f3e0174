import java.util.Random;

import javax.microedition.lcdui.Font;

/**
 * Values shared by the screens: the size of the full-screen canvas, the layout adjustments and
 * the one font and random source of the game.
 */
public class GameConstants {
    public static final Random random = new Random();
    public static final int screenWidth = 176;
    public static final int screenHeight = 220;
    public static final int topMargin = 0;
    public static final int xAdjust = 0;
    public static final int yAdjust = 0;
    public static final int textYAdjust = 0;
    public static final int layoutMode = 0; // 1 shifts grid cells
    public static final Font font = Font.getDefaultFont();
}
