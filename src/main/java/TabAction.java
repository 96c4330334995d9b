/**
 * A tab's action: it becomes the strip's chosen tab, and the strip's listener is told.
 */
public final class TabAction implements EventHandler {
    private final MenuPanel panel;
    private final ActionComponent tab;

    public TabAction(MenuPanel panel, ActionComponent tab) {
        this.panel = panel;
        this.tab = tab;
    }

    public final void onCommand(Object event) {
        TabList tabs = panel.itemList;
        tabs.selectedIndex = tabs.indexOf(tab);
        tabs.listener.onCommand(new Object[] { null, new Integer(tabs.selectedIndex) });
    }
}
