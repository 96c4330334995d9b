import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The card art, and the loader of every image the program ships under /img.
 */
public class Sprites {
    /** 0-3 pips and 4-7 small suits by suit, 8-10 the court pictures, 11 the ace, 12-13 backs. */
    public static Image[] cardImages;
    public static Image cardBackground, smallCardBackground;
    /** Rank corners: faces for suits 0 and 1, suits for 2 and 3. */
    public static ImageStrip faces, suits;

    /** Loads the card art once; the table screens call it before they draw cards. */
    public static void load() {
        if (cardImages == null) {
            cardImages = images("card", 14);
            cardBackground = image("cardface");
            smallCardBackground = image("cardface_small");
            faces = new ImageStrip(image("faces"), 13);
            suits = new ImageStrip(image("suits"), 13);
        }
    }

    public static Image image(String name) {
        try {
            return Image.createImage("/img/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    /** The images name0 to name(count - 1). */
    public static Image[] images(String name, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = image(name + i);
        }
        return images;
    }
}
