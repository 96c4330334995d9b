import java.util.Hashtable;

/**
 * Pages kept by their address.
 */
public class PageCache extends Hashtable {
}
