/**
 * Shows the body of the tab chosen in a MenuPanel's tab strip, and hides the others.
 */
public final class TabListListener implements EventHandler {
    private final MenuPanel panel;

    public TabListListener(MenuPanel panel) {
        this.panel = panel;
    }

    public final void onCommand(Object event) {
        int index = ((Integer) ((Object[]) event)[1]).intValue();
        panel.body.setActive(true);
        for (int i = 0; i < panel.body.count(); i++) {
            panel.body.getChild(i).setActive(i == index);
        }
    }
}
