package com.lanrobex.office.pattern;

/**
 * The preset patterns of two-colour pattern fills, as DrawingML names them.
 */
public enum FormatKind {
    pct5, pct10, pct20, pct25, pct30, pct40, pct50, pct60, pct70, pct75, pct80, pct90, horz, vert, ltHorz, ltVert,
    dkHorz, dkVert, narHorz, narVert, dashHorz, dashVert, cross, dnDiag, upDiag, ltDnDiag, ltUpDiag, dkDnDiag,
    dkUpDiag, wdDnDiag, wdUpDiag, dashDnDiag, dashUpDiag, diagCross, smCheck, lgCheck, smGrid, lgGrid, dotGrid,
    smConfetti, lgConfetti, horzBrick, diagBrick, solidDmnd, openDmnd, dotDmnd, plaid, sphere, weave, divot, shingle,
    wave, trellis, zigZag;

    /**
     * The pattern's 8x8 pixels: byte i is row i from the top, bit j of it the pixel in column j,
     * set where the foreground shows.
     */
    public long pixelBits;

    /**
     * The start of a 94-byte 1-bit DIB file of 8x8 pixels: file and info headers and a palette
     * of black and white; the 32 bytes of rows follow.
     */
    public static final byte[] template = { 'B', 'M', 94, 0, 0, 0, 0, 0, 0, 0, 62, 0, 0, 0, 40, 0, 0, 0, 8, 0,
            0, 0, 8, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0,
            0, 0, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, 0 };

    static {
        long[] bits = {
            0x0000001000000001L, 0x0010000100100001L, 0x0044001100440011L, 0x4411441144114411L,
            0x2055025520550255L, 0x8855AA558855AA55L, 0xAA55AA55AA55AA55L, 0x77AA55AA77AA55AAL,
            0xDFAAFDAADFAAFDAAL, 0xBBEEBBEEBBEEBBEEL, 0xFFBBFFEEFFBBFFEEL, 0xFFEFFFFEFFEFFFFEL,
            0x000000FF000000FFL, 0x1111111111111111L, 0x00000000000000FFL, 0x0101010101010101L,
            0x0000FFFF0000FFFFL, 0x3333333333333333L, 0x00FF00FF00FF00FFL, 0x5555555555555555L,
            0x000000F00000000FL, 0x1010101001010101L, 0x08080808080808FFL, 0x8844221188442211L,
            0x1122448811224488L, 0x8040201008040201L, 0x0102040810204080L, 0x99CC663399CC6633L,
            0x993366CC993366CCL, 0x83C1E070381C0E07L, 0xC183070E1C3870E0L, 0x0040201000040201L,
            0x0001020400102040L, 0x8142241818244281L, 0xCCCC3333CCCC3333L, 0xF0F0F0F00F0F0F0FL,
            0x111111FF111111FFL, 0x01010101010101FFL, 0x0001000100010055L, 0x2004800840021001L,
            0xC303300CCCC03303L, 0x101010FF010101FFL, 0x8142241808040201L, 0x0010387CFE7C3810L,
            0x0010284482442810L, 0x0044000100440010L, 0x0F0F0F0FAA55AA55L, 0x3C7EE7C3C3E77E3CL,
            0x5122148845225488L, 0x4020400004080400L, 0x0101020C30488403L, 0x03A4180003A41800L,
            0x99FF66FF99FF66FFL, 0x1824428118244281L,
        };
        for (FormatKind kind : values()) {
            kind.pixelBits = bits[kind.ordinal()];
        }
    }
}
