/*
 * Runs the table screen for a thirteen-card game in which the local player splits a dealt hand
 * into rows of 3, 5 and 5 cards, held at positions 0-2, 3-7 and 8-12 of hand.cards. Keys, taps,
 * drags and the row commands all reorder that one vector, and after each change updateHandText
 * relabels the rows through classifyHand and recomputes foul through compareHands.
 * commitArrangement sends the chosen order over Network.connection. showResults takes the list of
 * RoundResult entries, and advanceResults reveals them one step at a time, driven by tick every
 * five seconds, until finishResults applies the money changes and sets phase 4. Seat changes that
 * come in while busy is set are queued in pendingActions and replayed by resetRound.
 */
import java.util.Vector;

public final class BinhScreen extends BaseScreen {

	/**
	 * Drawn by drawRows beside the signed extra amount of the first result; the constructor places
	 * it 6 px below rowY[0].
	 */
	private Card scoreMarker = new Card((byte) 48, (byte) 16);
	/**
	 * Text positions per seat slot, indexed like seatOrder: slot 0 is the local player above the
	 * row box, and slots 1 to 3 sit at the right edge, top centre and left edge.
	 */
	private int[] rowX;
	private int[] rowY;
	/**
	 * Cursor into hand.cards for key input; handleKey moves it with wraparound, and taps and drags
	 * set it directly.
	 */
	private int selectedIndex = 0;
	/**
	 * Index of the card lifted into move mode by handleKey, or -1 when none is lifted; while set,
	 * key codes -3 and -4 carry that card along instead of only moving the cursor.
	 */
	private int pendingIndex = -1;
	/**
	 * The local player's HandPlayer, assigned in restoreState; the arranging, drawing and scoring
	 * code reads hand.cards without a null check.
	 */
	private HandPlayer hand;
	private Command frontRowButton;
	private Command backRowButton;
	private Command middleRowButton;
	private Command arrangeButton;
	private Command reverseButton;
	private Command sortButton;
	private Command submitButton;
	private Command confirmButton;
	private Command menuButton;
	private Command swapButton;
	private Command lineButtonA;
	private Command lineButtonB;
	private Command lineButtonC;
	private Command helpButton;
	/**
	 * Shown outside a round when timeLimit is not positive.
	 */
	private int secondsLeft;
	/**
	 * When positive, drawScreen counts this many seconds down from stepStart.
	 */
	int timeLimit;
	/**
	 * Text for the three row boxes: row class names while arranging, the special rank or foul text
	 * in slot 1, and signed per-round totals after finishResults.
	 */
	private String[] rowLabels;
	/**
	 * The RoundResult list given to showResults; resetRound sets it back to null.
	 */
	private Vector results;
	/**
	 * Set by updateHandText when the rows are out of order or can't be compared, and by
	 * showResults for slot -2; either way drawRows shows the bust icon on slot 0.
	 */
	private boolean foul;
	private boolean busted;
	/**
	 * 0 before any reveal, 1 to 3 while the front, middle and back rows are compared, 4 once
	 * finishResults has run.
	 */
	private byte phase;
	/**
	 * Position in revealedResults of the result now being shown, or -1 for none; values at or past
	 * the end show nothing.
	 */
	private int revealIndex;
	/**
	 * The local player's slot value from startRound or showResults: -1 is an ordinary hand, -2 a
	 * foul reported in the results, and 0 or more a special rank that hides the three-row labels
	 * and blocks arranging.
	 */
	private byte specialType;
	/**
	 * Opponents whose results carry a slot of 0 or more, stepped through one per advanceResults
	 * call.
	 */
	private Vector revealedResults;
	/**
	 * True from showResults until finishResults; it blocks input and lets tick drive the reveal.
	 */
	private boolean scoring;
	/**
	 * Cards marked when the swap command ran, or null when no swap is in progress; swapTarget
	 * gathers the cards marked after that.
	 */
	private Vector swapSource;
	private Vector swapTarget;
	/**
	 * Blocks key and touch arranging; cleared only by startRound for an ordinary hand.
	 */
	private boolean locked;
	/**
	 * A copy of the touched card that follows the pointer, so the card in the hand keeps its own
	 * position.
	 */
	private Card dragCard;
	private int dragIndex;
	/**
	 * Entries are Object[] led by an Integer kind: kind 0 carries a player id for removeSeat, kind
	 * 1 carries an action and a Player for applyPlayerAction.
	 */
	private Vector pendingActions;

	public BinhScreen() {
		busted = false;
		phase = 0;
		revealIndex = -1;
		specialType = -1;
		revealedResults = new Vector();
		scoring = false;
		swapTarget = new Vector();
		locked = true;
		dragCard = null;
		dragIndex = -1;
		pendingActions = new Vector();
		helpButton = new Command(116, Text.get(321), this);
		secondsLeft = 0;
		timeLimit = 0;
		rowLabels = new String[3];
		title = "BINHSCREEN";
		frontRowButton = new Command(100, Text.get(558), this);
		middleRowButton = new Command(101, Text.get(559), this);
		backRowButton = new Command(102, Text.get(560), this);
		arrangeButton = new Command(103, Text.get(561), this);
		sortButton = new Command(104, Text.get(563), this);
		reverseButton = new Command(105, Text.get(562), this);
		submitButton = new Command(106, Text.get(52), this);
		confirmButton = new Command(107, Text.get(565), this);
		menuButton = new Command(108, Text.get(325), this);
		swapButton = new Command(111, Text.get(39), this);
		lineButtonA = new Command(113, Text.get(320), this);
		lineButtonB = new Command(114, Text.get(324), this);
		lineButtonC = new Command(115, Text.get(328), this);
		// Slot 0 is centred, slot 1 anchored at the right edge, slot 2 centred at the top and slot
		// 3 at the left edge.
		rowX = (new int[] {
			Layout.centerX, Layout.width, Layout.centerX, 0
		});
		// rowY[0] is the top of the row-label box, computed the same way as rowTopY in drawScreen,
		// less two font heights, so the local name sits just above the box; slots 1 and 3 sit four
		// font heights above baseY.
		rowY = (new int[] {
			(HandPlayer.rowTop - (Layout.width < 240 ? 16 : 36) - (Fonts.primary.getHeight() + (Metrics.margin << 1)) - 15) - (Fonts.primary.getHeight() << 1), Layout.baseY - (Fonts.primary.getHeight() << 2), 0, Layout.baseY - (Fonts.primary.getHeight() << 2)
		});
		// drawScreen draws these labels directly, so they start as empty strings.
		for (int i = rowLabels.length; --i >= 0;) {
			rowLabels[i] = "";
		}

		updateCardButtons(true);
		scoreMarker.y = (rowY[0] + 16) - 10;
		scoreMarker.x = 13;
	}

	/**
	 * Dispatches on the id of the Command in the first slot of the Object[] argument; ids 100 to
	 * 116 belong to this screen and every other id goes to the base class.
	 */
	public final void onCommand(Object obj) {
		Command command = (Command) ((Object[]) obj)[0];
		switch (command.id) {
		case 100:
			// Each row command cancels a half-finished swap before moving the marked cards.
			swapSource = null;
			swapTarget = new Vector();
			applyArrangement(0);
			break;

		case 101:
			swapSource = null;
			swapTarget = new Vector();
			applyArrangement(1);
			break;

		case 102:
			swapSource = null;
			swapTarget = new Vector();
			applyArrangement(2);
			break;

		case 103:
			// Opens a small menu holding the sort and reverse commands, ids 104 and 105.
			Vector vector = new Vector();
			vector.addElement(sortButton);
			vector.addElement(reverseButton);
			showMenu(vector, 2);
			break;

		case 104:
			CardUtil.sort(hand.cards);
			updateHandText(false);
			break;

		case 105:
			CardUtil.reverse(hand.cards);
			updateHandText(false);
			break;

		case 106:
			// Locking first stops further key and touch edits while the order is sent.
			locked = true;
			secondaryCommand = null;
			commitArrangement();
			break;

		case 107:
			Dialogs.setWaiting(true);
			// Packet type 47 carrying table id, round id and code 25, with the waiting dialog up
			// until a reply.
			Packet packet = new Packet(47);
			packet.write(tableId);
			packet.write(roundId);
			packet.write(25);
			Network.connection.send(packet);
			break;

		case 108:
			Vector vector1 = new Vector();
			// The three commands built here come back through this method as ids 112, 109 and 110,
			// which send actions 4, 3 and 2.
			vector1.addElement(new Command(112, Text.get(257), this));
			vector1.addElement(new Command(109, Text.get(256), this));
			vector1.addElement(new Command(110, Text.get(337), this));
			showMenu(vector1, 0);
			break;

		case 109:
			Network.sendAction(tableId, roundId, 3);
			break;

		case 110:
			Network.sendAction(tableId, roundId, 2);
			break;

		case 111:
			// Starts swap mode: the cards marked now become the sources, and selectCard collects
			// the next marked cards as targets.
			primaryCommand = null;
			swapSource = hand.getPile();
			swapTarget = new Vector();
			break;

		case 112:
			Network.sendAction(tableId, roundId, 4);
			break;

		case 113:
			Dialogs.setWaiting(true);
			// Ids 113, 114 and 115 send line action 2, 1 and 0 respectively.
			LineActions.send(tableId, roundId, (byte) 2);
			break;

		case 114:
			Dialogs.setWaiting(true);
			LineActions.send(tableId, roundId, (byte) 1);
			break;

		case 115:
			Dialogs.setWaiting(true);
			LineActions.send(tableId, roundId, (byte) 0);
			break;

		case 116:
			Vector vector2 = new Vector();
			vector2.addElement(lineButtonA);
			vector2.addElement(lineButtonB);
			vector2.addElement(lineButtonC);
			showMenu(vector2, 0);
			break;

		default:
			super.onCommand(obj);
			break;
		}
	}

	/**
	 * The selection is cleared even during a round, but the count is only stored outside one.
	 */
	public final void setSecondsLeft(int i) {
		clearSelection();
		if (!inRound) {
			secondsLeft = i;
			repaintPanel();
		}
	}

	/**
	 * A positive limit restarts stepStart so drawScreen counts timeLimit down from now; otherwise
	 * the primary command depends on whether the local player hosts.
	 */
	public final void setTimeLimit(int seconds, int limit) {
		secondsLeft = seconds;
		timeLimit = limit;
		if (timeLimit > 0) {
			stepStart = System.currentTimeMillis();
			primaryCommand = advanceCommand;
		} else {
			primaryCommand = hostId == Game.localPlayer.id ? ownerCommand : guestCommand;
		}
	}

	/**
	 * Sends the index byte of each card in hand.cards, in hand order, after table id, round id and
	 * code 30 in a type-47 packet; outside a round it does nothing.
	 */
	private void commitArrangement() {
		if (inRound) {
			byte[] bytes = new byte[hand.cards.size()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = ((Card) hand.cards.elementAt(i)).index;
			}

			Dialogs.setWaiting(true);
			Packet packet = new Packet(47);
			packet.write(tableId);
			packet.write(roundId);
			packet.write(30);
			for (int i = 0; i < bytes.length; i++) {
				packet.write(bytes[i]);
			}

			Network.connection.send(packet);
			hand.layout();
			primaryCommand = advanceCommand;
		}
	}

	public final void onShow() {
		super.onShow();
		// Paired with Ticker.stop in onHide, so the ticker runs only while this screen is visible.
		Ticker.start();
	}

	public final void onHide() {
		super.onHide();
		Ticker.stop();
	}

	/**
	 * Arranging keys act only in an open, unlocked round with no scoring, popup or overlay and an
	 * ordinary hand; anything else goes to the base class. Only i equal to 0 acts, but each
	 * handled code still returns true.
	 */
	public final boolean handleKey(int i, int j) {
		if (!inRound || locked || scoring || popup != null || overlay != null || specialType >= 0) {
			return super.handleKey(i, j);
		}
		switch (j) {
		default:
			return super.handleKey(i, j);

		case -1:
			// With a card lifted, this code drops it back to rowTop where it now stands and ends
			// move mode; otherwise it toggles the mark on the cursor card.
			if (i == 0) {
				if (pendingIndex == -1) {
					selectCard();
				} else {
					Card card = (Card) hand.cards.elementAt(selectedIndex);
					pendingIndex = -1;
					card.y = HandPlayer.rowTop;
				}
			}
			return true;

		// Lowers an unmarked card 8 px to enter move mode; a marked card is toggled instead.
		case -2:
			if (i == 0 && pendingIndex == -1) {
				if (((Card) hand.cards.elementAt(selectedIndex)).flipped) {
					selectCard();
				} else {
					pendingIndex = selectedIndex;
					((Card) hand.cards.elementAt(selectedIndex)).y = HandPlayer.rowTop + 8;
				}
			}
			return true;

		case -3:
			if (i == 0) {
				if (pendingIndex == -1) {
					// The cursor wraps: from 0 it goes to size - 1, which is 12 for a full hand.
					selectedIndex--;
					if (selectedIndex < 0) {
						selectedIndex = hand.cards.size() - 1;
					}
				} else {
					// The lifted card is moved one place and the cursor follows it, so labels and
					// foul are recomputed after every step.
					CardUtil.move(hand.cards, selectedIndex, selectedIndex - 1);
					pendingIndex--;
					if (pendingIndex < 0) {
						pendingIndex = hand.cards.size() - 1;
					}
					selectedIndex = pendingIndex;
					updateHandText(false);
				}
			}
			return true;

		case -4:
			if (i == 0) {
				if (pendingIndex == -1) {
					// Wraps from the last index back to 0.
					selectedIndex++;
					if (selectedIndex >= hand.cards.size()) {
						selectedIndex = 0;
					}
				} else {
					CardUtil.move(hand.cards, selectedIndex, selectedIndex + 1);
					pendingIndex++;
					if (pendingIndex >= hand.cards.size()) {
						pendingIndex = 0;
					}
					selectedIndex = pendingIndex;
					updateHandText(false);
				}
			}
			return true;
		}
	}

	/**
	 * Moves the sorted marked pile to the front (mode 0), into the middle from position 3 (mode 1)
	 * or to the back (mode 2). With 5 marked cards in mode 1, the 8 others stay in order and the
	 * pile fills positions 3 to 7, exactly the middle row.
	 */
	private void applyArrangement(int mode) {
		Vector vector = hand.getPile();
		CardUtil.sort(vector);
		for (int i = 0; i < vector.size(); i++) {
			if (hand.cards.contains(vector.elementAt(i))) {
				hand.cards.removeElement(vector.elementAt(i));
			}
		}

		if (mode == 0) {
			for (int i = 0; i < hand.cards.size(); i++) {
				vector.addElement(hand.cards.elementAt(i));
			}

			// In mode 0 the pile vector itself becomes hand.cards, with the other cards appended
			// after it.
			hand.cards = vector;
		} else if (mode == 2) {
			for (int i = 0; i < vector.size(); i++) {
				hand.cards.addElement(vector.elementAt(i));
			}

		} else if (mode == 1) {
			for (int i = 0; i < vector.size(); i++) {
				hand.cards.insertElementAt(vector.elementAt(i), i + 3);
			}

		}
		hand.layout();
		updateHandText(false);
		// After any arrangement the default back, arrange and submit commands return.
		pendingCommand = backCommand;
		primaryCommand = arrangeButton;
		secondaryCommand = submitButton;
	}

	/**
	 * Toggles the mark on the cursor card, handles swap pairing, and then picks the offered
	 * commands from how many cards are marked.
	 */
	private void selectCard() {
		Card card = (Card) hand.cards.elementAt(selectedIndex);
		card.flip();
		byte[] handBytes = hand.getHandBytes();
		boolean flag = false;
		// A newly marked card outside the source set becomes a target; once there are as many
		// targets as sources, the swap runs.
		if (card.flipped && swapSource != null && !swapSource.contains(card)) {
			swapTarget.addElement(card);
			if (swapSource.size() == swapTarget.size()) {
				for (int i = 0; i < swapSource.size(); i++) {
					// Pairs are matched by the order in which they were collected: each source
					// card is moved to the current position of its target.
					CardUtil.move(hand.cards, hand.cards.indexOf(swapSource.elementAt(i)), hand.cards.indexOf(swapTarget.elementAt(i)));
				}

				hand.layout();
				swapSource = null;
				swapTarget = new Vector();
				updateHandText(false);
				flag = true;
				// Clearing handBytes skips the count-based buttons below, and the flag restores
				// the default ones instead.
				handBytes = null;
			}
		} else if (!card.flipped && swapSource != null && swapSource.contains(card)) {
			swapSource = null;
			swapTarget = new Vector();
		}
		if (handBytes != null) {
			// The commands follow the length of hand.getHandBytes(): 5 offers middle or back, 3
			// only front, 1 or 2 the swap command, and any other count brings back arrange and
			// submit.
			switch (handBytes.length) {
			default:
				pendingCommand = backCommand;
				primaryCommand = arrangeButton;
				secondaryCommand = submitButton;
				break;

			case 5:
				pendingCommand = null;
				primaryCommand = middleRowButton;
				secondaryCommand = backRowButton;
				break;

			case 3:
				pendingCommand = frontRowButton;
				secondaryCommand = null;
				primaryCommand = null;
				break;

			case 1:
			case 2:
				// Only the primary command changes here; the other two keep their previous values.
				primaryCommand = swapButton;
				break;
			}
		}
		if (flag) {
			pendingCommand = backCommand;
			primaryCommand = arrangeButton;
			secondaryCommand = submitButton;
		}
	}

	public final void drawScreen() {
		super.drawScreen();
		if (inRound) {
			// During a round the bet is shown in thousands by integer division, so 25000 shows as
			// 25K and 2500 as 2K.
			Layout.graphics.drawImage(Images.timerIcon, Layout.width, 0, 24);
			Layout.graphics.setColor(0xffff00);
			Layout.graphics.drawLine(Layout.width - (Images.timerIcon.getWidth() >> 1) - 10, Images.timerIcon.getHeight() >> 1, Layout.width - (Images.timerIcon.getWidth() >> 1) + 10, Images.timerIcon.getHeight() >> 1);
			Images.titleFont.drawText(Layout.graphics, (new StringBuffer()).append("").append(bet / 1000).append("K").toString(), Layout.width - (Images.timerIcon.getWidth() >> 1), (Images.timerIcon.getHeight() >> 1) - Fonts.primary.getHeight(), 17, 0xffff00);
			Images.titleFont.drawText(Layout.graphics, Text.get(604), Layout.width - (Images.timerIcon.getWidth() >> 1), Images.timerIcon.getHeight() >> 1, 17, 0xffff00);
		} else {
			Images.titleFont.drawText(Layout.graphics, (new StringBuffer()).append("").append(bet).append(" ").append(Text.get(395)).toString(), Layout.centerX, Layout.baseY, 17, 0xffff00);
			if (timeLimit > 0) {
				// Elapsed milliseconds are divided by 1000 with truncation: a limit of 30 after
				// 12.5 s shows 18, and nothing is drawn once the value goes negative.
				long timeLeftSeconds = timeLimit - (System.currentTimeMillis() - stepStart) / 1000L;
				if (timeLeftSeconds >= 0L) {
					Fonts.secondary.drawText(Layout.graphics, (new StringBuffer()).append("").append(timeLeftSeconds).append(" ").append(Text.get(632)).toString(), Layout.centerX, Layout.baseY - Fonts.primary.getHeight(), 17, 0xffff00);
				}
			} else {
				Fonts.secondary.drawText(Layout.graphics, (new StringBuffer()).append("").append(secondsLeft).append(" ").append(Text.get(632)).toString(), Layout.centerX, Layout.baseY - Fonts.primary.getHeight(), 17, 0xffff00);
			}
		}
		drawRows();
		updateLayout();
		if (inRound) {
			drawCards(hand.cards);
			if (hand.cards != null && !hand.cards.isEmpty()) {
				int rowHeight = Fonts.primary.getHeight() + (Metrics.margin << 1);
				// The same box top the constructor uses for rowY[0].
				int rowTopY = (HandPlayer.rowTop - (Layout.width < 240 ? 16 : 36) - rowHeight) - 15;
				Layout.graphics.setColor(0xffffff);
				// An ordinary hand gets three labels split by two lines; a special hand gets only
				// the middle label across the whole box.
				if (specialType == -1) {
					Fonts.primary.drawText(Layout.graphics, rowLabels[0], Layout.leftX, rowTopY + Metrics.margin, 17, 0xffff00);
					Fonts.primary.drawText(Layout.graphics, rowLabels[1], Layout.centerX, rowTopY + Metrics.margin, 17, 0xffff00);
					Fonts.primary.drawText(Layout.graphics, rowLabels[2], Layout.rightX + Layout.centerX, rowTopY + Metrics.margin, 17, 0xffff00);
				} else {
					Fonts.primary.drawText(Layout.graphics, rowLabels[1], Layout.centerX, rowTopY + Metrics.margin, 17, 0xffff00);
				}
				Layout.graphics.drawRect(0, rowTopY, Layout.width, rowHeight);
				if (specialType == -1) {
					Layout.graphics.drawLine(Layout.rightX, rowTopY, Layout.rightX, rowHeight + rowTopY);
					Layout.graphics.drawLine(Layout.farRightX, rowTopY, Layout.farRightX, rowHeight + rowTopY);
				}
			}
			if (phase > 0 || revealIndex >= 0) {
				drawHighlights();
			}
			if (!busy) {
				// The round countdown is hidden while busy and once it drops below zero.
				long timeoutSeconds = roundSeconds - (System.currentTimeMillis() - stepStart) / 1000L;
				if (timeoutSeconds >= 0L) {
					Fonts.primary.drawText(Layout.graphics, Text.get(627), Metrics.margin, Metrics.margin, 20, 0xffff00);
					Images.titleFont.drawText(Layout.graphics, (new StringBuffer()).append("").append(timeoutSeconds).toString(), Metrics.margin + (Fonts.primary.stringWidth(Text.get(627)) >> 1), Metrics.margin + Fonts.primary.getHeight(), 17, 0xffff00);
				}
			}
			if (scoring && phase > 0) {
				// Names the row being compared, choosing one text for each of phases 1, 2 and 3.
				Fonts.primary.drawText(Layout.graphics, phase == 1 ? Text.get(613) : phase == 2 ? Text.get(614) : Text.get(615), Metrics.margin, Metrics.margin, 20, 0xffff00);
			}
		}
	}

	private void drawHighlights() {
		// Nothing is highlighted until showResults has stored a non-empty list.
		if (results == null || results.isEmpty()) {
			return;
		}
		int size = results.size();
		// For a special hand, and for the opponent now being revealed, all 13 cards of that result
		// are highlighted.
		if (specialType >= 0) {
			if (revealIndex >= 0 && revealIndex < revealedResults.size()) {
				for (int i = 0; i < 13; i++) {
					((Card) ((RoundResult) revealedResults.elementAt(revealIndex)).cards.elementAt(i)).drawHighlighted(0);
				}

			}
			return;
		}
		if (revealIndex >= 0 && revealIndex < revealedResults.size()) {
			for (int i = 0; i < 13; i++) {
				((Card) ((RoundResult) revealedResults.elementAt(revealIndex)).cards.elementAt(i)).drawHighlighted(0);
			}

			return;
		}
		// During phases 1 to 3, each ordinary opponent has only the row under comparison
		// highlighted: positions 0-2, 3-7 or 8-12. The local player and special opponents are
		// skipped.
		if (phase > 0 && phase < 4) {
			for (int i = size; --i >= 0;) {
				if (((RoundResult) results.elementAt(i)).playerId == Game.localPlayer.id || ((RoundResult) results.elementAt(i)).slot >= 0) {
					continue;
				}
				int start = phase != 1 ? phase != 2 ? 8 : 3 : 0;
				int end = phase != 1 ? phase != 2 ? 13 : 8 : 3;
				for (int j = start; j < end; j++) {
					((Card) ((RoundResult) results.elementAt(i)).cards.elementAt(j)).drawHighlighted(0);
				}

			}

		}
	}

	private void drawRows() {
		// Walks the seat slots from 3 down to 0; empty seats, with a null player or id -1, are
		// skipped.
		for (int i = seatOrder.length; --i >= 0;) {
			Player player = (Player) players.elementAt(seatOrder[i]);
			if (player == null || player.id == -1) {
				continue;
			}
			if (inRound) {
				// Every slot draws its name and short text at its rowX/rowY point with an anchor
				// chosen per slot, so the text lines up against its edge.
				Images.titleFont.drawText(Layout.graphics, player.cachedLabel, rowX[i], rowY[i], i != 0 && i != 2 ? i != 3 ? 24 : 20 : 17, 0xffff00);
				Fonts.secondary.drawText(Layout.graphics, player.shortText, rowX[i], rowY[i] + Images.titleFont.getHeight(), i != 0 && i != 2 ? i != 3 ? 24 : 20 : 17, 0xffffff);
				// The marker icon shows for any status of 0 or more, as set by markPlayerDone,
				// until phase 4.
				if (player.status >= 0 && phase != 4) {
					Layout.graphics.drawImage(Images.markerIcon, rowX[i], i != 0 ? rowY[i] + Fonts.primary.getHeight() + Fonts.secondary.getHeight() : rowY[i], i != 0 ? i != 2 ? i != 3 ? 24 : 20 : 17 : 33);
				} else if (phase == 4 && results != null) {
					for (int j = 0; j < results.size(); j++) {
						RoundResult roundresult = (RoundResult) results.elementAt(j);
						if (roundresult.playerId == player.id && roundresult.playerId != hand.id) {
							Fonts.primary.drawString(Layout.graphics, (new StringBuffer()).append(roundresult.amount <= 0 ? "-" : "+").append(Math.abs(roundresult.amount)).append(" ").append(Text.get(604)).toString(), rowX[i], rowY[i] + Fonts.primary.getHeight() + Fonts.secondary.getHeight(), i != 2 ? i != 3 ? 24 : 20 : 17);
						} else if (roundresult.playerId == player.id && roundresult.playerId == hand.id) {
							Fonts.primary.drawString(Layout.graphics, (new StringBuffer()).append(roundresult.amount <= 0 ? "-" : "+").append(Math.abs(roundresult.amount)).append(" ").append(Text.get(604)).toString(), rowX[0], rowY[0] - Fonts.primary.getHeight(), 17);
						}
					}

				}
				// The bust icon appears only on slot 0, for foul or busted.
				if ((foul || busted) && i == 0) {
					Layout.graphics.drawImage(Images.bustIcon, Layout.width, rowY[0] - (Images.bustIcon.getHeight() >> 1), 24);
					// When Text.current is 0 a busted hand shows two fixed strings on two lines;
					// any other case uses one Text entry centred on the icon.
					if (busted && Text.current == 0) {
						Fonts.primary.drawString(Layout.graphics, "S\u1EADp", Layout.width - (Images.bustIcon.getWidth() >> 1), (rowY[0] - (Images.bustIcon.getHeight() >> 1)) + 2, 17);
						Fonts.primary.drawString(Layout.graphics, "h\u1EA7m", Layout.width - (Images.bustIcon.getWidth() >> 1), ((rowY[0] - (Images.bustIcon.getHeight() >> 1)) + 2) + Fonts.primary.getHeight(), 17);
					} else {
						Fonts.primary.drawString(Layout.graphics, busted ? Text.get(631) : Text.get(625), Layout.width - (Images.bustIcon.getWidth() >> 1), (rowY[0] - (Images.bustIcon.getHeight() >> 1)) + ((Images.bustIcon.getHeight() - Fonts.primary.getHeight()) >> 1), 17);
					}
				}
				// The first result's extra is shown only after scoring ends; "+" is added only for
				// positive values, since negative ones carry their own minus sign.
				if (!scoring && inRound && results != null && ((RoundResult) results.elementAt(0)).extra != 0) {
					scoreMarker.drawHighlighted(0);
					Images.titleFont.drawString(Layout.graphics, (new StringBuffer()).append(((RoundResult) results.elementAt(0)).extra <= 0 ? "" : "+").append(((RoundResult) results.elementAt(0)).extra).append(" ").append(Text.get(604)).toString(), 26 + Metrics.margin, scoreMarker.y - 8, 20);
				}
			} else {
				// Outside a round, each seat is drawn by the base class.
				drawPlayer(inRound, i, player, Game.mode, hostId);
			}
		}

	}

	public final void startRound(byte bb, byte bb1, Vector vector, int i, byte byte0) {
		// Calls for another table or round are ignored.
		if (bb != tableId || bb1 != roundId) {
			return;
		}
		if (Game.localPlayer.id == hostId) {
			clearSelection();
		}
		roundSeconds = i;
		stepStart = System.currentTimeMillis();
		for (int j = 0; j < players.size(); j++) {
			HandPlayer handplayer = (HandPlayer) players.elementAt(j);
			if (handplayer.id == Game.localPlayer.id) {
				// The local player takes the dealt vector and slot 0; every other seat gets 13
				// placeholder cards with index -1.
				handplayer.cards = vector;
				seatOrder[0] = j;
				handplayer.layout();
			} else {
				handplayer.cards = new Vector();
				for (int k = 0; k < 13; k++) {
					handplayer.cards.addElement(new Card((byte) -1, (byte) 16));
				}

			}
		}

		// Passing true sorts each row in place, because describeHand sorts the row copies that
		// updateHandText writes back.
		updateHandText(true);
		inRound = true;
		busy = false;
		locked = false;
		busted = false;
		primaryCommand = arrangeButton;
		specialType = byte0;
		revealedResults.removeAllElements();
		// A special hand (byte0 of 0 or more) skips arranging: input stays locked, an alert names
		// the rank, and only the advance command is offered.
		if (byte0 >= 0) {
			primaryCommand = advanceCommand;
			secondaryCommand = null;
			locked = true;
			foul = false;
			showAlert(rankLabel(byte0), Text.get(626));
			hand.status = 1;
			rowLabels[1] = rankLabel(specialType);
		} else {
			secondaryCommand = submitButton;
		}
		refresh();
	}

	private void drawCards(Vector vector) {
		if (vector == null || vector.isEmpty()) {
			return;
		}
		// The dragged copy is painted first, so the hand cards are drawn over it.
		if (dragCard != null) {
			dragCard.drawWithState(1);
		}
		for (int i = 0, j = vector.size(); i < j; i++) {
			Card card = (Card) vector.elementAt(i);
			if (HandPlayer.pileY <= (HandPlayer.areaHeight >> 1) && i != vector.size() - 1 && !card.flipped && i != pendingIndex - 1 && i != selectedIndex) {
				// Screens narrower than 240 px use drawHighlighted and wider ones drawWithState;
				// the cursor card gets state 1 in every case.
				if (Layout.width < 240) {
					card.drawHighlighted(i == selectedIndex ? 1 : 0);
				} else {
					card.drawWithState(i == selectedIndex ? 1 : 0);
				}
			} else if (Layout.width < 240) {
				card.drawHighlighted(i == selectedIndex ? 1 : 0);
			} else {
				card.drawWithState(i == selectedIndex ? 1 : 0);
			}
		}

	}

	/**
	 * Builds the in-game command menu from the round state, host status and the number of occupied
	 * seats.
	 */
	protected final void buildButtons() {
		Vector vector = new Vector();
		if (inRound && !locked) {
			vector.addElement(confirmButton);
		}
		// i counts the seats whose player id is not -1.
		int i = 0;
		for (int j = 0; j < players.size(); j++) {
			if (((HandPlayer) players.elementAt(j)).id != -1) {
				i++;
			}
		}

		if (hostId == Game.localPlayer.id && !inRound) {
			vector.addElement(startCommand);
			if (i > 1) {
				vector.addElement(splitCommand);
			}
		}
		if (i > 1) {
			vector.addElement(clearCommand);
		}
		if (!inRound && hostId == Game.localPlayer.id) {
			vector.addElement(readyCommand);
		}
		// With two or more seats the host always gets hitCommand; anyone else gets it only if
		// their seat is highlighted outside a round or the round is running, and otherwise gets
		// just exit and menu.
		if (i > 1) {
			if (Game.localPlayer.id != hostId) {
				for (int k = 0; k < players.size(); k++) {
					HandPlayer handplayer = (HandPlayer) players.elementAt(k);
					if (handplayer.highlighted && handplayer.id == Game.localPlayer.id && !inRound) {
						vector.addElement(hitCommand);
						vector.addElement(Game.exitCommand);
						vector.addElement(menuCommand);
						showMenu(vector, 0);
						return;
					}
					if (handplayer.id != Game.localPlayer.id || !inRound) {
						continue;
					}
					vector.addElement(hitCommand);
					vector.addElement(Game.exitCommand);
					vector.addElement(menuCommand);
					showMenu(vector, 0);
					return;
				}

			} else {
				vector.addElement(hitCommand);
			}
		}
		vector.addElement(Game.exitCommand);
		vector.addElement(menuCommand);
		showMenu(vector, 0);
	}

	/**
	 * Builds the secondary menu: help, the menuButton submenu, settings and the line-action
	 * submenu.
	 */
	protected final void buildMenuButtons() {
		Vector vector = new Vector();
		vector.addElement(helpCommand);
		vector.addElement(menuButton);
		vector.addElement(settingsCommand);
		vector.addElement(helpButton);
		showMenu(vector, 0);
	}

	protected final void resetRound() {
		// Queued actions are replayed in the order they came in, before the round state is cleared
		// and seats are reassigned.
		if (!pendingActions.isEmpty()) {
			for (int i = 0, j = pendingActions.size(); i < j; i++) {
				Object obj[] = (Object[]) pendingActions.elementAt(i);
				int k = ((Integer) obj[0]).intValue();
				if (k == 0) {
					removeSeat((Integer) obj[1]);
				} else if (k == 1) {
					applyPlayerAction(((Integer) obj[1]).intValue(), (Player) obj[2]);
				}
			}

			pendingActions.removeAllElements();
		}
		revealIndex = -1;
		specialType = -1;
		revealedResults.removeAllElements();
		results = null;
		hand.cards = null;
		inRound = false;
		busy = false;
		busted = false;
		locked = true;
		phase = 0;
		// Status -1 hides the marker icon that drawRows shows for status 0 or more.
		for (int i = players.size(); --i >= 0;) {
			((Player) players.elementAt(i)).status = -1;
		}

		if (Game.localPlayer.id != hostId) {
			guestCommand.label = Text.get(271);
		}
		primaryCommand = Game.localPlayer.id != hostId ? guestCommand : ownerCommand;
		secondaryCommand = null;
		// Seats are recomputed after the replay, because removed or added players change the slot
		// order.
		assignSeats();
		refresh();
	}

	protected final void onConfirm() {
		// ready is true when the local seat is not highlighted, and only then is a balance of at
		// least bet required.
		boolean ready = !((HandPlayer) players.elementAt(seatOrder[0])).highlighted;
		if (ready && Game.localPlayer.getAmount() < bet) {
			Dialogs.showMessage(Text.get(177), false);
			return;
		} else {
			Dialogs.showInfo(Text.get(273), false);
			Network.sendReady(tableId, roundId, ready);
			return;
		}
	}

	/**
	 * Returns an {x, y} pair for the player's seat slot, with separate spots for in-round and idle
	 * layouts; a player in no slot gets {0, 0}.
	 */
	public final int[] getSlotPosition(int i) {
		byte byte0 = findSlotIndex(i);
		int ai[] = { 0, 0 };
		switch (byte0) {
		case 0:
			if (inRound) {
				ai[0] = rowX[byte0] + 20;
				ai[1] = rowY[byte0] - (Fonts.primary.getHeight() << 1);
			} else {
				ai[0] = 40 - 8;
				ai[1] = (Layout.height - 40) - (Metrics.gap << 1);
			}
			break;

		case 1:
			if (inRound) {
				ai[0] = rowX[byte0] - 60;
				ai[1] = rowY[byte0] + (Fonts.primary.getHeight() << 1);
			} else {
				ai[0] = Layout.centerX + 40 + 10;
				ai[1] = (Layout.height - 40) - (Metrics.gap << 1);
			}
			break;

		case 2:
			if (inRound) {
				ai[0] = rowX[byte0] + 20;
				ai[1] = Fonts.primary.getHeight() << 1;
			} else {
				ai[0] = Layout.centerX + 40 + 8;
				ai[1] = 3 * Fonts.primary.getHeight();
			}
			break;

		case 3:
			if (inRound) {
				ai[0] = 60;
				ai[1] = rowY[byte0] + (Fonts.primary.getHeight() << 1);
			} else {
				ai[0] = 40 - 5;
				ai[1] = 3 * Fonts.primary.getHeight();
			}
			break;
		}
		return ai;
	}

	public final void showRowMessage(int i, String caption) {
		byte byte0 = findSlotIndex(i);
		Tooltip tooltip = Tooltip.findFor(byte0);
		// An undismissed tooltip for the same slot is reused and the new caption is appended on a
		// new line.
		if (tooltip == null || tooltip.dismissed) {
			tooltip = new Tooltip();
			tooltip.slot = byte0;
			tooltip.color = byte0 != 0 && byte0 != 2 ? Layout.centerX : Layout.rightX;
			tooltip.setText(caption);
		} else {
			tooltip.setText((new StringBuffer()).append(tooltip.text).append("\n").append(caption).toString());
		}
		// Outside a round the slot number is offset by 8 when shown.
		if (inRound) {
			tooltip.show(40, byte0);
		} else {
			tooltip.show(40, byte0 + 8);
		}
	}

	public final void restoreState(byte bb, byte bb1, int i, int j, Vector vector) {
		super.restoreState(bb, bb1, i, j, vector);
		assignSeats();
		// hand ends up as the local player's entry in the vector; if none matches, the previous
		// hand is kept.
		for (int k = vector.size(); --k >= 0;) {
			if (((Player) vector.elementAt(k)).id == Game.localPlayer.id) {
				hand = (HandPlayer) vector.elementAt(k);
			}
		}

		// The owner command goes to the local player only when i equals their id.
		primaryCommand = i != Game.localPlayer.id ? guestCommand : ownerCommand;
	}

	public final void applyOrQueue(int i, Player player) {
		// While busy the action is queued as kind 1 for resetRound; otherwise it applies at once
		// and seats are recomputed.
		if (busy) {
			pendingActions.addElement(new Object[] {
				new Integer(1), new Integer(i), player
			});
		} else {
			applyPlayerAction(i, player);
			assignSeats();
			refresh();
		}
	}

	/**
	 * Puts the local player in slot 0 and the following player indexes in slots 1 to 3, wrapping
	 * at the end of players.
	 */
	private void assignSeats() {
		int seatCount = 0;
		for (int i = 0; i < players.size(); i++) {
			Player player = (Player) players.elementAt(i);
			if (player.id != -1) {
				seatCount++;
			}
			if (player.id == Game.localPlayer.id) {
				seatOrder[0] = i;
			}
		}

		// With 4 players and the local one at index 2, seatOrder becomes {2, 3, 0, 1}.
		for (int i = 1, j = seatOrder[0] + 1; i < seatOrder.length; i++) {
			if (j >= players.size()) {
				j = 0;
			}
			seatOrder[i] = j++;
		}

		// With exactly two occupied seats, the opponent is moved to slot 2, opposite the local
		// player: continuing the example with seats 2 and 3 occupied, slots 1 and 2 swap, giving
		// {2, 0, 3, 1}.
		if (seatCount == 2) {
			if (((Player) players.elementAt(seatOrder[1])).id != -1) {
				int k = seatOrder[2];
				seatOrder[2] = seatOrder[1];
				seatOrder[1] = k;
			} else if (((Player) players.elementAt(seatOrder[3])).id != -1) {
				int l = seatOrder[2];
				seatOrder[2] = seatOrder[3];
				seatOrder[3] = l;
			}
		}
	}

	public final void onPlayerLeft(int playerId, int hostId) {
		// While busy, the seat removal is queued for resetRound, but the new host is set now.
		if (busy) {
			pendingActions.addElement(new Object[] {
				new Integer(0), new Integer(playerId)
			});
			setHost(hostId);
			// The primary command keeps the reveal going if scoring, and otherwise offers
			// continue.
			primaryCommand = scoring ? advanceCommand : continueCommand;
			return;
		}
		removeSeat(playerId);
		setHost(hostId);
		// Outside a round the local player gains the owner command if they became host, and the
		// seats are redrawn.
		if (!inRound) {
			if (hostId == hand.id) {
				primaryCommand = ownerCommand;
			}
			assignSeats();
			refresh();
		}
	}

	public final void setPlayerStatus(int playerId, boolean ready) {
		if (playerId == Game.localPlayer.id) {
			clearSelection();
			// The guest label shows the new ready state only while idle, not during scoring or a
			// round.
			if (guestCommand != null && !scoring && !inRound) {
				guestCommand.label = ready ? Text.get(218) : Text.get(271);
				primaryCommand = guestCommand;
			}
		}
		if (!pendingActions.isEmpty()) {
			// Searches from the newest entry, so the latest queued action for this player carries
			// the new flag when it is replayed.
			for (int i = pendingActions.size(); --i >= 0;) {
				Object obj[] = (Object[]) pendingActions.elementAt(i);
				int j = ((Integer) obj[0]).intValue();
				if (j == 1 && ((Player) obj[2]).id == playerId) {
					((Player) obj[2]).highlighted = ready;
					break;
				}
			}

		}
		// The live player record is updated whether or not a queued copy was found.
		applyPlayerStatus(playerId, ready);
	}

	private void updateHandText(boolean compact) {
		// front row
		Vector frontRow = new Vector();
		for (int i = 0; i < 3; i++) {
			frontRow.addElement(hand.cards.elementAt(i));
		}
		
		rowLabels[0] = describeHand(frontRow, compact);

		for (int i = 0; i < 3; i++) {
			hand.cards.setElementAt(frontRow.elementAt(i), i);
		}


		// middle row
		Vector middleRow = new Vector();
		for (int i = 3; i < 8; i++) {
			middleRow.addElement(hand.cards.elementAt(i));
		}
		rowLabels[1] = describeHand(middleRow, compact);
		for (int i = 3; i < 8; i++) {
			hand.cards.setElementAt(middleRow.elementAt(i - 3), i);
		}

		// bottom row
		Vector bottomRow = new Vector();
		for (int i = 8; i < 13; i++) {
			bottomRow.addElement(hand.cards.elementAt(i));
		}
		rowLabels[2] = describeHand(bottomRow, compact);
		for (int i = 8; i < 13; i++) {
			hand.cards.setElementAt(bottomRow.elementAt(i - 8), i);
		}
		
		// a row that beats the row behind it, or an undecidable comparison, is a foul
		int i = this.compareHands(frontRow, middleRow);
		int j = this.compareHands(middleRow, bottomRow);
		// Example: a pair in front (class 1) against a middle row of class 0 makes compareHands
		// return -1, so foul is set.
		foul = i == 1989 || j == 1989 || i < 0 || j < 0;
	}

	/**
	 * Maps the classes 0 to 8 from classifyHand to labels; an empty row or a class of -1 gives "".
	 */
	private String describeHand(Vector vector, boolean flag) {
		if (vector == null || vector.isEmpty()) {
			return "";
		}
		switch (classifyHand(vector, flag)) {
		default:
			return "";

		case 0:
			return Text.get(617);

		case 1:
			return Text.get(624);

		case 2:
			return Text.get(619);

		case 3:
			return Text.get(623);

		case 4:
			return Text.get(618);

		case 5:
			return Text.get(620);

		case 6:
			return Text.get(616);

		case 7:
			return Text.get(622);

		case 8:
			return Text.get(621);
		}
	}

	// Ranks a 3- or 5-card row, higher is stronger; -1 for any other row.
	private static byte classifyHand(Vector vector, boolean flag) {
		if (vector == null || vector.isEmpty()) {
			return -1;
		}
		if (vector.size() != 5 && vector.size() != 3) {
			return -1;
		}
		int i = vector.size();
		if (flag) {
			CardUtil.sort(vector);
		}
		// Works on a sorted copy of the card indexes: index / 4 groups equal values, and k stays 1
		// only while every index % 4 matches its neighbour's.
		byte abyte0[] = new byte[i];
		for (int j = 0; j < i; j++) {
			abyte0[j] = ((Card) vector.elementAt(j)).index;
		}

		CardUtil.sort(abyte0);
		// k is the shared index % 4 flag, l counts pairs, i1 counts triples, and j1 is the length
		// of the current run of equal index / 4 values minus one.
		int k = 1;
		int l = 0;
		int i1 = 0;
		int j1 = 0;
		for (int k1 = 1; k1 < i; k1++) {
			if (k != 0 && abyte0[k1] % 4 != abyte0[k1 - 1] % 4) {
				k = 0;
			}
			if (abyte0[k1] / 4 == abyte0[k1 - 1] / 4) {
				j1++;
				continue;
			}
			// A run ends here: j1 of 2 is a triple, 3 returns 7 at once, and 1 is a pair, which
			// for a 3-card row returns 1 straight away.
			switch (j1) {
			case 2:
				i1++;
				break;

			case 3:
				return 7;

			case 1:
				if (i == 3) {
					return 1;
				}
				l++;
				break;
			}
			j1 = 0;
		}

		// The last run is settled after the loop; a 3-card row can only end as class 0, 1 or 3.
		switch (j1) {
		case 0:
			if (i == 3) {
				return 0;
			}
			break;

		case 2:
			if (i == 3) {
				return 3;
			}
			i1++;
			break;

		case 3:
			return 7;

		case 1:
			if (i == 3) {
				return 1;
			}
			l++;
			break;
		}
		// Example: indexes {4, 5, 6, 20, 21} give values 1, 1, 1, 5, 5, so i1 = 1 and l = 1, and
		// the row is class 6.
		if (i1 > 0) {
			if (l > 0) {
				return 6;
			}
			return 3;
		}
		if (l == 2) {
			return 2;
		}
		if (l == 1) {
			return 1;
		}
		int l1 = abyte0[0] / 4;
		int i2 = abyte0[abyte0.length - 1] / 4;
		// A run of i distinct consecutive values counts, as does a highest value of 12 with
		// next-highest 3: indexes {0, 4, 8, 12, 48} give values 0, 1, 2, 3, 12 and pass through
		// the second test.
		if (i2 - l1 == i - 1 || abyte0[abyte0.length - 1] / 4 == 12 && abyte0[abyte0.length - 2] / 4 == 3) {
			return (byte) (k == 0 ? 4 : 8);
		}
		return (byte) (k == 0 ? 0 : 5);
	}

	/**
	 * Status 0 makes drawRows show the marker icon on that player's seat.
	 */
	public final void markPlayerDone(int playerId) {
		clearSelection();
		for (int i = players.size(); --i >= 0;) {
			if (((HandPlayer) players.elementAt(i)).id == playerId) {
				((HandPlayer) players.elementAt(i)).status = 0;
			}
		}

	}

	public final void setHandFromBytes(byte cards[]) {
		clearSelection();
		Vector vector = new Vector();
		// Reads exactly the first 13 bytes; a shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 13; i++) {
			vector.addElement(new Card(cards[i], (byte) 16));
		}

		hand.cards = vector;
		hand.layout();
		// compact false keeps the given order while the labels and foul are recomputed.
		updateHandText(false);
	}

	public final void showResults(Vector vector) {
		// Locks arranging and starts scoring: the results are stored, the local entry sets
		// specialType and labels, and each opponent's cards are placed for the reveal.
		clearPending();
		pendingCommand = backCommand;
		primaryCommand = advanceCommand;
		secondaryCommand = null;
		busy = true;
		locked = true;
		for (int i = players.size(); --i >= 0;) {
			((Player) players.elementAt(i)).highlighted = false;
		}

		results = vector;
		phase = 0;
		revealIndex = -1;
		int j = vector.size();
		// The pass runs from the last result down; the local entry is skipped after setting
		// specialType.
		for (int k = j; --k >= 0;) {
			RoundResult roundresult = (RoundResult) vector.elementAt(k);
			if (roundresult.playerId == Game.localPlayer.id) {
				specialType = roundresult.slot;
				// Slot -2 marks the local hand as a foul; a slot of 0 or more shows its rank in
				// the middle label.
				if (specialType == -2) {
					rowLabels[1] = Text.get(625);
					foul = true;
				} else if (specialType >= 0) {
					foul = false;
					rowLabels[1] = rankLabel(specialType);
				}
				continue;
			}
			// Special opponents whose slot is at least specialType, as it stands at this point of
			// the pass, join revealedResults.
			if (roundresult.slot >= 0 && roundresult.slot >= specialType) {
				revealedResults.addElement(roundresult);
			}
			Vector vector1 = roundresult.cards;
			byte byte0 = findSlotIndex(roundresult.playerId);
			boolean flag = roundresult.slot >= 0;
			int l = 0;
			int i1 = 0;
			if (flag) {
				// A special opponent's 13 cards are laid out in one line, 13 px apart, starting
				// (width - 182) / 2 from the left at baseY - 32.
				l = (Layout.width - 182) >> 1;
				i1 = Layout.baseY - 32;
			}
			for (int j1 = 0, k1 = vector1.size(); j1 < k1; j1++) {
				Card card = null;
				if (flag) {
					card = (Card) vector1.elementAt(j1);
					card.x = l + j1 * 13;
				} else {
					// Ordinary opponents restart x at positions 0, 3 and 8, the first card of each
					// row: slot 1 starts at width - 26 for the front row and width - 52 for the
					// other rows, slot 3 at 13, slot 2 at centerX - 26.
					if (j1 == 0 || j1 == 3 || j1 == 8) {
						switch (byte0) {
						case 1:
							l = j1 != 0 ? (Layout.width - 52 + 26) - 26 : (Layout.width - 26 + 26) - 26;
							i1 = Layout.baseY;
							break;

						case 3:
							l = 13;
							i1 = Layout.baseY;
							break;

						case 2:
							l = Layout.centerX - 26;
							i1 = (Fonts.primary.getHeight() << 1) + 16;
							break;
						}
					}
					card = (Card) vector1.elementAt(j1);
					// Cards within a row step 13 px apart: position 10 is the third card of the
					// back row, at l + 26.
					card.x = l + (j1 >= 3 ? j1 < 8 ? (j1 - 3) * 13 : (j1 - 8) * 13 : j1 * 13);
				}
				((Card) vector1.elementAt(j1)).y = i1;
			}

		}

		scoring = true;
		// A single result has nothing to compare against, so scoring finishes at once.
		if (j == 1) {
			specialType = -1;
			finishResults();
		} else {
			advanceResults();
		}
		// Restarts the five-second clock that tick uses to step the reveal.
		stepStart = System.currentTimeMillis();
	}

	private void flipRow(int i) {
		hand.layout();
		// Row 0 covers positions 0-2, row 1 positions 3-7 and row 2 positions 8-12 of the local
		// hand.
		int j = i != 0 ? i != 1 ? 8 : 3 : 0;
		int k = i != 0 ? i != 1 ? 13 : 8 : 3;
		for (int l = j; l < k; l++) {
			((Card) hand.cards.elementAt(l)).flip();
		}

	}

	/**
	 * Returns the seat slot 0 to 3 holding the player, or -1 when no slot does.
	 */
	private byte findSlotIndex(int playerId) {
		for (int i = seatOrder.length; --i >= 0;) {
			if (((Player) players.elementAt(seatOrder[i])).id == playerId) {
				return (byte) i;
			}
		}

		return -1;
	}

	/**
	 * Runs on the advance command or every 5 seconds from tick. Each call shows one step and
	 * returns; finishResults runs once no step is left.
	 */
	private void advanceResults() {
		int i = results.size();
		if (specialType >= 0) {
			if (revealedResults.isEmpty()) {
				finishResults();
				return;
			}
			// With 2 special opponents, calls show entries 0 and 1, the third call only moves
			// revealIndex to 2, and the fourth resets it to -1 and finishes.
			if (revealIndex < revealedResults.size()) {
				revealIndex++;
				if (revealIndex >= 0 && revealIndex < revealedResults.size()) {
					RoundResult roundresult = (RoundResult) revealedResults.elementAt(revealIndex);
					// In a special hand the other player always shows a gain and the local player
					// a loss of |delta| times bet.
					showFloatingText(roundresult.playerId, "+" + Math.abs(roundresult.delta) * bet, null);
					showFloatingText(hand.id, "-" + Math.abs(roundresult.delta) * bet, null);
				}
				return;
			}
			revealIndex = -1;
		} else {
			// Ordinary hands first step through any special opponents, one per call.
			if (!revealedResults.isEmpty() && revealIndex < revealedResults.size() - 1) {
				revealIndex++;
				if (revealIndex < revealedResults.size()) {
					RoundResult roundresult1 = (RoundResult) revealedResults.elementAt(revealIndex);
					// A positive delta is a gain for the local player: delta 2 with bet 100 shows
					// "-200" for the opponent and "+200" for the local player.
					showFloatingText(roundresult1.playerId, (roundresult1.delta >= 0 ? "-" : "+") + Math.abs(roundresult1.delta) * bet, null);
					showFloatingText(hand.id, (roundresult1.delta <= 0 ? "-" : "+") + Math.abs(roundresult1.delta) * bet, null);
				}
				return;
			}
			// Rows are then compared phase by phase while at least one ordinary opponent exists;
			// setting revealIndex past the end stops drawHighlights from showing a whole result.
			if (revealedResults.size() < results.size() - 1 && phase < 3) {
				revealIndex = revealedResults.size();
				phase++;
				flipRow(phase - 1);
				int j = 0;
				for (int k = i; --k >= 0;) {
					RoundResult roundresult2 = (RoundResult) results.elementAt(k);
					if (roundresult2.playerId == Game.localPlayer.id || roundresult2.slot >= 0) {
						continue;
					}
					// Each ordinary opponent's delta for this row is summed, and the opponent's
					// own sign is the opposite: deltas 1 and -2 with bet 100 show "-100" and
					// "+200", and the sum is -1.
					int l = phase != 1 ? phase != 2 ? roundresult2.deltaRound3 : roundresult2.deltaRound2 : roundresult2.deltaRound1;
					j += l;
					showFloatingText(roundresult2.playerId, (l <= 0 ? "+" : "-") + Math.abs(l) * bet, null);
				}

				// The row total is written into the first result and shown for the local player,
				// "-100" in that example; finishResults later reads these totals.
				if (specialType < 0) {
					switch (phase) {
					case 1:
						((RoundResult) results.elementAt(0)).deltaRound1 = j;
						break;

					case 2:
						((RoundResult) results.elementAt(0)).deltaRound2 = j;
						break;

					case 3:
						((RoundResult) results.elementAt(0)).deltaRound3 = j;
						break;
					}
					showFloatingText(hand.id, (j >= 0 ? "+" : "-") + Math.abs(j) * bet, null);
				}
				return;
			}
		}
		finishResults();
	}

	public final void tick() {
		super.tick();
		updateTimer();
		// While scoring, one reveal step runs every 5000 ms and the clock restarts after each
		// step.
		if (scoring && System.currentTimeMillis() - stepStart >= 5000L) {
			primaryCommand = advanceCommand;
			advanceResults();
			stepStart = System.currentTimeMillis();
		}
	}

	/**
	 * Names the special ranks 0 to 7 with their own Text entries; any other value returns null.
	 */
	private static String rankLabel(byte bb) {
		switch (bb) {
		case 0:
			return Text.get(608);

		case 1:
			return Text.get(612);

		case 2:
			return Text.get(611);

		case 3:
			return Text.get(606);

		case 4:
			return Text.get(609);

		case 5:
			return Text.get(610);

		case 6:
			return Text.get(605);

		case 7:
			return Text.get(607);
		}
		return null;
	}

	private void finishResults() {
		for (int i = 0, j = results.size(); i < j; i++) {
			RoundResult roundresult = (RoundResult) results.elementAt(i);
			// Each player's total change is shown and added to their balance, which is skipped
			// when the seat is empty.
			showFloatingText(roundresult.playerId, (roundresult.change >= 0 ? "+" : "") + roundresult.change, null);
			Player player = findPlayer(roundresult.playerId);
			if (player != null && player.id != -1) {
				player.setAmount(player.getAmount() + roundresult.change);
			}
			// For an ordinary local hand the row boxes switch to the signed per-row totals,
			// without the bet factor: deltaRound1 of -3 reads "-3" followed by a Text entry.
			if (roundresult.playerId == hand.id && specialType == -1) {
				rowLabels[0] = (new StringBuffer()).append(roundresult.deltaRound1 >= 0 ? "+" : "-").append(Math.abs(roundresult.deltaRound1)).append(" ").append(Text.get(604)).toString();
				rowLabels[1] = (new StringBuffer()).append(roundresult.deltaRound2 >= 0 ? "+" : "-").append(Math.abs(roundresult.deltaRound2)).append(" ").append(Text.get(604)).toString();
				rowLabels[2] = (new StringBuffer()).append(roundresult.deltaRound3 >= 0 ? "+" : "-").append(Math.abs(roundresult.deltaRound3)).append(" ").append(Text.get(604)).toString();
			}
			// busted is set once any opponent with handType 2 or 4 has a negative deltaRound1.
			if (!busted && roundresult.playerId != hand.id) {
				if ((roundresult.handType == 2 || roundresult.handType == 4) && roundresult.deltaRound1 < 0) {
					busted = true;
				}
			}
		}

		hand.layout();
		scoring = false;
		primaryCommand = continueCommand;
		phase = 4;
		// With phase 4 and revealIndex at the end, drawHighlights draws nothing further.
		revealIndex = revealedResults.size();
	}

	public final void onTouch(int x, int y) {
		// Touches start a drag only while arranging is open and above the strip at the bottom of
		// the screen; any other touch goes to the base class.
		if (!scoring && inRound && !locked && phase != 4 && popup == null && overlay == null && y < Layout.height - Metrics.sideGap) {
			// Searching from the last card finds the card painted on top, since drawCards paints
			// in index order.
			for (int i = hand.cards.size(); --i >= 0;) {
				if (((Card) hand.cards.elementAt(i)).containsPoint(x, y)) {
					selectedIndex = i;
					selectCard();
					// The copy follows the pointer in onDrag while the real card stays in the
					// hand.
					dragCard = new Card(((Card) hand.cards.elementAt(i)).index, (byte) 16);
					dragCard.x = ((Card) hand.cards.elementAt(i)).x;
					dragCard.y = ((Card) hand.cards.elementAt(i)).y;
					dragIndex = i;
					return;
				}
			}

		}
		super.onTouch(x, y);
	}

	public final void onPointerUp(int x, int y) {
		// Ends any drag; the hand keeps whatever order onDrag left.
		dragCard = null;
		dragIndex = -1;
		super.onPointerUp(x, y);
	}

	public final void onDrag(int x, int y) {
		if (dragCard != null) {
			dragCard.x = x;
			dragCard.y = y;
			for (int i = hand.cards.size(); --i >= 0;) {
				Card card = (Card) hand.cards.elementAt(i);
				// Only the pointer's x decides the drop target, so a horizontal drag is enough to
				// reorder the hand.
				if (!card.containsX(x) || dragIndex < 0) {
					continue;
				}
				CardUtil.move(hand.cards, dragIndex, i);
				dragIndex = i;
				selectedIndex = i;
				// The card is moved and labels recomputed on each drag event that lands on a card,
				// including its own current position.
				updateHandText(false);
				return;
			}

		}
		super.onDrag(x, y);
	}

	// -1 when the first row is stronger, 1 when the second is, 0 on a tie, 1989 when it can't be decided.
	private int compareHands(Vector vector, Vector vector1) {
		if (vector == null || vector.isEmpty() || vector1 == null || vector1.isEmpty()) {
			return 1989;
		}
		// Rows of different classes are ordered by class alone; equal classes fall to a tie-break
		// on the sorted row values from extractValues.
		short word0 = classifyHand(vector, false);
		short word1 = classifyHand(vector1, false);
		if (word0 > word1) {
			return -1;
		}
		if (word0 < word1) {
			return 1;
		}
		switch (word0) {
		// High-card rows, and class 5 below, compare only their highest value.
		case 0:
			return compareLastCard(vector, vector1);

		case 1:
			byte abyte7[] = extractValues(vector);
			byte abyte8[] = extractValues(vector1);
			byte byte8 = -1;
			// Paired cards share a rank here, so the first adjacent equal keys give the pair;
			// if either row has none the result is 1989.
			for (int j = 1; j < abyte7.length; j++) {
				if (abyte7[j - 1] == abyte7[j]) {
					byte8 = abyte7[j];
					break;
				}
			}

			byte byte9 = -1;
			for (int k = 1; k < abyte8.length; k++) {
				if (abyte8[k - 1] == abyte8[k]) {
					byte9 = abyte8[k];
					break;
				}
			}

			if (byte8 == -1 || byte9 == -1) {
				return 1989;
			}
			if (byte8 > byte9) {
				return -1;
			}
			if (byte8 < byte9) {
				return 1;
			}
			return compareLastCard(vector, vector1);

		// Class 2 compares the values at sorted positions 3, then 1, then the highest.
		case 2:
			byte abyte0[] = extractValues(vector);
			byte abyte1[] = extractValues(vector1);
			if (abyte0[3] > abyte1[3]) {
				return -1;
			}
			if (abyte0[3] < abyte1[3]) {
				return 1;
			}
			if (abyte0[1] > abyte1[1]) {
				return -1;
			}
			if (abyte0[1] < abyte1[1]) {
				return 1;
			}
			return compareLastCard(vector, vector1);

		// Class 3 compares only the middle sorted value and otherwise ties.
		case 3:
			byte abyte2[] = extractValues(vector);
			byte abyte3[] = extractValues(vector1);
			if (abyte2[2] > abyte3[2]) {
				return -1;
			}
			if (abyte2[2] < abyte3[2]) {
				return 1;
			}
			return 0;

		// Classes 4 and 8 compare the two highest values, which needs at least 5 cards.
		case 4:
			return compareStraights(vector, vector1);

		case 5:
			return compareLastCard(vector, vector1);

		case 6:
			return compareSets(vector, vector1);

		case 7:
			return compareSets(vector, vector1);

		case 8:
			return compareStraights(vector, vector1);
		}
		return 1989;
	}

	/**
	 * Returns the cards' row fields, not their indexes, sorted ascending; an empty or null row
	 * gives null.
	 */
	private static byte[] extractValues(Vector vector) {
		if (vector == null || vector.isEmpty()) {
			return null;
		}
		byte abyte0[] = new byte[vector.size()];
		for (int i = 0; i < abyte0.length; i++) {
			abyte0[i] = (byte) ((Card) vector.elementAt(i)).row;
		}

		CardUtil.sort(abyte0);
		return abyte0;
	}

	/**
	 * Compares the last, and so highest, sorted values: highs of 11 and 9 give -1.
	 */
	private int compareLastCard(Vector vector, Vector vector1) {
		int i = vector.size();
		int j = vector1.size();
		byte abyte0[] = extractValues(vector);
		byte abyte1[] = extractValues(vector1);
		if (Math.min(i, j) > 0) {
			if (abyte0[i - 1] > abyte1[j - 1]) {
				return -1;
			}
			if (abyte0[i - 1] < abyte1[j - 1]) {
				return 1;
			}
			return 0;
		}
		return 1989;
	}

	/**
	 * Compares position 4 and then position 3, so both rows must hold at least 5 cards.
	 */
	private int compareStraights(Vector vector, Vector vector1) {
		byte abyte0[] = extractValues(vector);
		byte abyte1[] = extractValues(vector1);
		if (abyte0[4] > abyte1[4]) {
			return -1;
		}
		if (abyte0[4] < abyte1[4]) {
			return 1;
		}
		if (abyte0[3] < abyte1[3]) {
			return 1;
		}
		return abyte0[3] > abyte1[3] ? -1 : 0;
	}

	/**
	 * Compares only sorted position 2: values 7 and 7 give 0, and 7 against 9 gives 1.
	 */
	private int compareSets(Vector vector, Vector vector1) {
		byte abyte0[] = extractValues(vector);
		byte abyte1[] = extractValues(vector1);
		if (abyte0[2] > abyte1[2]) {
			return -1;
		}
		return abyte0[2] >= abyte1[2] ? 0 : 1;
	}

}
