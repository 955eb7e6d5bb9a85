import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The frames and animations of one sheet, read from a .dat resource:
 * a byte frame count, then per frame four big-endian shorts x, y, width and height of its
 * rectangle in the sheet; a byte animation count, then per animation a byte part count and per
 * part two bytes, the frame id and the extra ticks it holds.
 */
public final class Animation {

    private int[][] frames;
    int[][] frameParts;
    int[] partCounts;

    public void load(final DataInputStream in) {
        try {
            // The frame count is read as an unsigned byte, so a sheet holds 0 to 255 frames. Each
            // row is x, y, width, height as signed shorts.
            frames = new int[in.readUnsignedByte()][4];
            for (int i = 0; i < frames.length; i++) {
                for (int j = 0; j < 4; j++) {
                    frames[i][j] = in.readShort();
                }
            }
            final int count = in.readUnsignedByte();
            frameParts = new int[count][];
            partCounts = new int[count];
            for (int i = 0; i < count; i++) {
                partCounts[i] = in.readUnsignedByte();
                // Each part takes two entries, the frame id then its extra ticks, so 3 parts make
                // a row of 6.
                frameParts[i] = new int[partCounts[i] << 1];
                for (int j = 0; j < frameParts[i].length; j++) {
                    frameParts[i][j] = in.readUnsignedByte();
                }
            }
            // load closes the stream it is given, so the caller must not read it afterwards.
            in.close();
        } catch (IOException e) {
            // Any read failure, including a truncated file, stops loading; only the exception's
            // text is kept.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Draws a frame standing on bottomY: its left edge at x, or with facing -1 mirrored with its
     * right edge at x.
     */
    public void drawFrame(final Graphics g, final Image image, final int x, final int bottomY, final int frame, final int facing) {
        final int[] rect = frames[frame];
        // Mirrored, the frame spans x - width to x. For example, width 20 at x 100 draws from 80
        // to 100.
        final int left = (facing == -1) ? x - rect[2] : x;
        final int top = bottomY - rect[3];
        // The clip stays at this frame's rectangle after the call, so later drawing must set its
        // own clip.
        g.setClip(left, top, rect[2], rect[3]);
        g.drawRegion(image, rect[0], rect[1], rect[2], rect[3], (facing == -1) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, left, top, Graphics.TOP | Graphics.LEFT);
    }
}
