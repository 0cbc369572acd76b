/*
 * Each entry is built once in the static table; its constructor stores the sizes and derives
 * totalCodewords from the error-correction groups, so the table holds no totals. EcBlocks holds
 * the per-block error codeword count shared by its groups, and each EcBlock gives a group's block
 * count and data codewords per block. All fields are final.
 */
package app.qr;

/**
 * Fixed table of symbol sizes indexed by versionNumber - 1. Each entry holds the symbol size and
 * the data region size (rows and columns) and its error-correction block layout.
 */
public final class QrVersion {

    public final int symbolSizeColumns;

    @Override
    public String toString() {
        return String.valueOf(this.versionNumber);
    }

    public final int symbolSizeRows;

    public final EcBlocks ecBlocks;

    /**
     * Entries 1 to 24 are square (equal symbolSizeRows and symbolSizeColumns). Entries 25 to 30
     * are not.
     */
    public static final QrVersion[] VERSIONS = {new QrVersion(1, 10, 10, 8, 8, new EcBlocks(5, new EcBlock(1, 3))),
            new QrVersion(2, 12, 12, 10, 10, new EcBlocks(7, new EcBlock(1, 5))),
            new QrVersion(3, 14, 14, 12, 12, new EcBlocks(10, new EcBlock(1, 8))),
            new QrVersion(4, 16, 16, 14, 14, new EcBlocks(12, new EcBlock(1, 12))),
            new QrVersion(5, 18, 18, 16, 16, new EcBlocks(14, new EcBlock(1, 18))),
            new QrVersion(6, 20, 20, 18, 18, new EcBlocks(18, new EcBlock(1, 22))),
            new QrVersion(7, 22, 22, 20, 20, new EcBlocks(20, new EcBlock(1, 30))),
            new QrVersion(8, 24, 24, 22, 22, new EcBlocks(24, new EcBlock(1, 36))),
            new QrVersion(9, 26, 26, 24, 24, new EcBlocks(28, new EcBlock(1, 44))),
            new QrVersion(10, 32, 32, 14, 14, new EcBlocks(36, new EcBlock(1, 62))),
            new QrVersion(11, 36, 36, 16, 16, new EcBlocks(42, new EcBlock(1, 86))),
            new QrVersion(12, 40, 40, 18, 18, new EcBlocks(48, new EcBlock(1, 114))),
            new QrVersion(13, 44, 44, 20, 20, new EcBlocks(56, new EcBlock(1, 144))),
            new QrVersion(14, 48, 48, 22, 22, new EcBlocks(68, new EcBlock(1, 174))),
            new QrVersion(15, 52, 52, 24, 24, new EcBlocks(42, new EcBlock(2, 102))),
            new QrVersion(16, 64, 64, 14, 14, new EcBlocks(56, new EcBlock(2, 140))),
            new QrVersion(17, 72, 72, 16, 16, new EcBlocks(36, new EcBlock(4, 92))),
            new QrVersion(18, 80, 80, 18, 18, new EcBlocks(48, new EcBlock(4, 114))),
            new QrVersion(19, 88, 88, 20, 20, new EcBlocks(56, new EcBlock(4, 144))),
            new QrVersion(20, 96, 96, 22, 22, new EcBlocks(68, new EcBlock(4, 174))),
            new QrVersion(21, 104, 104, 24, 24, new EcBlocks(56, new EcBlock(6, 136))),
            new QrVersion(22, 120, 120, 18, 18, new EcBlocks(68, new EcBlock(6, 175))),
            new QrVersion(23, 132, 132, 20, 20, new EcBlocks(62, new EcBlock(8, 163))),
            new QrVersion(24, 144, 144, 22, 22, new EcBlocks(new EcBlock(8, 156), new EcBlock(2, 155))),
            new QrVersion(25, 8, 18, 6, 16, new EcBlocks(7, new EcBlock(1, 5))),
            new QrVersion(26, 8, 32, 6, 14, new EcBlocks(11, new EcBlock(1, 10))),
            new QrVersion(27, 12, 26, 10, 24, new EcBlocks(14, new EcBlock(1, 16))),
            new QrVersion(28, 12, 36, 10, 16, new EcBlocks(18, new EcBlock(1, 22))),
            new QrVersion(29, 16, 36, 14, 16, new EcBlocks(24, new EcBlock(1, 32))),
            new QrVersion(30, 16, 48, 14, 22, new EcBlocks(28, new EcBlock(1, 49)))};

    /**
     * Stored as given; entry 10 pairs a 32 by 32 symbol with a 14 by 14 data region, and no code
     * here derives one size from the other.
     */
    public final int dataRegionSizeColumns;
    public final int dataRegionSizeRows;

    /**
     * Arguments go rows before columns, so entry 25 (8, 18, 6, 16) is 8 rows by 18 columns with a
     * 6 by 16 data region.
     */
    public QrVersion(int versionNumber, int symbolSizeRows, int symbolSizeColumns, int dataRegionSizeRows, int dataRegionSizeColumns, EcBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.symbolSizeRows = symbolSizeRows;
        this.symbolSizeColumns = symbolSizeColumns;
        this.dataRegionSizeRows = dataRegionSizeRows;
        this.dataRegionSizeColumns = dataRegionSizeColumns;
        this.ecBlocks = ecBlocks;

        // Sum of count * (dataCodewords + ecCodewords) over the groups. Version 1: 1*(3+5)=8.
        // Version 15: 2*(102+42)=288. Version 24: 8*(156+62)+2*(155+62)=2178.
        int total = 0;
        for (EcBlock block : ecBlocks.blocks) {
            total += block.count * (block.dataCodewords + ecBlocks.ecCodewords);
        }
        this.totalCodewords = total;
    }

    /**
     * Set once in the constructor; entry 25 gives 1*(5+7)=12 and entry 10 gives 1*(62+36)=98.
     */
    public final int totalCodewords;
    public final int versionNumber;

    /**
     * Error layout for one entry: the shared ecCodewords plus one or two block groups.
     */
    public static final class EcBlocks {

        /**
         * Error-correction codewords per block, added to each group's dataCodewords when the total
         * is summed.
         */
        public final int ecCodewords;
        /**
         * Read by the QrVersion constructor in array order; the order does not change the sum.
         */
        public final EcBlock[] blocks;

        /**
         * One group: entry 15, for example, passes 42 and one group of 2 blocks with 102 data
         * codewords each.
         */
        public EcBlocks(int ecCodewords, EcBlock ecBlock1) {
            this.ecCodewords = ecCodewords;
            this.blocks = new EcBlock[]{ecBlock1};
        }

        /**
         * The two-group form fixes ecCodewords at 62. In the table only version 24 uses it.
         */
        public EcBlocks(EcBlock ecBlock1, EcBlock ecBlock2) {
            this.ecCodewords = 62;
            this.blocks = new EcBlock[]{ecBlock1, ecBlock2};
        }
    }

    public static final class EcBlock {

        /**
         * Data codewords in each block of this group, before the error codewords are added.
         */
        public final int dataCodewords;

        public EcBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        /**
         * Block count in the group; it multiplies the per-block size, so 8 blocks of 156+62 give
         * 1744 of entry 24's 2178.
         */
        public final int count;
    }

}
