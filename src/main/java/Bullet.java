/**
 * One bullet of an EnemyGroup: position, velocity per update, remaining life and, for debris,
 * its size.
 */
public class Bullet {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int power;
    public int life;
    public int size;
}
