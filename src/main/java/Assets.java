import javax.microedition.lcdui.Image;

/**
 * The wardrobe's pictures: an icon set per category, indexed by the character's look and then by
 * the item's icon; the worn mark; the label and price fonts.
 */
public class Assets {
    public static Image[][] primaryIcons, secondaryIcons, tertiaryIcons;
    public static Image markIcon;
    public static Font labelFont, smallFont;

    /** Loads the pictures once, for the looks and icons there are. */
    public static void load() {
        if (primaryIcons == null) {
            primaryIcons = icons("shirt");
            secondaryIcons = icons("trousers");
            tertiaryIcons = icons("hat");
            markIcon = Sprites.image("mark");
        }
    }

    private static Image[][] icons(String set) {
        return new Image[][] { Sprites.images(set + "0_", 3), Sprites.images(set + "1_", 3) };
    }
}
