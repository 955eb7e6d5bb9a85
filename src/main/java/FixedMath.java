/**
 * Fixed-point arithmetic on ints with 8 fraction bits, for phones without floating point.
 */
public final class FixedMath {

    /**
     * Square root of a positive fixed-point value, as a fixed-point value: sqrt(v / 256) * 256 is
     * the integer root of v * 256, found by Newton's method.
     */
    public static int sqrt(final int value) {
        // The shift is done in long because value << 8 overflows an int above 2^23. For example,
        // 4.0 is 1024, n is 262144, and the root 512 is 2.0.
        final long n = (long) value << 8;
        long root = n;
        // The loop stops once a step no longer shrinks the guess. That leaves the floor root, and
        // 0 returns 0 without dividing.
        long next = (root + 1) >> 1;
        while (next < root) {
            root = next;
            next = (root + n / root) >> 1;
        }
        return (int) root;
    }

    public static int toInt(final int value) {
        // The arithmetic shift floors. 384 (1.5) gives 1, and -1 (-1/256) gives -1.
        return value >> 8;
    }
}
