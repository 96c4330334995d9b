/*
 * Holds static references to the Bai Cao table's fonts and images. Each load method fills a set of
 * them and its free method clears it. The gain, loss and timer fonts come from other classes.
 */
import javax.microedition.lcdui.Image;

/**
 * The Bai Cao table's fonts and pictures, loaded while the table is shown.
 */
public class Resources {
    public static Font smallFont, titleFont, bannerFont;
    public static Image hostIcon, readyIcon;

    public static Font getGainFont() {
        return Fonts.gain;
    }

    public static Font getLossFont() {
        return Fonts.loss;
    }

    public static Font getTimerFont() {
        // This is Images.titleFont, not this class's titleFont.
        return Images.titleFont;
    }

    public static void loadCardImages() {
        Sprites.load();
    }

    public static void freeCardImages() {
        // Freeing only drops the reference that Sprites holds.
        Sprites.cardImages = null;
    }

    public static void loadIconImages() {
        Icons.load();
    }

    public static void freeIconImages() {
        Icons.markers = null;
    }

    public static void loadTableImages() {
        hostIcon = Sprites.image("host");
        readyIcon = Sprites.image("ready");
    }

    public static void freeTableImages() {
        hostIcon = readyIcon = null;
    }
}
