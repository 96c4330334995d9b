import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The answer to a ranking request: the ranked players, each with rank, id, name, money, points
 * and picture. They open a list under the chosen category's name.
 */
public final class RankingHandler implements CommandHandler {

    public final void handleCommand(Packet packet) {
        DataInputStream in = packet.getReader();
        Vector players = new Vector();
        try {
            for (int i = in.readByte(); --i >= 0;) {
                Player player = new Player();
                player.rank = in.readInt();
                player.id = in.readInt();
                player.setName(in.readUTF());
                player.setAmount(in.readLong());
                player.setPoints(in.readInt());
                player.iconId = in.readByte();
                player.highlighted = player.id == Session.currentUser.id;
                player.getLabel().label = player.rank + ". " + player.name;
                players.addElement(player);
            }
        } catch (IOException e) {
        }
        MainCanvas.getCurrentScreen().closeDialog();
        new ListScreen(RankingScreen.selectedValue, players).show();
    }

    public final boolean isAcceptCode(byte code) {
        return code == 0;
    }
}
