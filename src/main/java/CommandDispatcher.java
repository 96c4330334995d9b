/*
 * Parses incoming packets and hands their fields to the GameRelay held in gameData. handleCommand
 * switches on the packet type; type 82 carries a sub-command byte that selects one of many field
 * layouts. Each layout is read field by field in order and then passed to one relay method.
 * Optional trailing fields are detected by checking whether bytes remain, and absent values keep
 * -1 or zero defaults. Any exception raised while reading or relaying is caught at the end of
 * handleCommand, so a short or malformed packet ends without a relay call. isAcceptCode reports
 * which game code this handler takes.
 */
import java.util.Vector;

public final class CommandDispatcher implements CommandHandler {

    /**
     * One relay instance is created with the dispatcher, and every packet that is parsed is
     * forwarded to it.
     */
    private GameRelay gameData = new GameRelay();

    /**
     * Fields are read in the order the packet lays them out, so skipping or reordering one read
     * shifts every later field. Packet types other than 20, 1902, 50 and 82 are ignored.
     */
    public final void handleCommand(Packet packet) {
        try {
            switch (packet.type) {
                case 20:
                    // Type 20 layout: table byte, seat byte, slot byte and item int, optionally
                    // followed by three more ints.
                    byte tableId = packet.getReader().readByte();
                    byte seat = packet.getReader().readByte();
                    byte slotIndex = packet.getReader().readByte();
                    int itemIndex = packet.getReader().readInt();

                    // Each id stays -1 when the packet ends right after the item index.
                    int instanceId = -1;
                    int displayId = -1;
                    int groupId = -1;

                    // the trailing ids are optional
                    if (packet.getReader().available() > 0) {
                        instanceId = packet.getReader().readInt();
                        displayId = packet.getReader().readInt();
                        groupId = packet.getReader().readInt();
                    }

                    gameData.relayPlacement(tableId, seat, slotIndex, itemIndex, instanceId, displayId, groupId);
                    return;
                case 1902:
                    // Type 1902 carries exactly two ints, which are forwarded unchanged as a pair.
                    int d0 = packet.getReader().readInt();
                    int d1 = packet.getReader().readInt();

                    gameData.forwardPair(d0, d1);
                    return;
                case 50:

                    // These two bytes are consumed but not used, because forwardFinish takes no
                    // fields.
                    packet.getReader().readByte();
                    packet.getReader().readByte();

                    gameData.forwardFinish();
                    return;
                case 82:

                    // Sub-commands 34 and 37 fill these arrays. Slots the packet does not reach
                    // keep their initial contents, so the relay always receives arrays of the full
                    // length.
                    final int[] values = new int[]{-1, -1, -1, -1};
                    final int[] ids = new int[]{-1, -1, -1, -1, -1, -1};
                    final long[] amounts = new long[]{-1L, -1L, -1L, -1L, -1L, -1L};
                    final String[] instanceIds = new String[]{"", "", "", "", "", ""};
                    final byte[] displayIds = new byte[]{-1, -1, -1, -1, -1, -1};
                    // The sub-command byte decides the layout of everything that follows it.
                    final byte subCommand = packet.getReader().readByte();
                    System.out.println("------------------------------SUB_COMMAND: " + subCommand);
                    switch (subCommand) {
                        // Sub-commands 1, 2, 3, 5 and 6 share one layout: list byte, slot byte,
                        // entry int and a UTF text. The sub-command itself is passed through to
                        // relayTextAction as the last argument.
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            int entryId = packet.getReader().readInt();
                            String text = packet.getReader().readUTF();

                            gameData.relayTextAction(listId, slotId, entryId, text, subCommand);
                            return;
                        }
                        // This is the same layout as sub-commands 1 to 6, but it is relayed
                        // through relayText without the sub-command.
                        case 4: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            int entryId = packet.getReader().readInt();
                            String text = packet.getReader().readUTF();

                            gameData.relayText(listId, slotId, entryId, text);
                            return;
                        }
                        case 7: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();

                            // Exactly three action bytes follow, and each is wrapped in an
                            // ActionEntry flagged true.
                            final Vector actions = new Vector();
                            for (byte i = 0; i < 3; ++i) {
                                byte action = packet.getReader().readByte();
                                actions.addElement(new ActionEntry(action, true));
                            }

                            // Each reward entry is a byte, which is skipped, followed by a long;
                            // only the sum of the longs is kept. For example, two entries holding
                            // 100 and 50 give 150. A zero or negative count byte leaves the total
                            // at 0.
                            long totalRewards = 0L;
                            byte rewardCount = packet.getReader().readByte();
                            for (byte rewardIndex = 0; rewardIndex < rewardCount; ++rewardIndex) {
                                packet.getReader().readByte();
                                totalRewards += packet.getReader().readLong();
                            }
                            gameData.relayVectorTimed(listId, slotId, actions, totalRewards);
                            return;
                        }
                        // Rewards are summed as in sub-command 7, but they follow a single count
                        // byte instead of three action bytes.
                        case 8: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            byte count = packet.getReader().readByte();
                            long totalLongValue = 0L;
                            final byte rewardCount = packet.getReader().readByte();

                            for (byte j = 0; j < rewardCount; ++j) {
                                packet.getReader().readByte();
                                totalLongValue += packet.getReader().readLong();
                            }
                            gameData.relayTimed(listId, slotId, count, totalLongValue);
                            return;
                        }
                        // The layout is identical to sub-command 8; only the relay method differs.
                        case 9: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            byte count = packet.getReader().readByte();
                            long total = 0L;
                            byte rewardCount = packet.getReader().readByte();
                            for (int j = 0; j < rewardCount; ++j) {
                                packet.getReader().readByte();
                                total += packet.getReader().readLong();
                            }
                            gameData.relayTimedAlt(listId, slotId, count, total);
                            return;
                        }
                        case 10: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();

                            // Builds a Player from id, name, amount and value. setAmount clamps a
                            // negative amount to zero and rebuilds the player's amount texts.
                            final Player player = new Player();

                            player.id = packet.getReader().readInt();
                            player.setName(packet.getReader().readUTF());

                            player.setAmount(packet.getReader().readLong());

                            // The action byte and the byte after it are relayed as separate
                            // arguments next to the player.
                            byte action = packet.getReader().readByte();

                            byte reserved = packet.getReader().readByte();

                            player.value = packet.getReader().readInt();
                            // The entry is marked visible before it is relayed.
                            player.visible = true;

                            gameData.relayMessage(listId, slotId, player, action, reserved);


                            return;
                        }
                        case 28: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            // Header: list byte, slot byte, enabled boolean, mode byte and action
                            // count byte.
                            boolean enabled = packet.getReader().readBoolean();
                            byte mode = packet.getReader().readByte();
                            byte actionCount = packet.getReader().readByte();

                            final Vector actions = new Vector();
                            // actionCount action bytes follow; a zero or negative count yields an
                            // empty list.
                            for (int i = 0; i < actionCount; ++i) {
                                byte action = packet.getReader().readByte();
                                actions.addElement(new ActionEntry(action, true));
                            }
                            final Vector items = new Vector();

                            // the rest of the packet is a list of items
                            while ((packet.getReader()).available() > 0) {
                                // Each item record is an int id, a UTF name, a kind byte, an int
                                // value and an int count. A record that is cut short throws, and
                                // the catch ends handling before relayVectorPair runs.
                                final Player item = new Player();
                                item.id = (packet.getReader()).readInt();
                                item.setName((packet.getReader()).readUTF());
                                item.kind = (packet.getReader()).readByte();
                                item.value = (packet.getReader()).readInt();
                                item.count = (packet.getReader()).readInt();
                                items.addElement(item);
                            }

                            gameData.relayVectorPair(listId, slotId, items, actions, mode, enabled);
                            return;
                        }
                        case 34: {
                            byte listId = (packet.getReader()).readByte();
                            byte siteId2 = (packet.getReader()).readByte();
                            // In this layout the slot field is an int, unlike the byte slot used
                            // by the other sub-commands.
                            int slotId = (packet.getReader()).readInt();


                            // cid counts the records read so far and indexes the shared ids,
                            // amounts, displayIds and instanceIds arrays.
                            int cid = 0;

                            byte itemCount2 = 0;
                            final Vector buttonLists = new Vector();
                            Vector actionLists = new Vector();

                            while ((packet.getReader()).available() > 0) {
                                long amount = 0L;
                                // Each record starts with an id and a count of byte-plus-long
                                // parts; as in sub-command 7, the bytes are skipped and the longs
                                // are summed into that record's amount.
                                ids[cid] = (packet.getReader()).readInt();
                                byte partCount = (packet.getReader()).readByte();
                                for (byte k = 0; k < partCount; ++k) {
                                    (packet.getReader()).readByte();
                                    amount += (packet.getReader()).readLong();
                                }
                                amounts[cid] = amount;
                                itemCount2 = (packet.getReader()).readByte();

                                // The action, display, instance and button fields are present only
                                // when the record's item count is positive; otherwise the record
                                // ends after the count byte.
                                if (itemCount2 > 0) {
                                    final Vector actions = new Vector();
                                    for (byte k = 0; k < itemCount2; ++k) {
                                        final byte action = (packet.getReader()).readByte();
                                        actions.addElement(new ActionEntry(action, true));
                                    }
                                    // Inserting at cid places each record's action list at the
                                    // same index as that record's array entries.
                                    actionLists.insertElementAt(actions, cid);

                                    displayIds[cid] = (packet.getReader()).readByte();

                                    instanceIds[cid] = (packet.getReader()).readUTF();

                                    final Vector buttons = new Vector();
                                    final byte buttonCount = (packet.getReader()).readByte();
                                    for (int button = 0; button < buttonCount; ++button) {
                                        // Each button byte is boxed as a Byte because a Vector
                                        // holds only objects.
                                        buttons.addElement(new Byte((packet.getReader()).readByte()));
                                    }
                                    buttonLists.insertElementAt(buttons, cid);

                                }
                                ++cid;
                            }

                            // itemCount2 carries the count read for the last record only.
                            gameData.relayBulkUpdate(listId, siteId2, slotId, ids, amounts, displayIds, instanceIds, buttonLists, actionLists, itemCount2);
                            return;
                        }
                        case 32: {
                            byte listId = packet.getReader().readByte();
                            byte slotId = packet.getReader().readByte();
                            // Sub-command 32 forwards one int after the list and slot bytes.
                            int amount = packet.getReader().readInt();

                            gameData.relayIndexAction(listId, slotId, amount);
                            return;
                        }
                        case 12: {
                            // The list and slot bytes are read here only to move past them.
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            int color = packet.getReader().readInt();
                            int foreground = packet.getReader().readInt();
                            String message = packet.getReader().readUTF();
                            // The three trailing ints are optional, as in packet type 20, and -1
                            // marks each one as absent.
                            int instanceId2 = -1, displayId2 = -1, groupId2 = -1;
                            if ((packet.getReader()).available() > 0) {
                                instanceId2 = (packet.getReader()).readInt();
                                displayId2 = (packet.getReader()).readInt();
                                groupId2 = (packet.getReader()).readInt();
                            }

                            gameData.forwardNamedUpdate(color, foreground, message, instanceId2, displayId2, groupId2);


                            return;
                        }
                        case 29: {
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            // Layout after the skipped bytes: an entry type byte, a UTF text and
                            // then any number of trailing bytes.
                            final byte entryType = packet.getReader().readByte();
                            final String text = packet.getReader().readUTF();
                            byte index = 0;
                            // The remaining bytes fill this array in order, and entries past the
                            // last byte stay 0.
                            final byte[] bytes = new byte[5];


                            while ((packet.getReader()).available() > 0) {
                                bytes[index] = (packet.getReader()).readByte();
                                ++index;
                            }

                            gameData.forwardData(entryType, text, bytes);
                            return;
                        }
                        case 36: {
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            // Layout after the skipped bytes: a UTF text, an active index int, a
                            // byte flag and an optional tail of three ints.
                            String references = packet.getReader().readUTF();

                            int activeIndex = packet.getReader().readInt();

                            byte clean = packet.getReader().readByte();

                            // The optional three-int tail works as in sub-command 12 and defaults
                            // to -1.
                            int fontSize = -1;
                            int colorHint = -1;
                            int addedValue = -1;

                            if ((packet.getReader()).available() > 0) {
                                fontSize = packet.getReader().readInt();
                                colorHint = packet.getReader().readInt();
                                addedValue = packet.getReader().readInt();
                            }


                            gameData.forwardTextUpdate(activeIndex, references, clean, fontSize, colorHint, addedValue);

                            return;
                        }
                        case 37: {
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            final int entryId = packet.getReader().readInt();
                            final long amount = packet.getReader().readLong();
                            final byte mode = packet.getReader().readByte();
                            // The remaining bytes go into the shared values array, sign-extended
                            // to int; slots past the last byte keep -1.
                            byte index = 0;
                            while (packet.getReader().available() > 0) {
                                values[index] = packet.getReader().readByte();
                                ++index;
                            }

                            gameData.forwardArrayUpdate(entryId, values, amount, mode);
                            return;
                        }
                        case 38: {
                            final byte listId = packet.getReader().readByte();
                            final byte slotId = packet.getReader().readByte();
                            final int stat1 = packet.getReader().readInt();
                            final int stat2 = packet.getReader().readInt();
                            final int stat3 = packet.getReader().readInt();
                            final int stat4 = packet.getReader().readInt();
                            final int stat5 = packet.getReader().readInt();
                            final int stat6 = packet.getReader().readInt();
                            final int stat7 = packet.getReader().readInt();
                            final int stat8 = packet.getReader().readInt();
                            final byte mode = packet.getReader().readByte();
                            // Eight stat ints and a mode byte are followed by exactly two action
                            // bytes.
                            final Vector actions = new Vector();
                            for (int i = 0; i < 2; ++i) {
                                final byte action = packet.getReader().readByte();
                                actions.addElement(new ActionEntry(action, true));
                            }

                            // Arguments are passed with mode and actions first and the stats last,
                            // which differs from the order in which they were read.
                            gameData.relayDeal(
                                    listId,
                                    slotId,
                                    mode,
                                    actions,
                                    stat1,
                                    stat2,
                                    stat3,
                                    stat4,
                                    stat5,
                                    stat6,
                                    stat7,
                                    stat8);
                            return;
                        }
                        case 39: {
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            final int entryId = packet.getReader().readInt();
                            // The amount long is optional and stays 0 when the packet ends after
                            // entryId.
                            long amount = 0L;
                            if ((packet.getReader()).available() > 0) {
                                amount = (packet.getReader()).readLong();
                            }

                            gameData.forwardValue(entryId, amount);

                            return;
                        }
                        case 41: {
                            packet.getReader().readByte();
                            packet.getReader().readByte();

                            // Both ints are forwarded unchanged to forwardOffset.
                            final int firstId = packet.getReader().readInt();
                            final int secondId = packet.getReader().readInt();
                            gameData.forwardOffset(firstId, secondId);
                            return;
                        }
                        // Sub-command 42 and any unknown sub-command return without a relay call.
                        case 42:
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final boolean isAcceptCode(byte code) {

        // Only game type 4 is accepted.
        if (code == 4) {
            return true;
        }
        return false;
    }


}
