/*
 * Builds a QR code matrix from bytes and paints it into a bitmap. create encodes the UTF-8 text
 * through encode, then draws each dark module as a square with a four-module white margin. encode
 * picks the smallest version that fits and packs the mode, count, bytes and padding into data
 * codewords. It adds Reed-Solomon words for each block through reedSolomon and interleaves them.
 * It then draws the finder, alignment, timing, format and version patterns, using bch for the
 * check bits, and fills the remaining cells in zigzag order under mask 0. Until the end, -1 marks
 * a cell not yet set; this is how data placement tells which cells are free.
 */
package com.telnevio.phone.osama.app;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * Draws a QR code (ISO 18004, byte mode, error level L, mask 0, versions 1 to 9, up to 230 bytes
 * of UTF-8) for the settings screen, which has no QR library to lean on.
 */
public final class QrCodeBitmap {
    /** Per version 1..9: data codewords per block, EC codewords per block, number of blocks. */
    public static final int[][] BLOCKS = {{19, 7, 1}, {34, 10, 1}, {55, 15, 1}, {80, 20, 1}, {108, 26, 1},
            {68, 18, 2}, {78, 20, 2}, {97, 24, 2}, {116, 30, 2}};
    /** Per version 1..9: alignment pattern centres. */
    public static final int[][] ALIGN = {{}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}};

    private QrCodeBitmap() {
    }

    /** The code of text as a square bitmap of about size pixels, with a white margin. */
    public static Bitmap create(String text, int size) {
        // Text longer than version 9 can hold makes encode throw IllegalArgumentException, and
        // that exception passes straight up from here.
        boolean[][] m = encode(text.getBytes(StandardCharsets.UTF_8));
        // Adds four quiet modules on each side; version 1 has 21 modules, so n is 29.
        int n = m.length + 8;
        // Uses integer division, so the bitmap is at most size pixels wide. For size 512 and n 29
        // the scale is 17, giving 493 pixels. The max keeps each module at least one pixel when
        // size is smaller than n.
        int scale = Math.max(1, size / n);
        Bitmap bitmap = Bitmap.createBitmap(n * scale, n * scale, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int r = 0; r < m.length; r++) {
            for (int c = 0; c < m.length; c++) {
                if (m[r][c]) {
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) {
                            // The +4 shifts each module past the margin, and the two inner loops
                            // fill a scale-by-scale square for it.
                            bitmap.setPixel((c + 4) * scale + x, (r + 4) * scale + y, Color.BLACK);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /** The module matrix, [row][column], true = dark. */
    public static boolean[][] encode(byte[] data) {
        int version = 1;
        // The +2 reserves two codewords for the 12-bit mode and count header. For example, 17
        // bytes need 19 codewords and fit version 1 (19 codewords), while 18 bytes need 20 and
        // move to version 2 (34).
        while (version <= 9 && BLOCKS[version - 1][0] * BLOCKS[version - 1][2] < data.length + 2) {
            version++;
        }
        if (version > 9) {
            throw new IllegalArgumentException("QR text too long");
        }
        int[] spec = BLOCKS[version - 1];
        int dataLen = spec[0] * spec[2];
        // Mode 0100, 8-bit count, the bytes, terminator, then the pad codewords.
        byte[] codewords = new byte[dataLen];
        int bit = 0;
        bit = put(codewords, bit, 4, 4);
        // The count is 8 bits, which is the byte-mode count width for versions 1 to 9; data.length
        // is at most 230 here, so it fits.
        bit = put(codewords, bit, data.length, 8);
        for (byte b : data) {
            bit = put(codewords, bit, b & 0xFF, 8);
        }
        // Adds the four-bit terminator, clipped so it never runs past the capacity. With 20 bytes
        // on version 2 the header and data take 172 bits, the terminator brings it to 176, and the
        // 12 remaining codewords become pad bytes.
        bit = Math.min(bit + 4, dataLen * 8);
        // Rounds up to the next whole codeword; the bits skipped this way are already zero because
        // the array starts zeroed.
        int pos = (bit + 7) / 8;
        for (int i = 0; pos < dataLen; i++) {
            codewords[pos++] = (byte) (i % 2 == 0 ? 0xEC : 0x11);
        }
        // Each block gets its Reed-Solomon words; then data and EC words are interleaved.
        int blocks = spec[2];
        int ecLen = spec[1];
        byte[][] ec = new byte[blocks][];
        for (int b = 0; b < blocks; b++) {
            byte[] block = new byte[spec[0]];
            System.arraycopy(codewords, b * spec[0], block, 0, spec[0]);
            // Each block's error-correction words depend only on that block's data codewords.
            ec[b] = reedSolomon(block, ecLen);
        }
        byte[] all = new byte[(spec[0] + ecLen) * blocks];
        int k = 0;
        // All blocks of a version have the same length in BLOCKS, so plain round-robin works. For
        // two blocks the order is block0[0], block1[0], block0[1], and so on, and the EC words
        // follow in the same pattern.
        for (int i = 0; i < spec[0]; i++) {
            for (int b = 0; b < blocks; b++) {
                all[k++] = codewords[b * spec[0] + i];
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (int b = 0; b < blocks; b++) {
                all[k++] = ec[b][i];
            }
        }

        int n = 17 + 4 * version;
        int[][] m = new int[n][n];
        for (int[] row : m) {
            java.util.Arrays.fill(row, -1);
        }
        // The three finders come first so the alignment check below can see which centres they
        // already cover.
        finder(m, 0, 0);
        finder(m, 0, n - 7);
        finder(m, n - 7, 0);
        // This is the single dark module that always sits beside the lower-left finder.
        m[n - 8][8] = 1;
        int[] centres = ALIGN[version - 1];
        for (int r : centres) {
            for (int c : centres) {
                // Skips any alignment centre already taken by a finder, which in practice leaves
                // out the three corner positions.
                if (m[r][c] == -1) {
                    for (int dr = -2; dr <= 2; dr++) {
                        for (int dc = -2; dc <= 2; dc++) {
                            // Chebyshev distance 1 from the centre is the light ring; the centre
                            // and the outer ring at distance 2 are dark.
                            m[r + dr][c + dc] = Math.max(Math.abs(dr), Math.abs(dc)) == 1 ? 0 : 1;
                        }
                    }
                }
            }
        }
        // Fills row 6 and column 6 between the finders; even indices are dark, and cells already
        // set by alignment patterns stay as they are.
        for (int i = 8; i < n - 8; i++) {
            if (m[6][i] == -1) {
                m[6][i] = (i + 1) % 2;
            }
            if (m[i][6] == -1) {
                m[i][6] = (i + 1) % 2;
            }
        }
        // Format: level L (01), mask 0, BCH(15,5), masked with 0x5412.
        int format = ((8 << 10) | bch(8, 0x537)) ^ 0x5412;
        // Format bits 0 to 14 around the top-left finder, stepping over row 6 and column 6, which
        // hold the timing pattern.
        int[][] first = {{0, 8}, {1, 8}, {2, 8}, {3, 8}, {4, 8}, {5, 8}, {7, 8}, {8, 8}, {8, 7}, {8, 5}, {8, 4}, {8, 3}, {8, 2}, {8, 1}, {8, 0}};
        for (int i = 0; i < 15; i++) {
            int v = (format >> i) & 1;
            m[first[i][0]][first[i][1]] = v;
            // The second copy goes in two parts: bits 0 to 7 run leftward along row 8 from the
            // right edge, and bits 8 to 14 run down column 8 near the bottom.
            if (i < 8) {
                m[8][n - 1 - i] = v;
            } else {
                m[n - 7 + (i - 8)][8] = v;
            }
        }
        if (version >= 7) {
            // This applies only to versions 7 to 9. The 6-bit version plus a 12-bit remainder
            // gives the 18 bits, laid out as two mirrored 6-by-3 blocks beside the top-right and
            // bottom-left finders.
            int info = (version << 12) | bch(version, 0x1F25);
            for (int i = 0; i < 18; i++) {
                int v = (info >> i) & 1;
                m[n - 11 + i % 3][i / 3] = v;
                m[i / 3][n - 11 + i % 3] = v;
            }
        }
        // Data in two-column zigzags from the bottom right, skipping the timing column.
        int index = 0;
        int dir = -1;
        int row = n - 1;
        // Each pass covers a two-column strip. At column 6 the strip moves one column left so the
        // vertical timing line is never part of it.
        for (int col = n - 1; col > 0; col -= 2) {
            if (col == 6) {
                col--;
            }
            for (; row >= 0 && row < n; row += dir) {
                for (int i = 0; i < 2; i++) {
                    int c = col - i;
                    // Cells that already hold a function pattern are skipped without taking a data
                    // bit.
                    if (m[row][c] != -1) {
                        continue;
                    }
                    int v = 0;
                    // After the last codeword the remaining free cells get 0 bits, which the mask
                    // still flips.
                    if (index < all.length * 8) {
                        v = (all[index / 8] >> (7 - index % 8)) & 1;
                        index++;
                    }
                    // Mask 0 inverts every cell whose row plus column is even; only data cells
                    // pass through here.
                    if ((row + c) % 2 == 0) {
                        v ^= 1;
                    }
                    m[row][c] = v;
                }
            }
            dir = -dir;
            // After a strip the row has stepped one past the edge (-1 or n), so stepping once in
            // the new direction brings it back inside.
            row += dir;
        }
        boolean[][] out = new boolean[n][n];
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                out[r][c] = m[r][c] == 1;
            }
        }
        return out;
    }

    /** A finder pattern with its white separator, top-left corner at (r, c). */
    public static void finder(int[][] m, int r, int c) {
        for (int dr = -1; dr <= 7; dr++) {
            for (int dc = -1; dc <= 7; dc++) {
                int rr = r + dr;
                int cc = c + dc;
                if (rr < 0 || cc < 0 || rr >= m.length || cc >= m.length) {
                    continue;
                }
                // Chebyshev distance from the pattern centre, offset (3,3). Distances 0 and 1 form
                // the dark 3x3 core, 2 is the light ring, 3 is the dark border and 4 is the light
                // separator. Cells outside the matrix are clipped.
                int d = Math.max(Math.abs(dr - 3), Math.abs(dc - 3));
                m[rr][cc] = d == 2 || d == 4 ? 0 : 1;
            }
        }
    }

    /**
     * Writes the low bits of value into out, most significant bit first, starting at bit offset
     * bit, and returns the next offset. It only ORs bits in, so out must start zeroed; for
     * example, put(out, 0, 4, 4) sets out[0] to 0x40.
     */
    public static int put(byte[] out, int bit, int value, int bits) {
        for (int i = bits - 1; i >= 0; i--, bit++) {
            if (((value >> i) & 1) != 0) {
                out[bit / 8] |= (byte) (0x80 >> (bit % 8));
            }
        }
        return bit;
    }

    /** The BCH check bits of value for the generator poly. */
    public static int bch(int value, int poly) {
        // polyBits is the degree of poly: 10 for 0x537 and 12 for 0x1F25.
        int polyBits = 31 - Integer.numberOfLeadingZeros(poly);
        int v = value << polyBits;
        // Polynomial long division over GF(2): it XORs a shifted poly under the top set bit until
        // the degree drops below polyBits. What is left is the remainder that the callers append
        // after value.
        while (31 - Integer.numberOfLeadingZeros(v) >= polyBits) {
            v ^= poly << (31 - Integer.numberOfLeadingZeros(v) - polyBits);
        }
        return v;
    }

    /** The ecLen Reed-Solomon words of data over GF(256) with poly 0x11D. */
    public static byte[] reedSolomon(byte[] data, int ecLen) {
        // exp has 512 entries so a sum of two logarithms, at most 254 + 254, can index it without
        // taking it modulo 255.
        int[] exp = new int[512];
        int[] log = new int[256];
        int x = 1;
        for (int i = 0; i < 255; i++) {
            exp[i] = x;
            log[x] = i;
            x <<= 1;
            if (x >= 256) {
                x ^= 0x11D;
            }
        }
        for (int i = 255; i < 512; i++) {
            exp[i] = exp[i - 255];
        }
        // Generator: product of (x - a^i), i = 0..ecLen-1, highest term first.
        int[] gen = {1};
        for (int i = 0; i < ecLen; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                // Multiplies gen by (x + a^i); in GF(256) subtraction is XOR. The new polynomial
                // has one more coefficient, so gen ends with ecLen + 1 terms and a leading 1.
                next[j] ^= gen[j];
                if (gen[j] != 0) {
                    next[j + 1] ^= exp[log[gen[j]] + i];
                }
            }
            gen = next;
        }
        int[] rem = new int[ecLen];
        for (byte b : data) {
            // Shift-register division: each data byte combined with the leading remainder word
            // gives the multiple of the generator to subtract. After the last byte, rem holds the
            // ecLen check words.
            int factor = (b & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, ecLen - 1);
            rem[ecLen - 1] = 0;
            if (factor != 0) {
                for (int j = 0; j < ecLen; j++) {
                    if (gen[j + 1] != 0) {
                        rem[j] ^= exp[log[gen[j + 1]] + log[factor]];
                    }
                }
            }
        }
        byte[] out = new byte[ecLen];
        for (int i = 0; i < ecLen; i++) {
            out[i] = (byte) rem[i];
        }
        return out;
    }
}
