/*
 * Routes incoming table events to the object in Game.listener, which must be a Table or each cast
 * throws ClassCastException. The relay methods take a table id and seat and pass the event on only
 * when both equal the Table's current values, dropping anything else without error. The forward
 * methods hand their data straight to the Table with no such check. relayDeal alone also touches
 * the current screen before checking.
 */
import java.util.Vector;

/**
 * Holds no state; each call reads Game.listener again, so a listener replaced between calls takes
 * effect at once.
 */
public final class GameRelay {

    public final void relayMessage(byte tableId, byte seat, Player player, byte action, byte reserved) {
		// A message meant for another table or seat is ignored silently.
		if(((Table)Game.listener).tableId == tableId && ((Table)Game.listener).seat == seat) {
			((Table)Game.listener).applyMessage(player, action);
		}

    }

    public final void relayVectorPair(byte tableId, byte seat, Vector items, Vector actions, byte kind, boolean flag) {
		if(((Table)Game.listener).tableId == tableId && ((Table)Game.listener).seat == seat) {
			((Table)Game.listener).applyPair(items, actions, kind, flag);
		}

    }

    public final void relayPlacement(byte tableId, byte seat, byte kind, int first, int second, int third, int fourth) {
		// The comparisons are swapped relative to the first two methods; the outcome is the same.
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyPlacement(kind, first, second, third, fourth);
		}

    }

    public final void relayDeal(byte tableId, byte seat, byte kind, Vector actions, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8) {
        // This screen work runs before the table check, so a deal for any table refreshes the
        // screen and, unless the table view is active, clears the overlay.
        Screen2.getCurrentScreen().refresh();
        if(Screen2.activeView != Table.getTableView()) {
            Screen2.getCurrentScreen().setOverlay(null);
        }

		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			// Every player's highlighted flag is cleared before the deal is applied, so applyDeal
			// never sees a player still highlighted.
			for(int i = 0; i < ((Table)Game.listener).players.size(); ++i) {
				((Player)((Table)Game.listener).players.elementAt(i)).highlighted = false;
			}

			((Table)Game.listener).applyDeal(kind, actions, value1, value2, value3, value5, value6, value8);
		}

    }

    public final void relayText(byte tableId, byte seat, int id, String text) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyText(id, text);
		}

    }

    public final void relayTextAction(byte tableId, byte seat, int id, String text, byte action) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyTextAction(id, text, action);
		}

    }

    public final void relayVectorTimed(byte tableId, byte seat, Vector actions, long rewards) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyVectorTimed(actions, rewards);
		}

    }

    public final void relayTimed(byte tableId, byte seat, byte kind, long amount) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyTimed(kind, amount);
		}

    }

    public final void relayTimedAlt(byte tableId, byte seat, byte kind, long amount) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyTimedAlt(kind, amount);
		}

    }

    /**
     * The arrays go on as given; count is passed along, not checked against their lengths.
     */
    public final void relayBulkUpdate(byte tableId, byte seat, int count, int[] ids, long[] amounts, byte[] flags, String[] names, Vector buttonLists, Vector actionLists, byte kind) {
		if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
			((Table)Game.listener).applyBulkUpdate(count, ids, amounts, names, buttonLists, actionLists, kind);
		}

    }

    public final void relayIndexAction(byte tableId, byte seat, int index) {
        if(((Table)Game.listener).seat == seat && ((Table)Game.listener).tableId == tableId) {
        	((Table)Game.listener).applyIndex(index);
        }
    } 

    /**
     * Unlike the relay methods, forwarding applies whatever table or seat is current.
     */
    public final void forwardTextUpdate(int id, String text, byte kind, int first, int second, int third) {
        ((Table)Game.listener).applyTextUpdate(id, text, kind, first, second, third);
    }

    public final void forwardNamedUpdate(int id, int code, String name, int first, int second, int third) {
        ((Table)Game.listener).applyNamedUpdate(name, first, second, third);
    }

    public final void forwardData(byte kind, String name, byte[] data) {
		((Table)Game.listener).applyData(kind, name, data);
    }

    public final void forwardPair(int first, int second) {
        ((Table)Game.listener).applyIntPair(first, second);
    }

    public final void forwardArrayUpdate(int id, int[] values, long amount, byte kind) {
        ((Table)Game.listener).applyArrayUpdate(id, values, amount, kind);
    }

    public final void forwardOffset(int first, int second) {
        ((Table)Game.listener).applyOffset(first, second);
    }

    public final void forwardValue(int id, long value) {
        ((Table)Game.listener).applyValue(id, value);
    }

    /**
     * Passes the finish event on with no arguments and no table check.
     */
    public final void forwardFinish() {
        ((Table)Game.listener).applyFinish();
    }
}
