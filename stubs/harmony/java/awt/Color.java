/*
 * Stand-in for harmony.java.awt.Color, the colour type of an Android port of iText. The iText
 * served here (com.lowagie:itext:2.1.7) takes java.awt.Color, so this extends it; the constants
 * the PDF code uses (white, black, WHITE, BLACK, LIGHT_GRAY) are java.awt.Color's own.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    // No caller builds one; only the inherited constants are used.
    private Color(int r, int g, int b) {
        super(r, g, b);
    }
}
