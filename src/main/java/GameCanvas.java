import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The main screen: the main menu (state 101) and play (state 11) on one full-screen canvas. The
 * game loop thread starts when the canvas is first shown and ticks until the MIDlet is destroyed.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static int gameState;
    public static Image spriteSheet; // the burst bullet is its 13x32 region at 109,53
    public static Image[] beamImages; // indexed by direction - 1
    public static Image spreadShotImage;
    public static Image burstShotImage;
    public static Image menuBackground; // one 118 px wide strip of the menu
    public static Image[] headerImages; // left cap, middle piece, right cap
    static final int TICK_MILLIS = 50;
    static final int ENEMY_FIRE_TICKS = 40; // every live enemy fires a volley this often
    static final int STEP = 8; // pixels the player moves a key press
    public Vector units = new Vector(); // the player at index 0, then the enemies
    public Unit player;
    Vector groups = new Vector(); // the live volleys
    SelectionGrid menu;
    volatile boolean running;
    Thread loop;
    int ticks;

    public GameCanvas() {
        setFullScreenMode(true);
        spriteSheet = loadImage("/sprites.png");
        Image across = loadImage("/beam_across.png");
        Image along = loadImage("/beam_along.png");
        beamImages = new Image[] {across, along, across, along};
        spreadShotImage = loadImage("/spread_shot.png");
        burstShotImage = loadImage("/burst_shot.png");
        menuBackground = loadImage("/menu_background.png");
        headerImages = new Image[] {loadImage("/header_left.png"), loadImage("/header_middle.png"), loadImage("/header_right.png")};
        showMenu(null);
    }
    private static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e.getMessage());
        }
    }
    /** The main menu, with the hint line above its items when there is one. */
    void showMenu(String hint) {
        gameState = 101; // before the grid, whose rows are taller in this state
        menu = new SelectionGrid(hint, new String[] {"Play", "Exit"}, 0, hint == null ? 88 : 70, 2, 1, 110);
    }
    private void startPlay() {
        gameState = 11;
        ticks = 0;
        groups.removeAllElements();
        units.removeAllElements();
        player = new Unit(80, 172, 16, 16, 100);
        player.specialAttack = 1;
        player.direction = 3;
        units.addElement(player);
        addEnemy(80, 20, 15);
        addEnemy(16, 22, 4);
        addEnemy(134, 22, 5);
    }
    private void addEnemy(int x, int y, int weaponType) {
        Unit enemy = new Unit(x, y, 16, 16, 20);
        enemy.weaponType = weaponType;
        enemy.direction = 1;
        units.addElement(enemy);
    }
    /** A new volley of the unit's weapon from the centre of its box. */
    private void fire(Unit u) {
        groups.addElement(new EnemyGroup((byte) units.indexOf(u), u, this, u.x + u.width / 2, u.y + u.height / 2));
    }
    public boolean isTargetable(Unit u) {
        return u.state != 7;
    }
    public void onGridEvent(SelectionGrid grid, int mode, int index) {
        // Modes -1 and -2 report a move across the edge of a wrapAround grid; the menu has none.
        if (mode == 0 && index == 0) {
            startPlay();
        } else if (mode == 0 && index == 1) {
            MainMidlet.exitApp();
        }
    }
    protected void showNotify() {
        if (loop == null) {
            running = true;
            loop = new Thread(this);
            loop.start();
        }
    }
    public void run() {
        while (running) {
            tick();
            repaint();
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
    synchronized void tick() {
        ticks++;
        if (gameState == 11) play();
        menu.updateScroll();
    }
    private void play() {
        if (ticks % ENEMY_FIRE_TICKS == 0) {
            for (int i = 1; i < units.size(); i++) {
                Unit enemy = (Unit) units.elementAt(i);
                // Turn to the axis that points at the player.
                int dx = player.x - enemy.x;
                int dy = player.y - enemy.y;
                if (Math.abs(dx) > Math.abs(dy)) {
                    enemy.direction = (byte) (dx > 0 ? 4 : 2);
                } else {
                    enemy.direction = (byte) (dy > 0 ? 1 : 3);
                }
                fire(enemy);
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            EnemyGroup group = (EnemyGroup) groups.elementAt(i);
            group.update();
            if (group.finished) groups.removeElementAt(i);
        }
        for (int i = units.size() - 1; i > 0; i--) {
            Unit u = (Unit) units.elementAt(i);
            if (u.state == 7) {
                u.attackMode = -1; // its explosion
                fire(u);
                units.removeElementAt(i);
            }
        }
        if (player.health <= 0) {
            showMenu("Game over");
        } else if (units.size() == 1) {
            showMenu("You win");
        }
    }
    protected synchronized void keyPressed(int keyCode) {
        if (gameState != 11) {
            menu.handleKey(keyCode);
        } else if (isFireKey(keyCode)) {
            fire(player);
        } else {
            switch (keyCode) {
                case -2: case KEY_NUM8: move(1, 0, STEP); break;
                case -3: case KEY_NUM4: move(2, -STEP, 0); break;
                case -1: case KEY_NUM2: move(3, 0, -STEP); break;
                case -4: case KEY_NUM6: move(4, STEP, 0); break;
            }
        }
        repaint();
    }
    private void move(int direction, int dx, int dy) {
        player.direction = (byte) direction;
        player.x = Math.max(0, Math.min(GameConstants.screenWidth - player.width, player.x + dx));
        player.y = Math.max(0, Math.min(GameConstants.screenHeight - player.height, player.y + dy));
    }
    protected synchronized void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (gameState != 11) {
            menu.paint(g);
            return;
        }
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            g.setColor(u == player ? 0x3070FF : 0xE04040);
            g.fillRect(u.x, u.y, u.width, u.height);
        }
        for (int i = 0; i < groups.size(); i++) {
            ((EnemyGroup) groups.elementAt(i)).render(g, 0, 0);
        }
        drawText(g, "Health " + player.health, 2, 2, 0, 0xFFFFFF);
    }
    public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
    public static void drawImage(Graphics g, Image image, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
    /** A dark panel with a border, yellow when highlighted. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, boolean highlighted) {
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        g.setColor(highlighted ? 0xFFFF00 : 0x727272);
        g.drawRect(x, y, width - 1, height - 1);
    }
    /** The text in the colour, with the anchor of Graphics.drawString (0 is top left). */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int colour) {
        g.setFont(GameConstants.font);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }
    /** Breaks the text at spaces into lines no wider than width in the game font. */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        String line = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) end = text.length();
            String word = text.substring(start, end);
            start = end + 1;
            if (line != null && textWidth(line + " " + word, GameConstants.font) <= width) {
                line = line + " " + word;
            } else {
                if (line != null) lines.addElement(line);
                line = word;
            }
        }
        if (line != null) lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
    public static int textWidth(String text, Font font) {
        return font.stringWidth(text);
    }
    public static boolean isFireKey(int keyCode) {
        return keyCode == -5 || keyCode == KEY_NUM5;
    }
}
