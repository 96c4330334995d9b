/**
 * The wardrobe's requests: the items, and a choice for an item, which the server answers by
 * marking the item or, for -1, clearing it.
 */
public final class ShopActions {

    /** The waiting message of an earlier choice goes. */
    public static void reset() {
        Dialogs.setWaiting(false);
    }

    public static void select(int group, int index, int value) {
        Dialogs.setWaiting(true);
        Packet packet = new Packet(Network.SHOP_SELECT);
        packet.writeByte(group);
        packet.writeInt(index);
        packet.writeByte(value);
        Network.connection.send(packet);
    }

    /** The character's look and the items of each category; they open the wardrobe. */
    static void open() {
        Network.connection.send(new Packet(Network.WARDROBE));
    }
}
