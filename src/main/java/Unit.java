/**
 * A unit on the field: its box (x, y is the top-left corner), its health and the weapon its
 * volleys use.
 */
public class Unit {
    public int x;
    public int y;
    public int width;
    public int height;
    public int type; // 6 takes no damage
    public int attackMode; // -1: the volley is red debris
    public int specialAttack; // 1: the 16-way burst
    public int weaponType; // 15 beam, 4 spread, 5 eight-way
    public byte direction; // 1 down, 2 left, 3 up, 4 right
    public int health;
    public int maxHealth;
    public boolean hit;
    public int damage;
    public byte state; // 7 once its health is gone
    public Unit(int x, int y, int width, int height, int health) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.health = health;
        maxHealth = health;
    }
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
    public void setState(byte newState) {
        state = newState;
    }
}
