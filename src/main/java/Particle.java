/**
 * One particle of an Explosion: its position, its step per tick, and its age against its
 * lifetime.
 */
public final class Particle {

    int x;
    int y;
    int dx;
    int dy;
    int age;
    int lifetime;
    boolean finished;

    public Particle(final int x, final int y, final int dx, final int dy, final int lifetime) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        // age and finished keep their defaults, 0 and false, so a new particle starts fresh.
        this.lifetime = lifetime;
    }
}
