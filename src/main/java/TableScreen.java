/*
 * Runs a three-card table screen for game types 11 and 17, turning server events into state on the
 * CardPlayer objects held in seats and drawing that state every frame. assignSeats fills seatOrder
 * so that screen position 0 is always the local player, and every drawing, lookup and touch method
 * goes through that mapping. startGame gives each seat face-down placeholders and holds the dealt
 * cards in pickedItems; placeItem or the place-all command then moves them into the hand and sends
 * it. tick picks the soft commands from the locked, playing and showingResult flags, and paintAll
 * draws seats, labels and the deal animation, which animateStep advances once per frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Card sizes and layout depend on screen height, with 220 pixels splitting small from large
 * screens; type 17 adds six-seat layout tables that are declared further down.
 */
public final class TableScreen extends BaseTableScreen {
	/**
	 * localSeat is a raw index into seats and stays -1 until onEnter finds the current user;
	 * flashTimer counts down once per tick and hides the ready command while it is above zero.
	 */
	private int localSeat = -1, flashTimer;
	private boolean pending;
	private Command placeAllButton, confirmButton, giftButton, buyButtonA, buyButtonB, buyButtonC, buyButtonD, buyButtonE;
	/**
	 * Set once in the constructor and used by paintAll and animateStep for type 11 layout:
	 * horizontal and vertical card spacing, plus the top and bottom rows the deal animation moves
	 * cards to.
	 */
	private int cardSpacingX, cardSpacingY, topY, bottomY;
	/**
	 * Static so it outlives this screen; onEnter sends it again on the next table, and setScore
	 * and setSlotScore update it whenever the user's bet changes.
	 */
	public static int savedBet = -1;
	
	public TableScreen() {
		// CardPlayer.cardWidth and cardHeight are static, so this choice applies to every card
		// drawn after this screen is built.
		if (GameCanvas.height > 220) {
			CardPlayer.cardWidth = 55;
			CardPlayer.cardHeight = 73;
		} else {
			CardPlayer.cardWidth = 26;
			CardPlayer.cardHeight = 32;
		}
		// Large screens put the top row half a card down and the bottom row 36 pixels above the
		// command bar; small screens use a fixed 16-pixel margin at both ends.
		if (GameCanvas.height > 220) {
			topY = CardPlayer.cardHeight / 2;
			bottomY = GameCanvas.height - ScreenMetrics.commandBarHeight - 36;
			cardSpacingX = 55;
			cardSpacingY = 36;
		} else {
			topY = 16;
			bottomY = GameCanvas.height - ScreenMetrics.commandBarHeight - 16;
			cardSpacingX = 26;
			cardSpacingY = 32;
		}
		
		if (Session.gameType == 11) {
			gameName = "BAICAO";
		} else if (Session.gameType == 17) {
			gameName = "BAICAORUA";
			// Type 17 gets a six-entry seat order to match its six screen positions; other types
			// keep whatever seatOrder already holds.
			seatOrder = new int[6];
		}
		// Ids 100 to 102 and 201 to 205 are handled in onCommand; any other id falls through to
		// the base class.
		confirmButton = new Command(100, Texts.get(369), this);
		// On screens narrower than 176 pixels place-all reuses the confirm label.
		placeAllButton = new Command(101, GameCanvas.width >= 176 ? Texts.get(370) : Texts.get(369), this);
		giftButton = new Command(102, Texts.get(325), this);
		buyButtonA = new Command(201, Texts.get(257), this);
		buyButtonB = new Command(202, Texts.get(256), this);
		buyButtonC = new Command(203, Texts.get(337), this);
		// Only type 17 builds the two extra gift commands, and case 102 adds them to the menu only
		// for type 17, so they are never shown while null.
		if (Session.gameType == 17) {
			buyButtonD = new Command(204, Texts.get(601), this);
			buyButtonE = new Command(205, Texts.get(602), this);
		}
		setup(true);
		
		// Tooltip.active is static, so this drops any bubbles left over from an earlier screen.
		Tooltip.active.removeAllElements();
		
		Game.clearEffects();
	}
	
	protected final void onInit(boolean b) {
		super.onInit(b);
		
		// Id 7 is not handled here and goes to the base class; tick offers this command as the
		// left key to the host in type 17 and to guests in type 11.
		moreCommand = new Command(7, Texts.get(323), this);
	}
	
	public final void onCommand(Object commandObj) {
		// The argument is an array whose first element is the chosen Command.
		Command cmd = (Command)((Object[])commandObj)[0];
		
		switch (cmd.id) {
		// Slots are scanned from 2 down to 0, so the highest-index empty slot is filled; if slot 2
		// is filled and slots 0 and 1 are empty, pickedItems[1] goes into slot 1. Nothing happens
		// once the hand is full.
		case 100: {
			// place a card into the last empty slot
			CardPlayer owner = (CardPlayer)seats.elementAt(seatOrder[0]);
			int emptySlot = -1;
			for (int i = 2; i >= 0; i--) {
				if (((Card)owner.cards.elementAt(i)).index == -1) {
					emptySlot = i;
					break;
				}
			}
			if (emptySlot != -1) {
				placeItem(emptySlot);
			}
			break;
		}
		case 101: {
			// fill every empty slot with the picked cards
			CardPlayer owner = (CardPlayer)seats.elementAt(seatOrder[0]);
			// Each empty slot i receives the dealt card pickedItems[i] and takes over the
			// placeholder's x and y, so it is drawn where the face-down card was. Slots that are
			// already filled keep their card, and pickedItems must hold at least three cards.
			for (int i = 0; i < 3; i++) {
				Card item = (Card)pickedItems.elementAt(i);
				Card slot = (Card)owner.cards.elementAt(i);
				if (slot.index == -1) {
					int tmpX = slot.x;
					int tmpY = slot.y;
					owner.cards.setElementAt(item, i);
					item.x = tmpX;
					item.y = tmpY;
				}
			}
			// Unlike placeItem, which sends the hand after every card, this sends the whole hand
			// once after all slots are filled.
			TableRequests.sendCards(roomId, tableId, owner.cards);
			// Clearing both keys stops a second submission until the next tick, which then shows
			// the idle command because the hand is full.
			if (isHandFull()) {
				leftCommand = null;
				rightCommand = null;
			}
			break;
		}
		case 102: {
			// In type 17 its two extra options come first, ahead of the three shared ones.
			Vector buttonGroup = new Vector();
			if (Session.gameType == 17) {
				buttonGroup.addElement(buyButtonE);
				buttonGroup.addElement(buyButtonD);
			}
			buttonGroup.addElement(buyButtonA);
			buttonGroup.addElement(buyButtonB);
			buttonGroup.addElement(buyButtonC);
			showMenu(buttonGroup, 0);
			break;
		}
		case 201:
			// Each gift command sends one fixed action code; the codes are passed to
			// Network.sendAction unchanged.
			Network.sendAction(roomId, tableId, 4);
			break;
		case 202:
			Network.sendAction(roomId, tableId, 3);
			break;
		case 203:
			Network.sendAction(roomId, tableId, 2);
			break;
		case 204:
			Network.sendAction(roomId, tableId, 5);
			break;
		case 205:
			Network.sendAction(roomId, tableId, 6);
			break;
		case 206:
			showOptions();
			break;
		case 12:
			// Bet input: a negative number or text that does not parse (the exception is caught)
			// returns and leaves the dialog open; zero is accepted. The dialog closes only before
			// a valid bet is sent.
			InputDialog dialog = (InputDialog)activeDialog;
			int bet_value;
			
			try {
				bet_value = Integer.parseInt(dialog.textField.getText());
				if (bet_value < 0) {
					return;
				}
				GameCanvas.getCurrentScreen().closeDialog();
				TableRequests.sendBet(roomId, tableId, bet_value);
			} catch (Exception e) {
				return;
			}
			break;
		default:
			super.onCommand(commandObj);
		}
	}
	
	public final void onLeave() {
		// Seat cards and chat texts are cleared before the base class handles the leave.
		resetSlots();
		super.onLeave();
	}
	
	public final void onEnter(byte set_A, byte set_B, int set_C, int set_Score, Vector set_Seats) {
		// Once the base class has taken the seat data, the current user is looked up by id to
		// restore or reset the bet.
		super.onEnter(set_A, set_B, set_C, set_Score, set_Seats);
		for (int i = 0; i < set_Seats.size(); i++) {
			CardPlayer player = (CardPlayer)set_Seats.elementAt(i);
			if (player != null && player.id == Session.currentUser.id) {
				// Type 11 only: the saved bet is sent again when it is above the table score and
				// below the user's balance. With score 1000, savedBet 5000 and balance 20000, 5000
				// is sent; with the initial -1 and a non-negative score, the bet falls back to the
				// score.
				if (savedBet > set_Score && savedBet < Session.currentUser.getAmount() && Session.gameType == 11) {
					TableRequests.sendBet(set_A, set_B, savedBet);
					player.bet = savedBet;
				} else {
					player.bet = set_Score;
					savedBet = set_Score;
				}
				// localSeat stores the raw seats index, not a screen position; confirmAction reads
				// it.
				localSeat = i;
				break;
			}
		}
		// Must follow the loop so seatOrder[0] points at the user before anything is drawn.
		assignSeats();
		
		// A newly entered table starts in the lobby state, where tick offers start or ready.
		pending = false;
		playing = false;
	}
	
	protected final void showMoreMenu() {
		// The gift button leads to case 102's menu; optionsCommand comes from the base class.
		Vector buttonGroup = new Vector();
		
		buttonGroup.addElement(giftButton);
		buttonGroup.addElement(optionsCommand);
		showMenu(buttonGroup, 0);
	}
	
	private void resetSlots() {
		// Nulling each seat's cards makes paintAll skip them and makes isHandFull report true,
		// which keeps tick from offering the place commands until new cards arrive.
		playing = showingResult = false;
		
		// clear the seats' cards and chat texts
		for (int i = 0; i < seatOrder.length; i++) {
			((CardPlayer)seats.elementAt(seatOrder[i])).cards = null;
			((CardPlayer)seats.elementAt(seatOrder[i])).chatText = "";
		}
		
		Tooltip.active.removeAllElements();
	}
	
	private void assignSeats() {
		// The loop counter doubles as the seat index; after the loop it is reused as the next raw
		// index to hand out.
		int playerCount = 0;
		int localTurn;
		
		// An occupied seat has an id other than -1; if several seats match the user the last one
		// wins, and if none does, seatOrder[0] keeps its old value.
		for (localTurn = 0; localTurn < seats.size(); localTurn++) {
			// count the players and find the local player's seat
			CardPlayer set_user = (CardPlayer)seats.elementAt(localTurn);
			if (set_user != null && set_user.id != -1) {
				playerCount++;
			}
			if (set_user == null || set_user.id != Session.currentUser.id) {
				continue;
			}
			seatOrder[0] = localTurn;
		}
		
		// reorder opponents based on the local player
		
		localTurn = seatOrder[0] + 1;
		// Remaining positions take the raw indices that follow the user's, wrapping at
		// seatOrder.length. With four entries and the user at 2 this gives {2, 3, 0, 1}.
		for (int b = 1; b < seatOrder.length; b++) {
			if (localTurn >= seatOrder.length) {
				localTurn = 0;
			}
			seatOrder[b] = localTurn++;
		}
		
		// with two players, the opponent is moved to index 2
		
		if (playerCount == 2) {
			// Position 0 is the user, so the first other occupied seat found is swapped into
			// position 2. From {2, 3, 0, 1} with the opponent at raw 3 (position 1), the result is
			// {2, 0, 3, 1}.
			for (int position = 0; position < seatOrder.length; position++) {
				if (((CardPlayer)seats.elementAt(seatOrder[position])).id != -1 && ((CardPlayer)seats.elementAt(seatOrder[position])).id != Session.currentUser.id) {
					// swap index 2 and index position
					int swap = seatOrder[2];
					seatOrder[2] = seatOrder[position];
					seatOrder[position] = swap;
					return;
				}
			}
		}
	}
	
	public final void setScore(int dScore, int playerId) {
		// Only screen positions 0 to 3 are searched; the first seat with the id gets the bet, and
		// the user's own bet is also kept in savedBet.
		for (int a = 0; a < 4; a++) {
			CardPlayer set_user = (CardPlayer)seats.elementAt(seatOrder[a]);
			// find user by server ID and set the bet value
			if (set_user == null || set_user.id != playerId) {
				continue;
			}
			
			set_user.bet = dScore;
			if (set_user.id == Session.currentUser.id) {
				savedBet = dScore;
			}
			return;
		}
	}
	
	public final void showLabel(int serverPlayerID, String msg) {
		int localTurn = -1;
		// Scans screen positions from last to first; localTurn stays -1 when no seat has the id.
		for (int a = seatOrder.length; --a >= 0;) {
			// find player index by server ID
			if (((CardPlayer)seats.elementAt(seatOrder[a])).id == serverPlayerID) {
				localTurn = a;
				break;
			}
		}
		Tooltip bubble = new Tooltip();
		bubble.setText(msg);
		
		if (Session.gameType == 11) {
			// For type 11 the bubble slot is the screen position while playing and that position
			// plus 8 in the lobby, so position 2 in the lobby gives 10. The meaning of 80 is not
			// shown here.
			bubble.show(80, playing ? localTurn : localTurn + 8);
		} else {
			// Type 17 maps the screen position through bubblePositionsPlaying or
			// bubblePositionsIdle, both indexed 0–5.
			bubble.show(80, playing ? bubblePositionsPlaying[localTurn] : bubblePositionsIdle[localTurn]);
		}
	}
	
	protected final void confirmAction() {
		// Ready means the user's seat is not highlighted yet, so each call asks for the opposite
		// of the current state; the highlight itself is not changed here.
		CardPlayer player = (CardPlayer)seats.elementAt(localSeat);
		boolean ready = !player.highlighted;
		
		// try toggle ready status, alert insufficient credit
		if (ready && Session.currentUser.getAmount() < (Session.gameType == 11 ? player.bet : tableBet)) {
			Dialogs.showMessage(Texts.get(177), false);
			return;
		}
		
		if (ready) {
			// The ready button stays hidden for 100 ticks after becoming ready, because tick
			// sets rightCommand to null while flashTimer is not 0.
			flashTimer = 100;
		}
		
		// Cards and chat are cleared before the request goes out, so no cards from the last round
		// are left on screen.
		resetSlots();
		
		Dialogs.showInfo(Texts.get(273), false);
		
		Network.sendReady(roomId, tableId, ready);
	}
	
	public final void startGame(Vector dealtCards, byte countdownSeconds) {
		// Unlocking lets tick pick the playing commands again after loadSlots had locked them.
		locked = false;
		slotsPerTeam = 3;
		
		int playerCount = 0;
		// Here b is a raw seats index bounded by both seatOrder.length and seats.size(); every
		// such seat, even an empty one, gets three placeholders, but only occupied seats are
		// counted.
		for (int b = 0; b < seatOrder.length; b++) {
			if (b >= seats.size()) {
				break;
			}
			Vector playerItems = new Vector();
			for (int i = 0; i < 3; i++) {
				// Index -1 marks an empty slot; placeItem, case 100 and isHandFull all test for
				// it.
				Card item = new Card((byte)-1, true);
				item.x = GameCanvas.centerX;
				item.y = GameCanvas.centerY - ScreenMetrics.commandBarHeight;
				playerItems.addElement(item);
			}
			CardPlayer p = (CardPlayer)seats.elementAt(b);
			p.cards = playerItems;
			
			if (p.id != -1) {
				playerCount++;
			}
		}
		
		// One deal step per card: three players give 9 cards for animateStep to move.
		totalSlots = playerCount * slotsPerTeam;
		
		playing = true;
		showingResult = false;
		
		// While animating, paintAll leaves out the seat cards and draws only the cards being
		// dealt.
		animating = true;
		
		// Must run after totalSlots is set, because it creates one moving card per slot.
		initSlots(playerCount);
		
		refresh();
		
		// The dealt cards wait here until the user places them; they are indexed 0 to 2 to match
		// the hand slots.
		pickedItems = dealtCards;
		this.countdown = countdownSeconds;
		// tick measures elapsed whole seconds from this time to count down.
		countdownStart = System.currentTimeMillis();
	}
	
	private void placeItem(int idx) {
		// Dealt card idx always goes into hand slot idx; a slot that is already filled makes the
		// call do nothing.
		CardPlayer player = (CardPlayer)seats.elementAt(seatOrder[0]);
		Card item = (Card)pickedItems.elementAt(idx);
		Card isEnable = (Card)player.cards.elementAt(idx);
		
		if (isEnable.index != -1) {
			return;
		}
		// The dealt card takes over the placeholder's coordinates so it appears in the same place.
		int tmpX = isEnable.x;
		int tmpY = isEnable.y;
		player.cards.setElementAt(item, idx);
		item.x = tmpX;
		item.y = tmpY;
		
		// The whole three-card hand is sent after each single placement.
		TableRequests.sendCards(roomId, tableId, player.cards);
		
		if (isHandFull()) {
			leftCommand = null;
			rightCommand = null;
		}
	}
	
	public final void setChatText(int playerId, String text) {
		// Only the first seat with the id gets the text; paintAll draws a banner for every
		// non-empty chat text.
		for (int b = 0; b < seatOrder.length; b++) {
			CardPlayer set_user = (CardPlayer)seats.elementAt(seatOrder[b]);
			if (set_user == null || set_user.id != playerId) {
				continue;
			}
			set_user.chatText = text;
			break;
		}
	}
	
	/**
	 * Each tableData row holds a player id and then three card indices, for example {42, 5, 17,
	 * 33}; the cards are placed face up and the countdown is taken as given.
	 */
	public final void loadSlots(int countdownSeconds, int numPlayers, int[][] tableData) {
		this.countdown = countdownSeconds;
		playing = true;
		for (int t = 0; t < numPlayers; t++) {
			Vector cItem = new Vector();
			for (int i = 1; i < 4; i++) {
				Card card = new Card((byte)tableData[t][i], true);
				cItem.addElement(card);
			}
			// In type 17 a row whose first card is -2 gives that player a null hand, so paintAll
			// draws no cards for them.
			if (tableData[t][1] == -2 && Session.gameType == 17) {
				setSlotItems(tableData[t][0], null);
			} else {
				setSlotItems(tableData[t][0], cItem);
			}
		}
		// Setting locked makes tick keep only the idle right command until loadBoard clears it.
		locked = true;
	}
	
	public final void setSlotScore(int score, int playerId) {
		for (int a = 0; a < 4; a++) {
			CardPlayer set_user = (CardPlayer)seats.elementAt(seatOrder[a]);
			if (set_user == null || set_user.id != playerId) {
				continue;
			}
			set_user.bet = score;
			if (Session.currentUser.id == playerId) {
				savedBet = score;
			}
			return;
		}
	}
	
	public final void loadBoard(int numPlayers, int[][] tableData) {
		// Zeroing the countdown hides the timer in paintAll and stops tick from counting down.
		countdown = 0;
		// The result view keeps playing true and shows the continue command in tick.
		showingResult = true;
		// Clearing locked lets tick reach the result branch and show the continue command.
		locked = false;
		
		// Same row layout as loadSlots, but here -2 gets no special handling, so every row gets a
		// three-card vector.
		for (int i = 0; i < numPlayers; i++) {
			Vector cItem = new Vector();
			for (int t = 1; t < 4; t++) {
				Card card = new Card((byte)tableData[i][t], true);
				cItem.addElement(card);
			}
			setSlotItems(tableData[i][0], cItem);
		}
	}
	
	private void setSlotItems(int playerId, Vector setItem) {
		// Unlike setChatText this keeps scanning, so every screen position with the id gets the
		// same vector; a null vector clears the hand.
		for (int b = 0; b < seatOrder.length; b++) {
			CardPlayer set_player = (CardPlayer)seats.elementAt(seatOrder[b]);
			if (set_player == null || set_player.id != playerId) {
				continue;
			}
			set_player.cards = setItem;
		}
	}
	
	private boolean isHandFull() {
		// Returns true when the user's hand is null or none of its first three cards is -1; after
		// resetSlots the hand therefore counts as full.
		CardPlayer owner = (CardPlayer)seats.elementAt(seatOrder[0]);
		if (owner.cards != null) {
			for (int i = 0; i < 3; i++) {
				Card card = (Card)owner.cards.elementAt(i);
				if (card.index == -1) {
					return false;
				}
			}
		}
		return true;
	}
	
	public final void showHint(int I_user, String cp, Font recipientFont) {
		if (Session.gameType == 11) {
			super.showHint(I_user, cp, recipientFont);
		} else {
			// Type 17 finds the screen position of the target: 0 for the user, otherwise the first
			// position whose seat has the id.
			int I_slot = 0;
			if (I_user != Session.currentUser.id) {
				for (; I_slot < seatOrder.length; I_slot++) {
					if (((Player)seats.elementAt(seatOrder[I_slot])).id == I_user) {
						break;
					}
				}
			}
			
			int strWidth = Resources.getGainFont().stringWidth(cp);
			// Positions 3 and 4 put the text against the left edge, 0 and 2 center it, and 1 and 5
			// put it against the right edge. With width 176 and text 40 wide, position 1 gives x =
			// 176 - 10 - 20 = 146.
			int _x = I_slot != 3 && I_slot != 4
					? (I_slot != 2 && I_slot != 0 ? GameCanvas.width - 10 - (strWidth >> 1) : GameCanvas.centerX)
					: 10 + (strWidth >> 1);
			int _y = seatPositions[I_slot].y;
			// Positions 0, 1 and 4 pass direction -1 to FloatingText and the rest pass 1.
			int dir = I_slot == 4 || I_slot == 0 || I_slot == 1 ? -1 : 1;
			
			if (recipientFont == null) {
				// Without a given font, text beginning with "-" uses the loss font and any other
				// text the gain font.
				recipientFont = cp.startsWith("-") ? Resources.getLossFont() : Resources.getGainFont();
			}
			
			Game.addEffect(new FloatingText(_x, _y, cp, dir, recipientFont));
		}
	}
	
	public final void onTouch(int eventX, int eventY) {
		// The base class takes the touch whenever any popup exists, a dialog is open, or the touch
		// lands on the footer image.
		if ((popup != null && popup.visible) || activeDialog != null || popup != null || eventY > GameCanvas.height - footerImage.getHeight()) {
			// popups, dialogs, menus and the bottom bar take the touch first
			super.onTouch(eventX, eventY);
			return;
		}
		
		// bottom ui
		if (eventY > GameCanvas.height - ScreenMetrics.commandBarHeight - 80) {
			if (playing) {
				// tap on one of the own cards
				Vector cards = ((CardPlayer)seats.elementAt(seatOrder[0])).cards;
				if (cards != null) {
					// Cards are tested from the last to the first, so where two overlap, the one
					// drawn later (on top) takes the tap.
					for (int i = cards.size(); --i >= 0;) {
						Card card = (Card)cards.elementAt(i);
						if (Session.gameType == 11) {
							// Type 11 tests a fixed 55 by 73 box starting 27 pixels left of and 36
							// pixels above the card center, whatever card size was chosen; type 17
							// tests a slotSize by rowHeight box around the center.
							if (eventX >= card.x - (55 >> 1) && eventX < card.x - (55 >> 1) + 55
									&& eventY > card.y - 36 && eventY < card.y - 36 + 73) {
								placeItem(i);
								break;
								
							}
						} else if (eventX >= card.x - (slotSize >> 1) && eventX < card.x - (slotSize >> 1) + slotSize
								&& eventY > card.y - (rowHeight >> 1) && eventY < card.y - (rowHeight >> 1) + rowHeight) {
							placeItem(i);
							break;
						}
					}
				}
			}
		} else {
			// tap inside the popup area toggles the popup
			if (eventY > GameCanvas.popupTop && eventY < GameCanvas.popupBottom && eventX > GameCanvas.popupLeft && eventX < GameCanvas.popupRight && popup != null) {
				if (popups.isShowing(popup)) {
					popup.visible = false;
					popups.hide(popup);
				} else {
					popup.visible = true;
					popups.show(popup, false);
				}
			}
		}
	}
	
	public final void tick() {
		// Runs once per frame after the base tick; the flags it reads are set by the server-event
		// methods above.
		super.tick();
		
		if (flashTimer > 0) {
			flashTimer--;
		}
		
		// While locked the right key always shows the idle command, and the early return skips
		// updateCommands and all other command choices.
		if (locked) {
			rightCommand = idleCommand;
			return;
		}
		
		if (playing) {
			if (countdown > 0) {
				// Every whole second that has passed since countdownStart is subtracted and the
				// reference time is restarted, so the leftover is dropped: after 2500 ms the
				// countdown falls by 2 and the 500 ms are lost. A zero start time means no
				// countdown was started.
				if (System.currentTimeMillis() - countdownStart > 1000 && countdownStart != 0) {
					countdown -= (System.currentTimeMillis() - countdownStart) / 1000;
					countdownStart = System.currentTimeMillis();
				}
			} else {
				countdown = 0;
			}
			centerCommand = menuCommand;
			// Showing results takes priority, then an unfinished hand gets place-all and confirm,
			// and a full hand only gets the idle key.
			if (showingResult) {
				rightCommand = continueCommand;
				leftCommand = null;
			} else if (!isHandFull()) {
				leftCommand = placeAllButton;
				rightCommand = confirmButton;
			} else {
				leftCommand = null;
				rightCommand = idleCommand;
			}
		} else {
			centerCommand = menuCommand;
			leftCommand = null;
			// In the lobby the host gets the start command and guests get the ready command.
			if (hostId == Session.currentUser.id) {
				rightCommand = startCommand;
				leftCommand = Session.gameType == 17 ? moreCommand : null;
				startCommand.label = Texts.get(343);
				
				// check if all players are ready
				
				boolean on = true;
				// The start label blinks only when every seat is occupied and every other player
				// is highlighted; one empty seat stops the blink.
				for (int i = 0; i < seats.size(); i++) {
					CardPlayer player1 = (CardPlayer)seats.elementAt(i);
					if (player1.id == -1) {
						on = false;
					} else if (player1.id != Session.currentUser.id && !player1.highlighted) {
						on = false;
					}
				}
				
				// compose blink effect to notify player to start
				if (on) {
					// Blanking the label when frameCount % 10 is 8 or 9 hides it for two of every
					// ten frames.
					if (GameCanvas.frameCount % 10 > 7) {
						startCommand.label = "";
					}
				}
				
			} else {
				rightCommand = readyCommand;
				leftCommand = Session.gameType == 11 ? moreCommand : null;
				readyCommand.label = Texts.get(271);
				// A guest who is not ready gets the blinking ready label; once ready the label
				// changes and the key stays hidden until flashTimer runs out.
				for (int i = 0; i < seats.size(); i++) {
					CardPlayer player1 = (CardPlayer)seats.elementAt(i);
					if (player1.id == Session.currentUser.id) {
						if (!player1.highlighted) {// check if ready
							// compose blink effect to notify player to tap ready
							if (GameCanvas.frameCount % 10 > 7) {
								readyCommand.label = "";
							}
						} else {
							leftCommand = null;
							readyCommand.label = Texts.get(218);
							if (flashTimer == 0) {
								rightCommand = readyCommand;
							} else {
								rightCommand = null;
							}
						}
					}
				}
			}
		}
		// Applies the left, center and right commands chosen above.
		updateCommands();
	}
	
	public final void setPlayerItems(int playerId, Vector cards) {
		// The user's own hand is ignored, because the user builds it with placeItem. Unlike
		// setSlotItems, this indexes seats by raw index b rather than through seatOrder.
		if (playerId != Session.currentUser.id) {
			for (int b = 0; b < seatOrder.length; b++) {
				CardPlayer set_user = (CardPlayer)seats.elementAt(b);
				if (set_user == null || set_user.id != playerId) {
					continue;
				}
				set_user.cards = cards;
				break;
			}
		}
	}
	
	private static void drawBanner(String text, int x, int y, int anchor) {
		// The box is 4 pixels wider and 2 taller than the text and starts 2 pixels up and left of
		// it. Anchor 17 centers it on x, 24 makes it end at x, and any other anchor makes it start
		// at x.
		int height = Resources.bannerFont.getHeight();
		int width = Resources.bannerFont.stringWidth(text);
		GameCanvas.graphics.setColor(16776365);
		GameCanvas.graphics.fillRect(x - (anchor == 17 ? width >> 1 : anchor == 24 ? width : 0) - 2, y - (height >> 1) - 2, width + 4, height + 2);
		GameCanvas.graphics.setColor(332544);
		GameCanvas.graphics.drawRect(x - (anchor == 17 ? width >> 1 : anchor == 24 ? width : 0) - 2, y - (height >> 1) - 2, width + 4, height + 2);
		// Text is drawn at y minus font height plus 6, inside the box filled and outlined above.
		Resources.bannerFont.drawString(GameCanvas.graphics, text, x, y - height + 6, anchor);
	}
	
	/**
	 * slotsPerTeam is cards per player. animIndex picks the dealt card now moving, animStep counts
	 * finished cards and picks their destination, and animSpeed is the pixels per frame for type
	 * 11.
	 */
	private int slotsPerTeam = 3;
	private int animIndex = 0;
	private int totalSlots = 0;
	private boolean animating = false;
	private Vector animItems;
	private int animStep;
	private int[] animOrder;
	private int animSpeed = 80;
	private Vector pickedItems;
	
	/**
	 * Shown at the table center in place of tableBet while a type 17 round is playing.
	 */
	public int coins = 0;
	
	/**
	 * Type 17 maps each screen position 0 to 5 to a tooltip slot, one table while playing and one
	 * in the lobby.
	 */
	private int[] bubblePositionsPlaying = {0, 9, 2, 3, 8, 1};
	private int[] bubblePositionsIdle = {8, 9, 10, 11, 14, 15};
	
	/**
	 * Type 17 card cell of 26 by 32; halfRow is 16 and spacingOffset is 16 + 16 = 32, the gap
	 * between a card column and its label.
	 */
	private int slotSize = 26, rowHeight = 32;
	private int halfRow = rowHeight >> 1;
	private int colSpacing = slotSize, spacingOffset = halfRow + (rowHeight >> 1);
	
	/**
	 * Centers of the type 17 hands by screen position: 0 bottom center, 1 right lower, 2 top
	 * center, 3 left upper, 4 left lower, 5 right upper. Like all these field initializers, they
	 * use GameCanvas sizes as they are when the screen is built.
	 */
	private Placement[] slotPositions = {new Placement(GameCanvas.centerX, GameCanvas.height - rowHeight, 0), new Placement(GameCanvas.width - (slotSize >> 1), GameCanvas.height - ((rowHeight >> 1) + halfRow + ScreenMetrics.barHeight), 0),
			new Placement(GameCanvas.centerX, (rowHeight >> 1), 0), new Placement((slotSize >> 1), ((rowHeight >> 1) + halfRow), 0), new Placement((slotSize >> 1), GameCanvas.height - ((rowHeight >> 1) + halfRow + ScreenMetrics.barHeight), 0),
			new Placement(GameCanvas.width - (slotSize >> 1), ((rowHeight >> 1) + halfRow), 0)};
	
	/**
	 * One text line plus 2 pixels; the offset tables below are built from it, so it must be
	 * declared before them.
	 */
	private int lineHeight = FontSet.normalFont.getHeight() + 2;
	
	/**
	 * Offsets from each seatPositions point after the translate in paintAll: nameOffsets place the
	 * result text, scoreOffsets the short text, and markerOffsets the host icon.
	 */
	private Placement[] nameOffsets = {new Placement(0, -lineHeight, 33), new Placement(0, 0, 24), new Placement(0, -lineHeight, 33), new Placement(0, -lineHeight, 36), new Placement(0, 0, 20),
			new Placement(0, -lineHeight, 40)},
			scoreOffsets = {new Placement(0, 0, 17), new Placement(slotSize - 3, -lineHeight, 40), new Placement(0, 0, 17), new Placement(-(slotSize - 3), 0, 20), new Placement(-(slotSize - 3), -lineHeight, 36),
					new Placement(slotSize - 3, 0, 24)},
			markerOffsets = {new Placement(scoreOffsets[0].x, -lineHeight, 33), new Placement(scoreOffsets[1].x, -lineHeight, 40), new Placement(scoreOffsets[2].x, lineHeight, 17),
					new Placement(scoreOffsets[3].x, lineHeight, 20), new Placement(scoreOffsets[4].x, -lineHeight, 36), new Placement(scoreOffsets[5].x, lineHeight, 24)};
	
	// positions of name, score while the game has started
	
	private Placement[] seatPositions = {new Placement(GameCanvas.centerX, GameCanvas.height - rowHeight - ScreenMetrics.barHeight - lineHeight, 0), new Placement(GameCanvas.width - (slotSize + 4), slotPositions[1].y - (spacingOffset), 0),
			new Placement(GameCanvas.centerX, rowHeight + lineHeight, 0), new Placement(slotSize + 4, slotPositions[3].y + (spacingOffset), 0),
			new Placement(slotSize + 4, slotPositions[4].y - (spacingOffset), 0), new Placement(GameCanvas.width - (slotSize + 4), slotPositions[5].y + (spacingOffset), 0)};
	
	private int margin = 40;
	
	/**
	 * Lobby positions for drawCell, one per screen position; drawCell treats anchor 8 as a
	 * right-side seat and anything else as left-side.
	 */
	private Placement[] sidePositions = {new Placement(margin, GameCanvas.height - (lineHeight * 3) - ScreenMetrics.barHeight, 4), new Placement(GameCanvas.width - margin, GameCanvas.height - (lineHeight * 3) - ScreenMetrics.barHeight, 8),
			new Placement(GameCanvas.width - margin, 0, 8), new Placement(margin, 0, 4), new Placement(margin, ((GameCanvas.height - ScreenMetrics.barHeight - (lineHeight * 3)) >> 1), 4),
			new Placement(GameCanvas.width - margin, ((GameCanvas.height - ScreenMetrics.barHeight - (lineHeight * 3)) >> 1), 8)};
	
	/**
	 * Where type 17 chat banners are drawn, one per screen position.
	 */
	private Placement[] tooltipPositions = {new Placement(GameCanvas.centerX, GameCanvas.height - ScreenMetrics.barHeight - (lineHeight >> 1), 17),
			new Placement(GameCanvas.width - (slotSize + 4), slotPositions[1].y - (lineHeight >> 1), 24), new Placement(GameCanvas.centerX, (lineHeight * 3) / 2, 17),
			new Placement(slotSize + 4, slotPositions[3].y + (lineHeight >> 1) + 4, 20), new Placement(slotSize + 4, slotPositions[4].y - (lineHeight >> 1), 20),
			new Placement(GameCanvas.width - (slotSize + 4), slotPositions[5].y + (lineHeight >> 1) + 4, 24)};
	
	/**
	 * Separate Placement objects with the same values as seatPositions and sidePositions;
	 * getSeatPosition reads these.
	 */
	private Placement[] pickedSeatPositions = {new Placement(seatPositions[0].x, seatPositions[0].y, seatPositions[0].anchor), new Placement(seatPositions[1].x, seatPositions[1].y, seatPositions[1].anchor),
			new Placement(seatPositions[2].x, seatPositions[2].y, seatPositions[2].anchor), new Placement(seatPositions[3].x, seatPositions[3].y, seatPositions[3].anchor),
			new Placement(seatPositions[4].x, seatPositions[4].y, seatPositions[4].anchor), new Placement(seatPositions[5].x, seatPositions[5].y, seatPositions[5].anchor)};
	
	private Placement[] idleSeatPositions = {new Placement(sidePositions[0].x, sidePositions[0].y, sidePositions[0].anchor), new Placement(sidePositions[1].x, sidePositions[1].y, sidePositions[1].anchor),
			new Placement(sidePositions[2].x, sidePositions[2].y, sidePositions[2].anchor), new Placement(sidePositions[3].x, sidePositions[3].y, sidePositions[3].anchor),
			new Placement(sidePositions[4].x, sidePositions[4].y, sidePositions[4].anchor), new Placement(sidePositions[5].x, sidePositions[5].y, sidePositions[5].anchor)};
	
	private void initSlots(int playerCount) {
		animIndex = 0;
		animStep = 0;
		animItems = new Vector();
		// animOrder gets one entry per occupied seat, so playerCount has to match the number of
		// occupied seats found below.
		animOrder = new int[playerCount];
		
		if (Session.gameType == 17) {
			// deal order for the six-seat table
			int _animListenerCount = 0;
			// Type 17 deals around the table in position order 0, 1, 5, 2, 3, 4: bottom, the right
			// side from lower to upper, top, then the left side from upper to lower. The table has
			// six entries, so the loop relies on at most six seats.
			int[] slotIndexMapping = {0, 1, 5, 2, 3, 4};
			for (int b = 0; b < seats.size(); b++) {
				CardPlayer player2 = (CardPlayer)seats.elementAt(seatOrder[slotIndexMapping[b]]);
				if (player2.id != -1) {
					animOrder[_animListenerCount] = slotIndexMapping[b];
					_animListenerCount++;
				}
			}
		} else {
			int x = 0;
			for (int b = 0; b < seats.size(); b++) {
				CardPlayer player2 = (CardPlayer)seats.elementAt(seatOrder[b]);
				if (player2.id != -1) {
					// Type 11 deals in plain screen position order, skipping empty seats.
					animOrder[x] = b;
					x++;
				}
			}
		}
		
		// All the moving cards start stacked at the screen center.
		for (int b = 0; b < totalSlots; b++) {
			Card item = new Card((byte)-1, true);
			item.x = GameCanvas.centerX;
			item.y = GameCanvas.centerY;
			
			animItems.addElement(item);
		}
	}
	
	private void animateStep() {
		// Once all totalSlots cards have arrived, the animation ends and paintAll goes back to
		// drawing seat cards.
		if (animIndex >= totalSlots) {
			animating = false;
		} else {
			for (int i = 0; i < totalSlots; i++) {
				if (Session.gameType == 11) {
					Card item = (Card)animItems.elementAt(i);
					
					if (i == animIndex) {
						// Destinations go round the players in turn: with three players the nine
						// cards go to animOrder[0], [1], [2], [0], and so on.
						int order = animOrder[animStep % animOrder.length];
						
						switch (order) {
						case 0:
							// Type 11 moves the card 80 pixels per frame along one axis and snaps
							// it to the target when it gets there. From y 160 towards bottomY 270
							// it goes 240, then 320, then snaps to 270 and the next card starts.
							if (item.y < bottomY) {
								item.y += animSpeed;
							} else {
								animIndex++;
								animStep++;
								item.y = bottomY;
								break;
							}
							break;
						case 1:
							if (item.x < GameCanvas.width - (CardPlayer.cardWidth >> 1)) {
								item.x += animSpeed;
							} else {
								animIndex++;
								animStep++;
								item.x = GameCanvas.width - (CardPlayer.cardWidth >> 1);
								break;
							}
							break;
						case 2:
							if (item.y > topY) {
								item.y -= animSpeed;
							} else {
								animIndex++;
								animStep++;
								item.y = topY;
								break;
							}
							break;
						case 3:
							if (item.x > CardPlayer.cardWidth >> 1) {
								item.x -= animSpeed;
							} else {
								animIndex++;
								animStep++;
								item.x = CardPlayer.cardWidth >> 1;
								break;
							}
							break;
						default:
							break;
						}
					}
					
					// Every card is drawn every frame, including cards that have arrived and cards
					// still waiting at the center.
					if (GameCanvas.height > 220) {
						item.drawWithState(0);
					} else {
						item.drawHighlighted(0);
					}
				} else {
					Card item = (Card)animItems.elementAt(i);
					
					if (i == animIndex) {
						int order = animOrder[animStep % animOrder.length];
						
						// Type 17 moves a quarter of the center-to-target distance per frame; the
						// arithmetic shift rounds down, so -75 becomes -19.
						int dX = slotPositions[order].x - GameCanvas.centerX;
						int dY = slotPositions[order].y - GameCanvas.centerY;
						
						dX >>= 2;
						dY >>= 2;
						
						// the card has arrived once it reached or passed its target on both axes
						if ((item.x - GameCanvas.centerX) * (item.x - slotPositions[order].x) >= 0 && (item.y - GameCanvas.centerY) * (item.y - slotPositions[order].y) >= 0
								&& (item.x - GameCanvas.centerX != 0 || item.y - GameCanvas.centerY != 0)) {
							animIndex++;
							animStep++;
							item.x = slotPositions[order].x;
							item.y = slotPositions[order].y;
						} else {
							item.x += dX;
							item.y += dY;
						}
					}
					
					item.drawHighlighted(0);
				}
			}
		}
	}
	
	public final void drawCell(boolean f_touchable, int s_touchMeIdx, Player se, int cellType, int hostPlayerId) {
		if (Session.gameType == 11) {
			super.drawCell(f_touchable, s_touchMeIdx, se, cellType, hostPlayerId);
		} else {
			// Type 17 lobby card: name, short text, "tier+progress%" and the avatar at the seat's
			// side position, followed by a host or ready icon.
			if (se != null && se.id != -1) {
				Image avatar = Icons.get(se.id, se.iconId);
				
				int c = sidePositions[s_touchMeIdx].anchor;
				int ac = sidePositions[s_touchMeIdx].anchor == 8 ? 20 : 24;
				int bannerW = Resources.hostIcon.getWidth();
				// Horizontal offset of the icon towards the screen center: with width 176, margin
				// 40 and a 16-pixel icon it is 28, or -28 on right-side seats.
				int con = (GameCanvas.centerX - margin - bannerW - 4) * (sidePositions[s_touchMeIdx].anchor == 8 ? -1 : 1);
				
				int tx = GameCanvas.graphics.getTranslateX();
				int ty = GameCanvas.graphics.getTranslateY();
				
				// Drawing goes back to the origin and then moves to the seat, so all items can be
				// placed relative to 0,0; the last translate puts back the earlier offset.
				GameCanvas.graphics.translate(-tx, -ty);
				GameCanvas.graphics.translate(sidePositions[s_touchMeIdx].x, sidePositions[s_touchMeIdx].y);
				
				FontSet.normalFont.drawString(GameCanvas.graphics, se.name, 0, 0, c);
				
				Resources.smallFont.drawString(GameCanvas.graphics, se.shortText, 0, lineHeight, c);
				
				Resources.smallFont.drawString(GameCanvas.graphics, new StringBuffer().append(se.stats.tier).append("+").append(se.stats.progress).append("%").toString(), 0,
						lineHeight + Resources.smallFont.getHeight(), c);
				
				if (avatar != null) {
					GameCanvas.graphics.drawImage(avatar, 0, 0, ac);
				}
				if (se.id == hostPlayerId) {
					GameCanvas.graphics.drawImage(Resources.hostIcon, con, lineHeight + Resources.smallFont.getHeight(), c | 0x10);
				} else if (se.highlighted) {
					GameCanvas.graphics.drawImage(Resources.readyIcon, con, lineHeight + Resources.smallFont.getHeight(), c | 0x10);
				}
				GameCanvas.graphics.translate(-sidePositions[s_touchMeIdx].x + tx, -sidePositions[s_touchMeIdx].y + ty);
			}
		}
	}
	
	public final void onShow() {
		super.onShow();
	}
	
	public final void paintAll() {
		// Screen positions are drawn from last to first, so the user's own seat at position 0 ends
		// up on top. Positions beyond seats.size() and empty seats are skipped.
		for (int a = seatOrder.length - 1; a >= 0; a--) {
			if (a >= seats.size()) {
				continue;
			}
			
			CardPlayer _se = (CardPlayer)seats.elementAt(seatOrder[a]);
			if (_se == null || _se.id == -1) {
				continue;
			}
			
			// Seat cards are drawn only after the deal animation ends; until then animateStep
			// draws the cards in flight.
			if (playing && !animating) {
				// lay out and draw the seat's cards
				Vector cards = _se.cards;
				if (Session.gameType == 11) {
					if (a == 3 && cards != null && !cards.isEmpty()) {
						for (int i = cards.size() - 1; i >= 0; i--) {
							Card card = (Card)cards.elementAt(i);
							card.x = CardPlayer.cardWidth >> 1;
							// Side columns use offsets (i - 1) of -1, 0 and +1 cardSpacingY around
							// the center, lifted by half the command bar; the bottom and top rows
							// spread horizontally the same way.
							card.y = GameCanvas.centerY - (i - 1) * cardSpacingY - (ScreenMetrics.commandBarHeight >> 1);
							if (GameCanvas.height > 220) {
								card.drawWithState(0);
							} else {
								card.drawHighlighted(0);
							}
						}
					}
					if (a == 0 && cards != null && !cards.isEmpty()) {
						for (int i = 0; i < cards.size(); i++) {
							Card card = (Card)cards.elementAt(i);
							// With cardSpacingX 55 and centerX 120, the user's cards sit at x 65,
							// 120 and 175.
							card.x = GameCanvas.centerX + (i - 1) * cardSpacingX;
							card.y = GameCanvas.height - 36;
							if (GameCanvas.height > 220) {
								card.drawWithState(0);
							} else {
								card.drawHighlighted(0);
							}
						}
					}
					if (a == 1 && cards != null && !cards.isEmpty()) {
						for (int i = cards.size() - 1; i >= 0; i--) {
							Card card = (Card)cards.elementAt(i);
							card.x = GameCanvas.width - (CardPlayer.cardWidth >> 1);
							card.y = GameCanvas.centerY - (i - 1) * cardSpacingY - (ScreenMetrics.commandBarHeight >> 1);
							if (GameCanvas.height > 220) {
								card.drawWithState(0);
							} else {
								card.drawHighlighted(0);
							}
						}
					}
					if (a == 2 && cards != null && !cards.isEmpty()) {
						for (int i = cards.size() - 1; i >= 0; i--) {
							Card card = (Card)cards.elementAt(i);
							card.x = GameCanvas.centerX + (i - 1) * cardSpacingX;
							card.y = topY;
							if (GameCanvas.height > 220) {
								card.drawWithState(0);
							} else {
								card.drawHighlighted(0);
							}
						}
					}
				} else if (cards != null && !cards.isEmpty()) {
					for (int i = 0; i < cards.size(); i++) {
						Card card = (Card)cards.elementAt(i);
						// Type 17 spreads positions 0 and 2 across by colSpacing and stacks the
						// others down by halfRow, which overlaps the 32-pixel cards.
						card.x = slotPositions[a].x + (a != 0 && a != 2 ? 0 : (i - 1) * colSpacing);
						card.y = slotPositions[a].y + (a != 0 && a != 2 ? (i - 1) * halfRow : 0);
						card.drawHighlighted(0);
					}
				}
			}
			
			if (!playing) {
				// In the lobby each seat is drawn as a player cell instead of cards.
				drawCell(playing, a, _se, 11, hostId);
			}
			
			if (_se == null || _se.id == -1) {
				continue;
			}
			
			if (Session.gameType == 11) {
				switch (a) {
				case 0:// own seat, bottom
					
					if (!_se.chatText.equals("")) {
						drawBanner(_se.chatText, GameCanvas.centerX, GameCanvas.height - (ScreenMetrics.commandBarHeight) - FontSet.boldFont.getHeight() + 4, 17);
					}
					if (playing) {
						FontSet.normalFont.drawString(GameCanvas.graphics, _se.resultText, GameCanvas.centerX, GameCanvas.height - CardPlayer.cardHeight - (ScreenMetrics.commandBarHeight)
								- Resources.titleFont.getHeight(), 36);
					}
					
					int baseX = playing ? GameCanvas.centerX : 12;
					int baseY = playing ? GameCanvas.height - CardPlayer.cardHeight - (ScreenMetrics.commandBarHeight) - 2 * Resources.titleFont.getHeight() : //
							GameCanvas.height - ScreenMetrics.commandBarHeight//
									- 3 * FontSet.normalFont.getHeight() - ScreenMetrics.headerHeight;
					
					if (_se.id != hostId) {
						// The bet uses the small font unless the screen is at least 240 wide or
						// the bet is 100000 or more; the host shows the host icon instead, and
						// only while playing.
						Font fon = GameCanvas.width >= 240 || _se.bet >= 100000 ? FontSet.normalFont : Resources.smallFont;
						fon.drawString(GameCanvas.graphics, new StringBuffer().append("$").append(TextUtil.formatAmount(_se.bet)).toString(), baseX, baseY, 36);
					} else if (playing) {
						GameCanvas.graphics.drawImage(Resources.hostIcon, GameCanvas.centerX, GameCanvas.height - CardPlayer.cardHeight - ((ScreenMetrics.commandBarHeight) << 1), 36);
					}
					
					break;
				case 1:// right opponent
					
					if (!_se.chatText.equals("")) {
						drawBanner(_se.chatText, GameCanvas.width - CardPlayer.cardWidth, GameCanvas.centerY - (ScreenMetrics.commandBarHeight), 24);
					}
					
					if (playing) {
						FontSet.normalFont.drawString(GameCanvas.graphics, _se.resultText, GameCanvas.width - CardPlayer.cardWidth, GameCanvas.centerY + FontSet.normalFont.getHeight(), 24);
					}
					
					baseX = playing ? GameCanvas.width - CardPlayer.cardWidth : GameCanvas.width - 12;
					baseY = playing ? GameCanvas.centerY //
							: GameCanvas.height - ScreenMetrics.commandBarHeight//
									- 3 * FontSet.normalFont.getHeight() - ScreenMetrics.headerHeight;
					
					if (_se.id != hostId) {
						Font fon = GameCanvas.width >= 240 || _se.bet >= 100000 ? FontSet.normalFont : Resources.smallFont;
						fon.drawString(GameCanvas.graphics, new StringBuffer().append("$").append(TextUtil.formatAmount(_se.bet)).toString(), baseX, baseY, 24);
					} else if (playing) {
						GameCanvas.graphics.drawImage(Resources.hostIcon, GameCanvas.width - CardPlayer.cardWidth, GameCanvas.centerY - 2, 40);
					}
					
					break;
				case 2:// top opponent
					
					if (!_se.chatText.equals("")) {
						drawBanner(_se.chatText, GameCanvas.centerX, 27, 17);
					}
					
					if (playing) {
						FontSet.normalFont.drawString(GameCanvas.graphics, _se.resultText, GameCanvas.centerX, CardPlayer.cardHeight, 36);
					}
					
					baseX = playing ? GameCanvas.centerX : (GameCanvas.width - 12);
					baseY = playing ? (CardPlayer.cardHeight + Resources.titleFont.getHeight()) : (ScreenMetrics.headerHeight >> 1) + 5 + 3 * FontSet.normalFont.getHeight();
					
					if (_se.id != hostId) {
						Font fon = GameCanvas.width >= 240 || _se.bet >= 100000 ? FontSet.normalFont : Resources.smallFont;
						fon.drawString(GameCanvas.graphics, new StringBuffer().append("$").append(TextUtil.formatAmount(_se.bet)).toString(), baseX, baseY, playing ? 20 : 24);
					} else if (playing) {
						GameCanvas.graphics.drawImage(Resources.hostIcon, GameCanvas.centerX, CardPlayer.cardHeight + Resources.hostIcon.getHeight(), 20);
					}
					
					break;
				case 3:// left opponent
					
					if (!_se.chatText.equals("")) {
						drawBanner(_se.chatText, CardPlayer.cardWidth, GameCanvas.centerY - (ScreenMetrics.commandBarHeight), 20);
					}
					
					if (playing) {
						FontSet.normalFont.drawString(GameCanvas.graphics, _se.resultText, CardPlayer.cardWidth, GameCanvas.centerY + FontSet.normalFont.getHeight(), 20);
					}
					baseX = playing ? CardPlayer.cardWidth : 12;
					baseY = playing ? GameCanvas.centerY : (ScreenMetrics.headerHeight >> 1) + 5 + 3 * FontSet.normalFont.getHeight();
					
					if (_se.id != hostId) {
						Font fon = GameCanvas.width >= 240 || _se.bet >= 100000 ? FontSet.normalFont : Resources.smallFont;
						fon.drawString(GameCanvas.graphics, new StringBuffer().append("$").append(TextUtil.formatAmount(_se.bet)).toString(), baseX, baseY, 20);
					} else if (playing) {
						GameCanvas.graphics.drawImage(Resources.hostIcon, CardPlayer.cardWidth, GameCanvas.centerY - 2, 36);
					}
					
					break;
				}
			} else {
				if (!_se.chatText.equals("")) {
					// Type 17 draws the chat banner at the seat's tooltip position, and while
					// playing draws result text, short text and the host marker relative to
					// seatPositions.
					drawBanner(_se.chatText, tooltipPositions[a].x, tooltipPositions[a].y, tooltipPositions[a].anchor);
				}
				
				if (playing) {
					int tx = GameCanvas.graphics.getTranslateX();
					int ty = GameCanvas.graphics.getTranslateY();
					
					GameCanvas.graphics.translate(-tx, -ty);
					GameCanvas.graphics.translate(seatPositions[a].x, seatPositions[a].y);
					
					Resources.titleFont.drawString(GameCanvas.graphics, _se.resultText, nameOffsets[a].x, nameOffsets[a].y, nameOffsets[a].anchor);
					FontSet.normalFont.drawString(GameCanvas.graphics, _se.shortText, scoreOffsets[a].x, scoreOffsets[a].y, scoreOffsets[a].anchor);
					
					if (_se.id == hostId) {
						GameCanvas.graphics.drawImage(Resources.hostIcon, markerOffsets[a].x, markerOffsets[a].y, markerOffsets[a].anchor);
					}
					
					GameCanvas.graphics.translate(-seatPositions[a].x + tx, -seatPositions[a].y + ty);
				}
				
			}
		}
		
		// The center line shows tableBet for type 11; type 17 shows coins while playing and
		// tableBet four lines higher in the lobby.
		if (Session.gameType == 11) {
			Resources.titleFont.drawString(GameCanvas.graphics, new StringBuffer().append("").append(tableBet).toString(), GameCanvas.centerX,
					(GameCanvas.height - (ScreenMetrics.barHeight) >> 1) + (Resources.titleFont.getHeight() >> 1), 17);
		} else {
			if (playing) {
				Resources.titleFont.drawString(GameCanvas.graphics, new StringBuffer().append("").append(coins).toString(), GameCanvas.centerX,
						(GameCanvas.height - (ScreenMetrics.barHeight) >> 1) + (Resources.titleFont.getHeight() >> 1), 17);
				
			} else {
				Resources.titleFont.drawString(GameCanvas.graphics, new StringBuffer().append("").append(tableBet).toString(), GameCanvas.centerX,
						(GameCanvas.height - (ScreenMetrics.barHeight) >> 1) - ((Resources.titleFont.getHeight()) << 2), 17);
			}
		}
		
		if (playing) {
			String s = new StringBuffer().append("").append(countdown).toString();
			
			// The timer appears only while the countdown is above zero.
			if (countdown > 0 && GameCanvas.frameCount % 4 <= 3) {
				Resources.getTimerFont().drawString(GameCanvas.graphics, new StringBuffer().append(s).append("").toString(), GameCanvas.centerX,
						(GameCanvas.height - (ScreenMetrics.barHeight) >> 1) - (Resources.getTimerFont().getHeight()), 17);
			}
		}
		
		// The deal animation is drawn after the seats so moving cards appear above them, and
		// before the overlays and the base screen paint.
		if (animating) {
			animateStep();
		}
		
		drawOverlays();
		super.paintAll();
	}
	
	public final void onStop() {
		super.onStop();
		
		// Releases the images that onStart loads, so each stop/start pair reloads them.
		Resources.freeCardImages();
		Resources.freeIconImages();
		Resources.freeTableImages();
	}
	
	public final void onStart() {
		super.onStart();
		
		Resources.loadCardImages();
		Resources.loadIconImages();
		Resources.loadTableImages();
	}
	
	protected final void showTableMenu() {
		Vector menu = new Vector();
		int playerCount = 0;
		// Occupied seats decide whether kick, bet, chat and stand-up are offered; none of them
		// appear when the user is alone.
		for (int i = 0; i < seats.size(); i++) {
			if (((CardPlayer)seats.elementAt(i)).id != -1) {
				playerCount++;
			}
		}
		if (hostId == Session.currentUser.id && !playing) {
			menu.addElement(tableSettingsCommand);
			if (playerCount > 1) {
				menu.addElement(kickCommand);
			}
		}
		if (playerCount > 1) {
			if (Session.gameType == 11) {
				menu.addElement(betCommand);
			}
			menu.addElement(chatCommand);
		}
		if (!playing && hostId == Session.currentUser.id) {
			menu.addElement(inviteCommand);
		}
		// A guest may stand up once marked ready in the lobby, or at any time while playing; the
		// host may always stand up when others are present.
		if (playerCount > 1) {
			if (Session.currentUser.id != hostId) {
				// a guest may stand up once ready or while playing
				for (int i = 0; i < seats.size(); i++) {
					CardPlayer player = (CardPlayer)seats.elementAt(i);
					if (player.highlighted && player.id == Session.currentUser.id && !playing
							|| player.id == Session.currentUser.id && playing) {
						menu.addElement(standUpCommand);
						break;
					}
				}
			} else {
				menu.addElement(standUpCommand);
			}
		}
		menu.addElement(Session.globalCommand);
		menu.addElement(exitCommand);
		showMenu(menu, 0);
	}
	
	protected final void onRoundReset() {
		// Drops the last round's cards and chat before refreshing the view.
		resetSlots();
		refresh();
	}
	
	public final void onPlayerJoined(int seat, Player player) {
		// The newcomer is placed first so assignSeats counts them when it rebuilds the screen
		// order.
		placePlayer(seat, (CardPlayer)player);
		assignSeats();
		refresh();
	}
	
	public final void onPlayerLeft(int playerId, int newHostId) {
		handleLeave(playerId);
		// During play the seat order is kept as it is, so the remaining hands stay where they are
		// on screen.
		if (!playing) {
			assignSeats();
			refresh();
		}
		setHost(newHostId);
		for (int i = 0; i < seats.size(); i++) {
			CardPlayer player = (CardPlayer)seats.elementAt(i);
			if (player.id == playerId) {
				// Status 3 is set on any seat that still has the leaver's id.
				player.status = 3;
			}
		}
	}
	
	public final void onPlayerRemoved(int playerId, boolean kicked) {
		// A dialog open for the removed user is closed before the seat is cleared.
		if (playerId == Session.currentUser.id) {
			GameCanvas.getCurrentScreen().closeDialog();
		}
		removePlayer(playerId, kicked);
	}
	
	public final int[] getSeatPosition(int playerId) {
		// Returns {x, y} for the player's on-screen anchor, or null when no occupied seat has the
		// id.
		for (int i = 0; i < seats.size(); i++) {
			CardPlayer player = (CardPlayer)seats.elementAt(i);
			if (player != null && player.id != -1 && player.id == playerId) {
				int seatPlayerId = player.id;
				
				// find the screen seat of the player
				int seat = -1;
				// The screen position is found by looking through seatOrder for seats.size()
				// entries, so seatOrder must be at least as long as seats.
				for (int j = 0; j < seats.size(); j++) {
					if (((CardPlayer)seats.elementAt(seatOrder[j])).id == seatPlayerId) {
						seat = j;
						break;
					}
				}
				
				int x = 0;
				int y = 0;
				if (Session.gameType == 11) {
					// Type 11 rebuilds the card size from screen height instead of reading
					// CardPlayer; on large screens the right-hand x is width - 45.
					int cardW = GameCanvas.height > 220 ? 55 : 26;
					int cardH = GameCanvas.height > 220 ? 73 : 32;
					int leftX = GameCanvas.height > 220 ? 45 : 36;
					int rightX = GameCanvas.height > 220 ? GameCanvas.width - 40 - 5 : GameCanvas.width - 20 - 14;
					switch (seat) {
					case 0:
						x = playing ? GameCanvas.centerX - 5 : leftX;
						y = playing ? GameCanvas.height - ScreenMetrics.commandBarHeight - cardH : GameCanvas.height - ScreenMetrics.commandBarHeight - 3 * FontSet.normalFont.getHeight();
						break;
					case 1:
						x = playing ? GameCanvas.width - cardW - 5 : rightX;
						y = playing ? GameCanvas.centerY : GameCanvas.height - ScreenMetrics.commandBarHeight - 3 * FontSet.normalFont.getHeight();
						break;
					case 2:
						x = playing ? GameCanvas.centerX - 5 : rightX;
						y = playing ? cardH : 3 * FontSet.normalFont.getHeight();
						break;
					case 3:
						x = playing ? cardW - 2 : leftX;
						y = playing ? GameCanvas.centerY : 3 * FontSet.normalFont.getHeight();
						break;
					default:
						break;
					}
				} else {
					// Type 17 reads the copied playing or lobby position tables, indexed by screen
					// position.
					x = playing ? pickedSeatPositions[seat].x : idleSeatPositions[seat].x;
					y = playing ? pickedSeatPositions[seat].y : idleSeatPositions[seat].y;
				}
				return new int[]{x, y};
			}
		}
		return null;
	}
}
