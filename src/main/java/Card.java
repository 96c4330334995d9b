/**
 * Represents one card in a grid of indexes 0 to 51 and draws it, in large or small size, onto the
 * shared Screen2.graphics context. The index fixes column (index % 4), row (index / 4) and side
 * (columns 0 and 1 versus 2 and 3). slotOrder maps the row to one of 13 pip layouts in
 * SPRITE_LAYOUTS and to the corner frame number, taken from Sprites.faces or Sprites.suits by
 * side. Callers set x and y as the card centre, and every draw, outline and hit test measures from
 * that centre, so flip, which rewrites y, moves where the next draw lands.
 */
public final class Card {
    /**
     * Each row is a run of (image, offsetX, offsetY) triples measured from the card's top-left
     * corner (x - 27, y - 36), and every row begins with {4, 6, 17}. Example: row 1 gives image 4
     * + column at (6, 17) and image column at (17, 13) and (37, 13).
     */
    private static int[][] SPRITE_LAYOUTS = new int[][]{{4, 6, 17, 0, 27, 14, 0, 27, 36}, {4, 6, 17, 0, 17, 13, 0, 37, 13}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 27, 36}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 30}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 20}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 36}, {4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 20}, {4, 6, 17, 8, 27, 36}, {4, 6, 17, 9, 27, 36}, {4, 6, 17, 10, 27, 36}, {4, 6, 17, 0, 27, 36}, {4, 6, 17, 0, 27, 14}};
    public byte state;
	public byte index;
	/**
	 * Maps the card's row to a layout row and frame number; every constructor fills 13 entries, so
	 * row must stay below 13.
	 */
	private int[] slotOrder;
    public int x;
    public int y;
    public boolean flipped;
    public int column;
    public int row;
    /**
     * 0 for columns 0 and 1, 1 for columns 2 and 3; chooses Sprites.faces versus Sprites.suits for
     * the corner frames.
     */
    private int side;
    /**
     * When true, nonzero styles paint a coloured rounded rectangle instead of the background
     * bitmap.
     */
    private static boolean useShapes = true;

	/**
	 * Same as Card(byte) except slotOrder, which sends row 0 to layout 11, row 1 to layout 12 and
	 * row r to r - 2 after that.
	 */
	public Card(byte index, boolean rotated) {
		this(index);
		this.slotOrder = new int[]{11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	}

	/**
	 * Repeats the Card(byte) setup instead of delegating; slotOrder sends row 0 to layout 12 and
	 * each later row r to r - 1.
	 */
	public Card(byte index, byte variant) {
		this.index = index;
		this.state = 0;
		// Java's % keeps the sign, so index -1 gives column -1 and row 0; the draw methods catch
		// -1 before using these. Example: index 9 gives column 1, row 2, side 0.
		this.column = this.index % 4;
		this.row = this.index / 4;
		this.side = this.column < 2?0:1;
        this.slotOrder = new int[]{12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
	}

	/**
	 * slotOrder is the identity here, so row r uses layout r.
	 */
	public Card(byte index) {
		this.index = index;
		this.state = 0;
		this.column = this.index % 4;
		this.row = this.index / 4;
		this.side = this.column < 2?0:1;
		this.slotOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	}

    /**
     * Toggles flipped and resets y from the mode's row offset, raising the card 10 pixels while
     * flipped; any y set earlier is replaced.
     */
    public final void flip() {
        this.flipped = !this.flipped;
        // Mode 16 takes its baseline from altRowOffset instead of rowOffset.
        if(Game.mode == 16) {
            this.y = this.flipped?Metrics.altRowOffset - 10:Metrics.altRowOffset;
        } else {
            this.y = this.flipped?Metrics.rowOffset - 10:Metrics.rowOffset;
        }

    }

    /**
     * Draws the large card with one layout entry and one corner frame. width is how much
     * background to copy; values below 50 get 3 extra pixels, so 40 copies 43 while 50 copies 50.
     * Styles 1 to 3 pick a fill colour; any other nonzero style keeps whatever colour is current.
     */
    public final void drawFace(int width, int style) {
		if(this.index == -1) {
			Screen2.graphics.drawImage(Sprites.cardImages[12], this.x - 27, this.y - 36, 0);
		} else {
			if(style != 0) {
				if(useShapes) {
					if(style == 1) {
						Screen2.graphics.setColor(16776960);
					} else if(style == 2) {
						Screen2.graphics.setColor(12632256);
					} else if(style == 3) {
						Screen2.graphics.setColor(14145495);
					}

					// The fill starts one pixel inside the 55 by 73 outline drawn next.
					Screen2.graphics.fillRoundRect(this.x - 26, this.y - 35, 55, 73, Constants.arcSize, Constants.arcSize);
					Screen2.graphics.setColor(0);
					Screen2.graphics.drawRoundRect(this.x - 27, this.y - 36, 55, 73, Constants.arcSize, Constants.arcSize);
				} else {
					// The bitmap path is taken both when shapes are off and when style is 0.
					Screen2.graphics.drawRegion(Sprites.cardBackground, 0, 0, width < 50?width + 3:width, 72, 0, this.x - 27, this.y - 36, 20);
				}
			} else {
				Screen2.graphics.drawRegion(Sprites.cardBackground, 0, 0, width < 50?width + 3:width, 72, 0, this.x - 27, this.y - 36, 20);
			}

			// only the first layout entry is drawn
			for(int entry = 0; entry < 2; entry += 3) {
				int imageIndex;
				// Images 0 and 4 are per-column families, so column is added: image 4 in column 2
				// becomes 6.
				if((imageIndex = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry]) == 0 || imageIndex == 4) {
					imageIndex += this.column;
				}

				// Layout 11 in column 0 uses image 11 in place of image 0.
				if(this.column == 0 && this.slotOrder[this.row] == 11 && imageIndex == 0) {
					imageIndex = 11;
				}

				int offsetX = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry + 1];
				int offsetY = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry + 2];
				Screen2.graphics.drawImage(Sprites.cardImages[imageIndex], this.x - 27 + offsetX, this.y - 36 + offsetY, 3);
			}

			// The frame number is the mapped layout row, drawn at the top-left corner from the
			// sheet chosen by side.
			if(this.side == 0) {
				Sprites.faces.drawFrame(this.slotOrder[this.row], this.x - 27 + 2, this.y - 36 + 3, 0, Screen2.graphics);
			} else {
				Sprites.suits.drawFrame(this.slotOrder[this.row], this.x - 27 + 2, this.y - 36 + 3, 0, Screen2.graphics);
			}
		}

    }

    /**
     * Draws the full large card: every pip of the layout, point-mirrored copies of upper pips and
     * two corner frames. Style 1 lifts the whole card 2 pixels; styles 9 and 10 mirror the layout
     * left to right.
     */
    public final void drawWithState(int style) {
        if(style == 1) {
            // Both exits, including the early return below, undo this shift, or later drawing
            // would stay offset.
            Screen2.graphics.translate(0, -2);
        }

        if(this.index == -1) {
            Screen2.graphics.drawImage(Sprites.cardImages[12], this.x - 27, this.y - 36, 0);
            if(style == 1) {
                Screen2.graphics.translate(0, 2);
            }
            return;
        } else {
            if(style != 0) {
                if(useShapes) {
                    if(style == 1) {
                        Screen2.graphics.setColor(16776960);
                    } else if(style == 2) {
                        Screen2.graphics.setColor(12632256);
                    } else if(style == 3 || style == 9) {
                        Screen2.graphics.setColor(14145495);
                    } else if(style == 10) {
                        Screen2.graphics.setColor(16777215);
                    }

                    Screen2.graphics.fillRoundRect(this.x - 26, this.y - 35, 55, 73, Constants.arcSize, Constants.arcSize);
                    Screen2.graphics.setColor(0);
                    Screen2.graphics.drawRoundRect(this.x - 27, this.y - 36, 55, 73, Constants.arcSize, Constants.arcSize);
                } else {
                    Screen2.graphics.drawImage(Sprites.cardBackground, this.x - 27, this.y - 36, 0);
                }
            } else {
                Screen2.graphics.drawImage(Sprites.cardBackground, this.x - 27, this.y - 36, 0);
            }

            // Steps by 3, one triple per pip.
            for(int entry = 0; entry < SPRITE_LAYOUTS[this.slotOrder[this.row]].length; entry += 3) {
                int imageIndex;
                if((imageIndex = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry]) == 0 || imageIndex == 4) {
                    imageIndex += this.column;
                }

                if(this.column == 0 && this.slotOrder[this.row] == 11 && imageIndex == 0) {
                    imageIndex = 11;
                }

                int offsetX = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry + 1];
                int offsetY = SPRITE_LAYOUTS[this.slotOrder[this.row]][entry + 2];
                // Normal styles draw at (x - 28 + offsetX, y - 36 + offsetY); a pip with offsetY
                // below 30 gets a second copy, with transform 1, at the point reflected through
                // the centre. Example: {0, 27, 14} lands at (x - 1, y - 22) and again at (x, y +
                // 22), while offsetY 36 gives one centre pip.
                if(style != 10 && style != 9) {
                    Screen2.graphics.drawImage(Sprites.cardImages[imageIndex], this.x - 28 + offsetX, this.y - 36 + offsetY, 3);
                    if(offsetY < 30) {
                        Screen2.graphics.drawRegion(Sprites.cardImages[imageIndex], 0, 0, Sprites.cardImages[imageIndex].getWidth(), Sprites.cardImages[imageIndex].getHeight(), 1, this.x + 27 - offsetX, this.y + 36 - offsetY, 3);
                    }
                } else {
                    // Styles 9 and 10 measure offsetX from the right edge, mirroring the layout
                    // horizontally.
                    Screen2.graphics.drawImage(Sprites.cardImages[imageIndex], this.x + 29 - offsetX, this.y - 36 + offsetY, 3);
                    if(offsetY < 30) {
                        Screen2.graphics.drawRegion(Sprites.cardImages[imageIndex], 0, 0, Sprites.cardImages[imageIndex].getWidth(), Sprites.cardImages[imageIndex].getHeight(), 1, this.x - 26 + offsetX, this.y + 36 - offsetY, 3);
                    }
                }
            }

            if(this.side == 0) {
                // Normal styles put frames at top-left and bottom-right (the latter with transform
                // 3); styles 9 and 10 put them at top-right and bottom-left, untransformed.
                if(style != 10 && style != 9) {
                    Sprites.faces.drawFrame(this.slotOrder[this.row], this.x - 27 + 2, this.y - 36 + 3, 0, Screen2.graphics);
                    Sprites.faces.drawFrame(this.slotOrder[this.row], this.x + 17, this.y + 24, 3, Screen2.graphics);
                } else {
                    Sprites.faces.drawFrame(this.slotOrder[this.row], this.x + 17 + 3, this.y - 36 + 3, 0, Screen2.graphics);
                    Sprites.faces.drawFrame(this.slotOrder[this.row], this.x - 27 + 3, this.y + 24, 0, Screen2.graphics);
                }
            } else if(style != 10 && style != 9) {
                Sprites.suits.drawFrame(this.slotOrder[this.row], this.x - 27 + 2, this.y - 36 + 3, 0, Screen2.graphics);
                Sprites.suits.drawFrame(this.slotOrder[this.row], this.x + 17, this.y + 24, 3, Screen2.graphics);
            } else {
                Sprites.suits.drawFrame(this.slotOrder[this.row], this.x + 17 + 3, this.y - 36 + 3, 0, Screen2.graphics);
                Sprites.suits.drawFrame(this.slotOrder[this.row], this.x - 27 + 3, this.y + 24, 0, Screen2.graphics);
            }
        }

        // Undoes the style 1 translation made at entry.
        if(style == 1) {
            Screen2.graphics.translate(0, 2);
        }

    }

	/**
	 * Draws the small 26 by 32 card centred on (x, y): background, one corner frame, then
	 * cardImages[column + 4] and cardImages[column]. Style 11 moves frame and images toward the
	 * lower right, styles 9 and 10 toward the right; index -1 draws cardImages[13] instead.
	 */
	public final void drawHighlighted(int style) {
		if(this.index == -1) {
			Screen2.graphics.drawImage(Sprites.cardImages[13], this.x - 13, this.y - 16, 0);
		} else {
			if(style != 0) {
				if(useShapes) {
					if(style == 1) {
						Screen2.graphics.setColor(16776960);
					} else if(style == 2) {
						Screen2.graphics.setColor(12632256);
					} else if(style != 3 && style != 9) {
						if(style == 10 || style == 11) {
							Screen2.graphics.setColor(16777215);
						}
					} else {
						Screen2.graphics.setColor(14145495);
					}

					Screen2.graphics.fillRoundRect(this.x - 13, this.y - 16, 26, 32, Constants.arcSize, Constants.arcSize);
					Screen2.graphics.setColor(0);
					Screen2.graphics.drawRoundRect(this.x - 13, this.y - 16, 26, 32, Constants.arcSize, Constants.arcSize);
				} else {
					// With shapes off, every nonzero style gets the same fixed fill rather than a
					// style colour.
					Screen2.graphics.setColor(16777215);
					Screen2.graphics.fillRoundRect(this.x - 13, this.y - 16, 26, 32, Constants.arcSize, Constants.arcSize);
					Screen2.graphics.setColor(0);
					Screen2.graphics.drawRoundRect(this.x - 13, this.y - 16, 26, 32, Constants.arcSize, Constants.arcSize);
				}
			} else {
				// Only style 0 uses the small background bitmap, whatever useShapes holds.
				Screen2.graphics.drawImage(Sprites.smallCardBackground, this.x - 13, this.y - 16, 0);
			}

			if(this.side == 0) {
				if(style != 10 && style != 9) {
					if(style == 11) {
						Sprites.faces.drawFrame(this.slotOrder[this.row], this.x + 6, this.y + 6, 0, Screen2.graphics);
					} else {
						Sprites.faces.drawFrame(this.slotOrder[this.row], this.x - 13 + 6 - 4, this.y - 16 + 7 - 4, 0, Screen2.graphics);
					}
				} else {
					Sprites.faces.drawFrame(this.slotOrder[this.row], this.x + 6, this.y - 16 + 7 - 4, 0, Screen2.graphics);
				}
			} else if(style != 10 && style != 9) {
				if(style == 11) {
					Sprites.suits.drawFrame(this.slotOrder[this.row], this.x + 6, this.y + 6, 0, Screen2.graphics);
				} else {
					Sprites.suits.drawFrame(this.slotOrder[this.row], this.x - 13 + 6 - 4, this.y - 16 + 7 - 4, 0, Screen2.graphics);
				}
			} else {
				Sprites.suits.drawFrame(this.slotOrder[this.row], this.x + 6, this.y - 16 + 7 - 4, 0, Screen2.graphics);
			}

			if(style != 10 && style != 9) {
				if(style == 11) {
					Screen2.graphics.drawImage(Sprites.cardImages[this.column + 4], this.x + 10, this.y + 1, 3);
					Screen2.graphics.drawImage(Sprites.cardImages[this.column], this.x - 13 + 13, this.y - 3, 3);
				} else {
					Screen2.graphics.drawImage(Sprites.cardImages[this.column + 4], this.x - 13 + 6, this.y - 16 + 7 + 10, 3);
					Screen2.graphics.drawImage(Sprites.cardImages[this.column], this.x - 13 + 17, this.y - 16 + 17, 3);
				}
			} else {
				Screen2.graphics.drawImage(Sprites.cardImages[this.column + 4], this.x + 10, this.y - 16 + 7 + 10, 3);
				Screen2.graphics.drawImage(Sprites.cardImages[this.column], this.x - 13 + 11, this.y - 16 + 17, 3);
			}
		}

	}

    /**
     * Outlines either the large 55 by 73 or the small 26 by 32 rectangle, using the same corner
     * offsets as the draw methods.
     */
    public final void drawSelection(int style, boolean small) {
        Screen2.graphics.setColor(16776960);
        if(!small) {
            Screen2.graphics.drawRoundRect(this.x - 27, this.y - 36, 55, 73, Constants.arcSize, Constants.arcSize);
        } else {
            Screen2.graphics.drawRoundRect(this.x - 13, this.y - 16, 26, 32, Constants.arcSize, Constants.arcSize);
        }

    }

    /**
     * Bounds are strict, so a point on an edge is outside. Example: with x at 100, pointX 126 hits
     * and 127 misses.
     */
    public final boolean containsPoint(int pointX, int pointY) {
        return pointX > this.x - 27 && pointX < this.x + 27 && pointY > this.y - 36 && pointY < this.y + 36;
    }

    /**
     * Horizontal half of containsPoint with the same strict bounds; y is ignored.
     */
    public final boolean containsX(int pointX) {
        return pointX > this.x - 27 && pointX < this.x + 27;
    }
}
