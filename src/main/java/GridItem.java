/**
 * An item of the wardrobe: its picture, label and price, whether it is worn, and its price as text
 * once it has been drawn.
 */
public final class GridItem {
    public int iconIndex;
    public String label;
    public boolean marked;
    public int price;
    public String priceText;
}
