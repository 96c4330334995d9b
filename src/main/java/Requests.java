/**
 * The rankings' requests to the server. An entry's details come back to the handler that asked
 * for them.
 */
public final class Requests {
    private static Player asked;
    private static EventHandler detailsHandler;

    /** The ranking categories; they open the rankings screen when they come. */
    public static void requestCategories() {
        Network.connection.send(new Packet(Network.RANK_CATEGORIES));
    }

    /** A page of the top players. */
    public static void requestTopRanking(int page) {
        Packet packet = new Packet(Network.RANKING_TOP);
        packet.writeInt(page);
        Network.connection.send(packet);
    }

    /** A page of the players of a category. */
    public static void requestRanking(int page, byte category) {
        Packet packet = new Packet(Network.RANKING);
        packet.writeByte(category);
        packet.writeInt(page);
        Network.connection.send(packet);
    }

    public static void requestDetails(Player player, EventHandler handler) {
        asked = player;
        detailsHandler = handler;
        Packet packet = new Packet(Network.DETAILS);
        packet.writeInt(player.id);
        Network.connection.send(packet);
    }

    /** The details of a player: they become its description, and the handler is told. */
    static void detailsArrived(int playerId, String description) {
        if (asked != null && asked.id == playerId) {
            asked.description = description;
            detailsHandler.onCommand(new Object[] { null, asked });
        }
    }
}
