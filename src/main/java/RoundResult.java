import java.util.Vector;

/**
 * One player's part of a round's results. The row deltas are the local player's rows against
 * this player, positive when the local player won; amount is the player's net in bets and change
 * the money it makes.
 */
public final class RoundResult {
    public int playerId;
    /** -1 a normal hand, -2 a foul, 0 or more a special hand. */
    public byte slot;
    /** 2 when one side won all three rows. */
    public byte handType;
    public int delta, deltaRound1, deltaRound2, deltaRound3, amount, extra;
    public long change;
    public Vector cards;
}
