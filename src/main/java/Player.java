/*
 * Holds one listed entry: its name, amount and points, plus display text and level progress
 * derived from them. setName, setAmount and setPoints each recompute the derived fields from the
 * value they store. The icons and the label are fetched or created on demand.
 */
import javax.microedition.lcdui.Image;

public class Player implements ListEntry {

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
        // A copy shortened by TextUtil with a limit of 7 is kept in cachedLabel.
        cachedLabel = TextUtil.shorten(s, 7);
    }

    public String name;
    private int points;

    public final void setPoints(int points)
    {
        this.points = points;
        // each tier needs 100 more points than the one before
        int tier = 1;
        int remainingPoints;
        while((remainingPoints = points - tier * 100) >= 0) 
        {
            tier++;
            points = remainingPoints;
        }

        stats.tier = tier;
        stats.tierSize = tier * 100;
        stats.progress = (points * 100) / stats.tierSize;
    }

    public final int getPoints()
    {
        return points;
    }

    public int id;
    public int iconId;

    public Player()
    {
        // status starts at -1 until it is set.
        status = -1;
        stats = new LevelProgress();
        labelCache = null;
    }

    public String toString()
    {
        return name;
    }

    public boolean highlighted;
    public byte status;
    public LevelProgress stats;
    private long amount;
    public int rank;
    public Group group;

    public final void setAmount(long l)
    {
        amount = l;
        // A negative amount is stored as 0 before the text is built.
        if(amount < 0L)
        {
            amount = 0L;
        }
        String s = TextUtil.formatAmount(amount);
        // The short and long texts append different string-table entries to the same formatted
        // amount.
        shortText = new StringBuffer().append(s).append(Strings.get(202)).toString();
        longText = new StringBuffer().append(s).append(" ").append(Strings.get(395)).toString();
    }

    public final void addAmount(long l)
    {
        setAmount(amount + l);
    }

    public final long getAmount()
    {
        return amount;
    }

    public final Image getIcon()
    {
        return Icons.get(id, iconId);
    }

    public final Image getHighlightedIcon()
    {
        // The marker images load on first use; index 3 is returned when highlighted and index 2
        // otherwise.
        if(Icons.markers == null)
        {
            Icons.load();
        }
        if(highlighted)
        {
            return Icons.markers[3];
        } else
        {
            return Icons.markers[2];
        }
    }

    public final String getGroupName()
    {
        // group must be set before this is called.
        return group.name;
    }

    public String shortText;
    public String longText;
    public String description;

    public final String getShortText()
    {
        return shortText;
    }

    public final String getDescription()
    {
        return description;
    }

    public Label labelCache;

    public final Label getLabel()
    {
        // One Label is created on the first call and reused on later calls.
        labelCache = labelCache != null ? labelCache : new Label("");
        return labelCache;
    }

    public String cachedLabel;
    /** What the type-4 table's packets tell of an entry. */
    public int value;
    public boolean visible;
    public byte kind;
    public int count;
    /** The character's look, which picks the wardrobe's pictures. */
    public int look;
}
