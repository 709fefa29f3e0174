/*
 * Holds one volley of projectiles released by a unit: the constructor builds the bullet array,
 * update moves each live bullet one step per call and applies hits, and render draws the live
 * bullets shifted by the view offset. The choice of behaviour follows one order in spawn, update
 * and render: mode -1 debris, then specialAttack 1, then weaponType 15, 4 and 5. These three
 * methods stay consistent only if that order is changed in all of them together. The group marks
 * itself finished once a pass counts as many spent bullets as the array has slots; update and
 * render then do nothing.
 */
import javax.microedition.lcdui.Graphics;

public class EnemyGroup {
    byte enemyNumber;
    Unit unit;
    GameCanvas game;
    Bullet[] bullets;
    boolean finished;
    int ticks;
    /**
     * Pattern numbers for createBullet. The burst uses all sixteen, and weapon type 5 uses the
     * first eight: the four axis shots and the four diagonals.
     */
    byte[] patternIds={1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};
    byte direction;
    int mode;
    /**
     * Twenty-four steps of 15 degrees, scaled by 1000. Index 2 is 866, the cosine of 30 degrees
     * times 1000; sinTable is the same wheel shifted by six steps.
     */
    int[] cosTable={1000,966,866,707,500,256,0,-256,-500,-707,-866,-966,-1000,-966,-866,-707,-500,-256,0,256,500,707,866,966};
    int[] sinTable={0,256,500,707,866,966,1000,966,866,707,500,256,0,-256,-500,-707,-866,-966,-1000,-966,-866,-707,-500,-256};
    static int[] speedTable={15,18,20,21,26,30};
    static int[] speedTableAlt={15,18,35,22,26,30};
    /**
     * mode is copied from unit.attackMode once, here. spawn runs at once, so bullets exists before
     * the first update or render.
     */
    public EnemyGroup(byte id,Unit entity,GameCanvas g,int xpos,int ypos){
        enemyNumber=id;
        unit=entity;
        game=g;
        finished=false;
        mode=unit.attackMode;
        spawn(xpos,ypos);
    }
    /**
     * Maps a pattern number to a per-tick velocity. Patterns 1-4 are straight shots of 8 px: down,
     * left, up and right. Patterns 5-8 are diagonals of (±5,±5), and 9-16 are shallow angles of
     * (±3,±7) or (±7,±3). Any other pattern, including 0, leaves a bullet that does not move.
     */
    public Bullet createBullet(int pattern,int bx,int by){
        int xv=0;
        int yv=0;
        Bullet b=new Bullet();
        // Every branch below leaves scale at 4.
        int scale=4;
        if(unit.specialAttack==1){
            scale=4;
        }else if(unit.weaponType==15){
        }else if(unit.weaponType==4){
        }else if(unit.weaponType==5){
        }
        // Java integer division truncates toward zero. So -scale*7/5 is -28/5 = -5, and scale*9/5
        // is 36/5 = 7, which keeps the signs symmetric.
        switch(pattern){
            case 1: xv=0; yv=scale*2; break;
            case 2: xv=-scale*2; yv=0; break;
            case 3: xv=0; yv=-scale*2; break;
            case 4: xv=scale*2; yv=0; break;
            case 5: xv=-scale*7/5; yv=-scale*7/5; break;
            case 6: xv=scale*7/5; yv=-scale*7/5; break;
            case 7: xv=-scale*7/5; yv=scale*7/5; break;
            case 8: xv=scale*7/5; yv=scale*7/5; break;
            case 9: xv=-scale*4/5; yv=scale*9/5; break;
            case 10: xv=-scale*9/5; yv=-scale*4/5; break;
            case 11: xv=scale*4/5; yv=-scale*9/5; break;
            case 12: xv=scale*9/5; yv=scale*4/5; break;
            case 13: xv=-scale*9/5; yv=scale*4/5; break;
            case 14: xv=-scale*4/5; yv=-scale*9/5; break;
            case 15: xv=scale*9/5; yv=-scale*4/5; break;
            case 16: xv=scale*4/5; yv=scale*9/5; break;
        }
        b.x=bx;
        b.y=by;
        b.dx=xv;
        b.dy=yv;
        b.power=0;
        // At most 20 steps, so an axis shot travels up to 160 px before it expires.
        b.life=20;
        b.size=0;
        return b;
    }
    /**
     * direction is captured here, and update and render use this copy rather than the unit's
     * current direction. The default 8-slot array is kept only by the debris branch; if no branch
     * matches, all 8 slots stay null.
     */
    private void spawn(int srcx,int srcy){
        direction=unit.direction;
        bullets=new Bullet[8];
        if(mode==-1){
            for(int i=0;i<bullets.length;i++){
                bullets[i]=new Bullet();
                // nextInt() may be negative, so %5 gives an offset of -4..4 and %10 gives -9..9.
                // Each velocity is therefore a multiple of 200 plus 1, from -1799 to 1801.
                bullets[i].x=srcx+GameConstants.random.nextInt()%5;
                bullets[i].y=srcy+GameConstants.random.nextInt()%5;
                bullets[i].dx=(GameConstants.random.nextInt()%10)*200+1;
                bullets[i].dy=(GameConstants.random.nextInt()%10)*200+1;
                bullets[i].power=100;
                bullets[i].life=10;
                // Math.abs(...)%2 is 0 or 1, so each particle is 1 or 2 px square.
                bullets[i].size=1+Math.abs(GameConstants.random.nextInt())%2;
            }
        }else if(unit.specialAttack==1){
            // The burst fires one bullet in each of the 16 patterns from the same point.
            bullets=new Bullet[16];
            for(int i=0;i<bullets.length;i++){
                bullets[i]=createBullet(patternIds[i],srcx,srcy);
            }
        }else if(unit.weaponType==15){
            bullets=new Bullet[1];
            // A single bullet in the unit's direction. render indexes beamImages[direction - 1], so
            // direction is expected to be 1..4.
            bullets[0]=createBullet(direction,srcx,srcy);
        }else if(unit.weaponType==4){
            bullets=new Bullet[3];
            int[] patterns=new int[3];
            switch(direction){
                // Each set is the straight shot plus one angled shot on each side. Example for 1:
                // (-3,7), (0,8), (3,7). Any other direction leaves pattern 0, a bullet that does not
                // move.
                case 1: patterns=new int[]{9,1,16}; break;
                case 2: patterns=new int[]{10,2,13}; break;
                case 3: patterns=new int[]{14,3,11}; break;
                case 4: patterns=new int[]{15,4,12}; break;
            }
            for(int i=0;i<bullets.length;i++){
                bullets[i]=createBullet(patterns[i],srcx,srcy);
            }
        }else if(unit.weaponType==5){
            bullets=new Bullet[8];
            for(int i=0;i<bullets.length;i++){
                bullets[i]=createBullet(patternIds[i],srcx,srcy);
            }
        }
    }
    /**
     * Called once per tick. Each live bullet moves before its hit test, so hits are checked at the
     * new position. count only includes bullets already spent when this pass reaches them, so a
     * bullet that expires now is counted on the next call.
     */
    public void update(){
        if(finished) return;
        ticks++;
        int count=0;
        if(bullets!=null&&bullets.length>0){
            // The label lets the burst branch skip the player checks for the current bullet.
            outer:
            for(int i=0;i<bullets.length;i++){
                if(bullets[i]==null) continue;
                if(bullets[i].life>0){
                    bullets[i].x+=bullets[i].dx;
                    bullets[i].y+=bullets[i].dy;
                    bullets[i].life--;
                    // explosion debris only flies, it hurts nobody
                    if(mode==-1) continue;
                    if(unit.specialAttack==1){
                        // The loop starts at index 1, so the first element of game.units is never
                        // tested by the burst.
                        for(int j=1;j<game.units.size();j++){
                            Unit u=(Unit)game.units.elementAt(j);
                            if(game.isTargetable(u)){
                                // Hits register only while gameState is 11, and the test point is
                                // offset by (-7,-16) from the bullet. A burst bullet is not
                                // expired on a hit, so it can damage the same unit on every tick
                                // it overlaps.
                                if(game.gameState==11&&u.contains(bullets[i].x-7,bullets[i].y-16)){
                                    u.hit=true;
                                    u.damage=5;
                                }
                            }
                            // This check sits outside the targetable test, so a hit flag pending
                            // on any unit in the list is applied here and then cleared. A unit at
                            // zero health or below is moved to state 7.
                            if(u.hit){
                                u.hit=false;
                                u.health-=u.damage;
                                if(u.health<=0){
                                    u.setState((byte)7);
                                }
                            }
                        }
                        // the burst only hits other units, never the player
                        continue outer;
                    }
                    // The beam always tests bullets[0], its only bullet. Damage is 5 plus a
                    // fiftieth of maxHealth; for maxHealth 200 that is 9. Player type 6 takes no
                    // damage.
                    if(unit.weaponType==15){
                        // The beam is tested at three points 14 px apart, horizontally for
                        // directions 1 and 3 and vertically for 2 and 4.
                        int[] xoffs=new int[3];
                        int[] yoffs=new int[3];
                        switch(direction){
                            case 1:
                            case 3:
                                xoffs[0]=bullets[0].x-14;
                                yoffs[0]=bullets[0].y;
                                xoffs[1]=bullets[0].x;
                                yoffs[1]=bullets[0].y;
                                xoffs[2]=bullets[0].x+14;
                                yoffs[2]=bullets[0].y;
                                break;
                            case 2:
                            case 4:
                                xoffs[0]=bullets[0].x;
                                yoffs[0]=bullets[0].y-14;
                                xoffs[1]=bullets[0].x;
                                yoffs[1]=bullets[0].y;
                                xoffs[2]=bullets[0].x;
                                yoffs[2]=bullets[0].y+14;
                                break;
                        }
                        // The break after the first hit stops the beam from damaging the player
                        // more than once. Setting life to 0 ends the beam on the next pass.
                        for(int j=0;j<3;j++){
                            if(game.player.contains(xoffs[j],yoffs[j])){
                                if(game.player.type!=6){
                                    game.player.health-=(5+game.player.maxHealth/50);
                                    bullets[0].life=0;
                                    break;
                                }
                            }
                        }
                    }else if(unit.weaponType==4){
                        // Each spread bullet expires on contact, so it damages the player at most
                        // once.
                        if(game.player.contains(bullets[i].x,bullets[i].y)){
                            if(game.player.type!=6){
                                game.player.health-=(5+game.player.maxHealth/50);
                                bullets[i].life=0;
                            }
                        }
                    }else if(unit.weaponType==5){
                        if(game.player.contains(bullets[i].x,bullets[i].y)){
                            if(game.player.type!=6){
                                game.player.health-=(5+game.player.maxHealth/50);
                                bullets[i].life=0;
                            }
                        }
                    }
                }else{
                    count++;
                }
            }
            // Nulls are skipped without being counted, so this compares spent bullets against
            // every slot.
            if(count>=bullets.length) finished=true;
        }
    }
    /**
     * xv and yv are the view offsets added to world positions. Debris is drawn as red squares of
     * its size; the burst uses a fixed region of the shared sprite sheet, and the other weapons
     * use centred images.
     */
    public void render(Graphics g,int xv,int yv){
        if(bullets==null||finished) return;
        // Any exception while drawing is printed and ends drawing for this frame instead of
        // reaching the caller.
        try{
            for(int i=0;i<bullets.length;i++){
                if(bullets[i]==null) continue;
                if(bullets[i].life>0){
                    if(mode==-1){
                        g.setColor(0xFF0000);
                        g.fillRect(bullets[i].x+xv,bullets[i].y+yv,bullets[i].size,bullets[i].size);
                    }else{
                        if(unit.specialAttack==1){
                            GameCanvas.drawRegion(g,GameCanvas.spriteSheet,(bullets[i].x+xv),(bullets[i].y+yv),109,53,13,32);
                        }else{
                            if(unit.weaponType==15){
                                // Assumes direction is 1..4, since it indexes beamImages from 0.
                                g.drawImage(GameCanvas.beamImages[direction-1],bullets[i].x+xv,bullets[i].y+yv,Graphics.HCENTER|Graphics.VCENTER);
                            }else{
                                if(unit.weaponType==4){
                                    g.drawImage(GameCanvas.spreadShotImage,bullets[i].x+xv,bullets[i].y+yv,Graphics.HCENTER|Graphics.VCENTER);
                                }
                                else{
                                    if(unit.weaponType==5){
                                        g.drawImage(GameCanvas.burstShotImage,bullets[i].x+xv,bullets[i].y+yv,Graphics.HCENTER|Graphics.VCENTER);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
