import javax.microedition.lcdui.Image;

/**
 * Player pictures: the avatars by icon number, and the seat markers (2 waiting, 3 ready).
 */
public class Icons {
    public static Image[] markers;
    private static Image[] avatars;

    public static void load() {
        markers = Sprites.images("marker", 4);
    }

    /** The player's avatar: the program's own pictures, chosen by the icon number. */
    public static Image get(int playerId, int iconId) {
        if (avatars == null) {
            avatars = Sprites.images("avatar", 6);
        }
        return avatars[Math.abs(iconId) % avatars.length];
    }
}
