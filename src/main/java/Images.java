import javax.microedition.lcdui.Image;

/**
 * The Mau Binh table's pictures and its title font.
 */
public class Images {
    public static Image timerIcon, markerIcon, bustIcon;
    public static Font titleFont;
}
