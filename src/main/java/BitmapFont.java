/*
 * Loads a bitmap font from a resource of per-character glyph records followed by a PNG image, and
 * draws text by showing one glyph-sized window of that image at a time. drawString turns a MIDP
 * anchor into a top-left origin using measureWidth and lineHeight; drawGlyphs then clips to each
 * glyph box in turn, draws the shifted image, and restores the caller's clip at the end.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Reads 6-byte records (character code, then five glyph values) until the PNG signature 137 80
     * 78 71 appears; a repeated code replaces the earlier record. A missing resource or a file
     * without the signature fails, and the Throwable catch rethrows that failure unchanged.
     */
    private BitmapFont(String s, int i) {
        try {
            spacing = 1;
            int j = 0;
            lineHeight = i;
            InputStream inputstream = getClass().getResourceAsStream(s);
            if (inputstream == null) {
                throw new IOException();
            }
            int k = 0;
            try {
                k = inputstream.available();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
            byte abyte0[] = new byte[k];
            try {
                inputstream.read(abyte0);
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
            try {
                inputstream.close();
            } catch (IOException ioexception2) {
                ioexception2.printStackTrace();
            }
            glyphs = new int[256][];
            int l = 0;
            // 6-byte glyph entries precede the embedded PNG image
            do {
                if ((abyte0[l] & 0xff) == 137 && (abyte0[l + 1] & 0xff) == 80 && (abyte0[l + 2] & 0xff) == 78 && (abyte0[l + 3] & 0xff) == 71) {
                    byte abyte1[] = new byte[k - l];
                    System.arraycopy(abyte0, l, abyte1, 0, k - l);
                    image = Image.createImage(abyte1, 0, abyte1.length);
                    return;
                }
                j = abyte0[l] & 0xff;
                glyphs[j] = new int[5];
                glyphs[j][0] = abyte0[l + 1] & 0xff;
                glyphs[j][1] = abyte0[l + 2] & 0xff;
                glyphs[j][2] = abyte0[l + 3] & 0xff;
                glyphs[j][3] = abyte0[l + 4] & 0xff;
                glyphs[j][4] = abyte0[l + 5] & 0xff;
                l += 6;
            } while (true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static BitmapFont load(String s, int i) {
        return new BitmapFont(s, i);
    }

    /**
     * Anchor k needs exactly one of RIGHT, LEFT or HCENTER (8, 4, 1) and one of TOP, BOTTOM or
     * VCENTER (16, 32, 2); any other mix, or a null graphics or string, draws nothing and returns
     * quietly.
     */
    public final void drawString(Graphics graphics, String s, int i, int j, int k) {
        int l = spacing;
        try {
            switch (k & 8 | k & 4 | k & 1) {
                case 1:
                case 4:
                case 8:
                    switch (k & 0x10 | k & 0x20 | k & 2) {
                        case 2:
                        case 16:
                        case 32:
                            // For anchor 17 (TOP|HCENTER) and a 40 px wide string, x moves left by
                            // 20; for 40 (BOTTOM|RIGHT), x moves left by the full width and y
                            // moves up by lineHeight.
                            i += (k & 8) == 0 ? (k & 1) == 0 ? 0 : -(measureWidth(s) >> 1) : -measureWidth(s);
                            j += (k & 0x20) == 0 ? (k & 2) == 0 ? 0 : -(lineHeight >> 1) : -lineHeight;
                            drawGlyphs(graphics, s, i, j, l);
                            break;

                        default:
                            throw new IllegalArgumentException();
                    }
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException _ex) {
            return;
        } catch (NullPointerException _ex) {
            return;
        }
    }

    private void drawGlyphs(Graphics graphics, String s, int i, int j, int k) {
        int ai[] = new int[4];
        ai[0] = graphics.getClipX();
        ai[1] = graphics.getClipY();
        ai[2] = graphics.getClipWidth();
        ai[3] = graphics.getClipHeight();
        int l = 0;
        int i1 = 0;
        do {
            if (i1 >= s.length()) {
                break;
            }
            int j1 = s.charAt(i1) & 0x7fffffff;
            // A character with no glyph record throws NullPointerException on its glyphs row and
            // is skipped without advancing x.
            try {
                // Curly quotes and the en dash map to their ASCII forms; other characters above
                // 255 are skipped.
                if (j1 > 255) {
                    if (j1 == 8217) {
                        j1 = 39;
                    } else if (j1 == 8211) {
                        j1 = 45;
                    } else if (j1 == 8220) {
                        j1 = 34;
                    } else if (j1 == 8221) {
                        j1 = 34;
                    } else {
                        i1++;
                        continue;
                    }
                }
                // The 5 px are added before glyph 32 is looked up, so a font without a space glyph
                // still advances by them.
                if (j1 == 32) {
                    l += 5;
                }
                int ai1[] = new int[4];
                // Each edge is the tighter of the saved clip and the glyph box at (i+l,
                // j+glyphs[4]), which is glyphs[2] wide and glyphs[3] high.
                ai1[0] = ai[0] > i + l ? ai[0] : i + l;
                ai1[1] = ai[1] > j + glyphs[j1][4] ? ai[1] : j + glyphs[j1][4];
                ai1[2] = ai[0] + ai[2] < i + l + glyphs[j1][2] ? ai[0] + ai[2] : i + l + glyphs[j1][2];
                ai1[2] -= ai1[0];
                ai1[3] = ai[1] + ai[3] < j + glyphs[j1][4] + glyphs[j1][3] ? ai[1] + ai[3] : j + glyphs[j1][4] + glyphs[j1][3];
                ai1[3] -= ai1[1];
                graphics.setClip(ai1[0], ai1[1], ai1[2], ai1[3]);
                // Shifting by the glyph's source x and y puts that source point at the box corner:
                // a glyph at source x 30 drawn at x 100 places the image at x 70.
                graphics.drawImage(image, i + l - glyphs[j1][0], (j + -glyphs[j1][1]) + glyphs[j1][4], 20);
                l += glyphs[j1][2] + k;
            } catch (NullPointerException _ex) {
            }
            i1++;
        } while (true);
        graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
    }

    /**
     * Sums glyph width plus spacing, counting a space as 3, then drops the last spacing: widths 7
     * and 8 give 16, an empty string gives -1, and any character above 127 returns lineHeight
     * instead.
     */
    private int measureWidth(String s) {
        int i = 0;
        for (int j = 0; j < s.length(); j++) {
            try {
                if ((s.charAt(j) & 0x7fffffff) <= 127) {
                    if (s.charAt(j) == ' ') {
                        i += 3 + spacing;
                    } else {
                        i += glyphs[s.charAt(j) & 0x7fffffff][2] + spacing;
                    }
                } else {
                    return lineHeight;
                }
            } catch (NullPointerException _ex) {
            }
        }

        return i - spacing;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private Image image;
    /**
     * Rows indexed by character code hold source x, source y, width, height and vertical offset;
     * codes absent from the file stay null.
     */
    private int glyphs[][];
    private int spacing;
    private int lineHeight;
}
