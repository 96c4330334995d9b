/**
 * A component used only to hold other components.
 */
public class Container extends Component {

    public Container(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public final void paint() {
        paintSeparator();
    }

    /** A line a container of parts may draw between them; none by default. */
    protected void paintSeparator() {
    }
}
