import javax.microedition.lcdui.Image;

/**
 * A tab of a tab strip: its name, or its picture; the selected tab is drawn bold in its selected
 * colour, or with its selected picture, on its background.
 */
public class TabLabel extends ActionComponent {
    public Font boldFont = Font.create(0, javax.microedition.lcdui.Font.STYLE_BOLD, 0);
    public int selectedForeground = Theme.textColor;
    private Image selectedImage;

    public TabLabel(String text) {
        super(text);
        padding = 4;
        alignment = 3;
        background = Theme.headerBottomColor;
    }

    public TabLabel(Image image) {
        super(image);
    }

    public final void setSelectedImage(Image image) {
        selectedImage = image;
    }

    public final Image getImage() {
        return isSelected() && selectedImage != null ? selectedImage : image;
    }

    private boolean isSelected() {
        return parent instanceof TabList && ((TabList) parent).selectedIndex == parent.indexOf(this);
    }

    public final void paint() {
        Font normal = font;
        int normalColor = foreground;
        if (isSelected()) {
            MainCanvas.graphics.setColor(Theme.selectionFill);
            MainCanvas.graphics.fillRect(0, 0, width, height);
            font = boldFont;
            foreground = selectedForeground;
        }
        super.paint();
        font = normal;
        foreground = normalColor;
    }
}
