/**
 * A component used only to hold other components.
 */
public class Container extends Component {

    public Container(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
