/*
 * Shows search results as a scrolling list of collapsible groups, each with a header row and child
 * rows, and turns a key press on a child row into an operator registration screen or a download
 * SMS. Rows are addressed by one flat position that counts headers plus the children of expanded
 * groups. groupStarts holds each header's position, hiddenCount the total of those children, and
 * groupCursor the group that holds position. addGroup and addChild build the list, keyPressed
 * moves position and the window (cursorRow, scrollRow, pixelOffset) and acts on the chosen row,
 * and draw paints the current state.
 */
package unnamed;

import gui.MainMidlet;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SongGroupList extends Component {

	public Vector items = new Vector();

	/**
	 * Sum of child rows of groups whose expanded flag is set. Valid positions are 0 to
	 * items.size() + hiddenCount - 1.
	 */
	private int hiddenCount;

	/**
	 * Index of the first row in the window; paintItems moves every row up by scrollRow * 20
	 * pixels.
	 */
	private int scrollRow;

	/**
	 * Rows that fit in the list height at 20 pixels each, set once in the constructor.
	 */
	private int visibleRows;

	/**
	 * Row of the highlight counted from the top of the window; the bar is drawn at cursorRow * 20
	 * less pixelOffset.
	 */
	private int cursorRow;

	/**
	 * Last result of currentSelection, read later by the download dialog's action.
	 */
	public int[] selection;

	public String[] notFoundLines;

	public String downloadLabel = "Tải";

	public String viettelLabel = "VietTel";

	public String vinaLabel = "Vina";

	public String mobiLabel = "Mobi";

	public String sfoneLabel = "S.Fone";

	public static boolean highlighted = false;

	public String command = "";

	public String serviceCode = "";

	/**
	 * Per-group rows: column 1 holds the download text, whose last 4 characters are the SMS
	 * recipient, and column 2 the comma-separated codes, with indexes 0 to 3 for the four
	 * operators.
	 */
	public String[][] songTable;

	public static String registerLabel = "Đăng Ký Sử Dụng Nhạc Chờ";

	public static String installLabel = "Cài Đặt Bài Hát";

	public static String messageTitle = "";

	public static String songName = "";

	public static String smsBody = "";

	public static String operator = "";

	public static InfoScreen infoScreen;

	public String[] codes;

	/**
	 * Added to every drawn row so the list starts one row below y; the spacing between rows is the
	 * fixed 20.
	 */
	public int rowHeight = 20;

	public boolean showUpArrow = false;

	public boolean showDownArrow = false;

	public String sendCommand = "";

	public String[] disconnectedLines;

	/**
	 * Group that holds position, kept in step by syncCursor after each move.
	 */
	private int groupCursor = 0;

	/**
	 * Flat row index of the cursor across headers and the children of expanded groups.
	 */
	private int position = 0;

	/**
	 * Flat position of each group's header. Example: two groups, with group 0 expanded and holding
	 * 3 children, give starts {0, 4}.
	 */
	public int[] groupStarts;

	/**
	 * Extra upward shift used when the highlighted row would end below the list height.
	 */
	private int pixelOffset = 0;

	public SongGroupList() {
	}

	private void initGroups() {
		this.groupStarts = new int[0];
	}

	public SongGroupList(int x, int y, int height, int width) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		// Example: height 160 gives 8 rows.
		this.visibleRows = this.height / 20;
		// The info screen is static and shared with SearchScreen, which removes it and recreates
		// it empty on each new search.
		infoScreen = new InfoScreen("", "", "", "");
		initGroups();
	}

	public final void draw(Graphics g) {
		g.drawImage(ImageCache.background, MainCanvas.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		if (this.showUpArrow) {
			g.drawImage(ImageCache.arrowUp, MainCanvas.screenWidth / 2 - 5, 22,
					Graphics.TOP | Graphics.LEFT);
		}
		if (this.showDownArrow) {
			g.drawImage(ImageCache.arrowDown, MainCanvas.screenWidth / 2 - 5,
					MainCanvas.screenHeight - 52, Graphics.TOP | Graphics.LEFT);
		}

		// The clip starts one rowHeight below y, so rows and messages stay in the list area; the
		// end of draw widens it back to the full screen.
		g.setClip(this.x, this.y + this.rowHeight, this.width - 3, this.height);
		if (RingtoneFetcher.noResults) {
			// Messages are wrapped to the screen width less 15 and stacked 15 pixels apart,
			// starting one eighth of the height above the centre.
			this.notFoundLines = TextRenderer.wrapText(
					"Không Tìm Thấy Kết Quả", MainCanvas.screenWidth - 15);
			for (int lineIndex = 0; lineIndex < this.notFoundLines.length; lineIndex++) {
				TextRenderer.drawText(g, this.notFoundLines[lineIndex],
						MainCanvas.screenWidth / 2, MainCanvas.screenHeight
								/ 2 - MainCanvas.screenHeight / 8
								+ (lineIndex * 15), 2);
			}
		}
		if (RingtoneFetcher.failed) {
			this.disconnectedLines = TextRenderer
					.wrapText("Mất Kết Nối Vui Lòng Tìm Lại",
							MainCanvas.screenWidth - 15);
			for (int lineIndex = 0; lineIndex < this.disconnectedLines.length; lineIndex++) {
				TextRenderer.drawText(g, this.disconnectedLines[lineIndex],
						MainCanvas.screenWidth / 2, MainCanvas.screenHeight
								/ 2 - MainCanvas.screenHeight / 8
								+ (lineIndex * 15), 2);
			}
		}
		paintItems(g);
		g.setClip(parent.scrollX, parent.scrollY,
				MainCanvas.screenWidth, MainCanvas.screenHeight + 4);
	}

	private void paintItems(Graphics g) {
		if (highlighted) {
			g.setColor(238, 194, 194);
			// The bar uses window coordinates, so it needs no scrollRow term.
			g.fillRect(this.x + 1,
					this.y + 1 + (this.cursorRow * 20) - this.pixelOffset
							+ this.rowHeight, 220, 18);
		}
		// Pixel amount every row is moved up: whole scrolled rows plus pixelOffset.
		int offsetY = (this.scrollRow * 20) + this.pixelOffset;
		for (int i = 0; i < this.items.size(); i++) {
			((ItemList) this.items.elementAt(i)).selectedIndex = i;
			int rowsAbove = countRowsBefore(((ItemList) this.items
					.elementAt(i)).selectedIndex);
			// The header's y counts all headers and open children above it. Example: group 0
			// expanded with 2 children puts group 1 at y + 2 + (1 + 2) * 20 = y + 62.
			int rowY = (this.y + 2) + ((i + rowsAbove) * 20);
			if (((ItemList) this.items.elementAt(i)).expanded) {
				DisplayName[] subNames = ((ItemList) this.items.elementAt(i)).items;
				g.setColor(0xFF0000);
				// A downward triangle marks an expanded group; child k is drawn k + 1 rows below
				// its header, and only when it lies inside the list height.
				g.fillTriangle(this.x + 3, (rowY - offsetY) + 4
						+ this.rowHeight, this.x + 8, (rowY - offsetY) + 4
						+ this.rowHeight, this.x + 5, (rowY - offsetY) + 8
						+ this.rowHeight);
				for (int j = 0; j < subNames.length; j++) {
					int displayY = 0;
					if ((displayY = rowY + ((j + 1) * 20) - offsetY) >= this.y
							&& displayY <= this.y + this.height) {
						TextRenderer.drawText(g, subNames[j].name, this.x
								+ 20, displayY + this.rowHeight, 0);
					}
				}
			} else {
				g.setColor(0xFF0000);
				// A right-pointing triangle marks a collapsed group.
				g.fillTriangle(this.x + 3, (rowY - offsetY) + 4
						+ this.rowHeight, this.x + 3, (rowY - offsetY) + 10
						+ this.rowHeight, this.x + 6, (rowY - offsetY) + 7
						+ this.rowHeight);
			}
			int itemDisplayY = rowY - offsetY + this.rowHeight;
			// The header text is drawn only when it lies in the window; the triangles are always
			// drawn and left to the clip.
			if (itemDisplayY >= this.y + this.rowHeight
					&& itemDisplayY <= this.y + this.height + this.rowHeight) {
				TextRenderer.drawText(g, ((ItemList) this.items.elementAt(i)).name,
						this.x + 12, (rowY - offsetY) + this.rowHeight, 0);
			}
		}
	}

	/**
	 * Number of child rows shown above the group at targetIndex. Only groups before it whose
	 * expanded flag is set are counted.
	 */
	private int countRowsBefore(int targetIndex) {
		int count = 0;
		for (int i = 0; i < this.items.size(); i++) {
			// Groups come in ascending selectedIndex order, so the loop stops at the first one not
			// before the target.
			if (((ItemList) this.items.elementAt(i)).selectedIndex < targetIndex) {
				if (((ItemList) this.items.elementAt(i)).expanded) {
					count += ((ItemList) this.items.elementAt(i)).items.length;
				}
			} else
				break;
		}
		return count;
	}



	public final void addChild(String childName, int parentIndex) {
		// A parent index out of range is ignored.
		if (parentIndex >= this.items.size() || parentIndex < 0)
			return;
		DisplayName newChild = new DisplayName(childName);
		((ItemList) this.items.elementAt(parentIndex)).insertSorted(newChild);
		// The new child is counted only when the group is open, so hiddenCount and the later
		// starts match what is shown.
		expandGroup(parentIndex);
	}

	public final int addGroup(String groupName) {
		int oldLength;
		int[] newStarts = new int[(oldLength = this.groupStarts.length) + 1];
		// Copying up to items.size() relies on items and groupStarts growing together, which holds
		// here and in clearAll.
		for (int i = 0; i < this.items.size(); i++) {
			newStarts[i] = this.groupStarts[i];
		}
		// The new header goes after the last header and its open children. Example: last start 3
		// and an expanded last group with 2 children give 6.
		newStarts[oldLength] = oldLength == 0 ? 0
				: (this.groupStarts[oldLength - 1] + 1 + (((ItemList) this.items
						.elementAt(oldLength - 1)).expanded ? ((ItemList) this.items
						.elementAt(oldLength - 1)).items.length
						: 0));
		this.groupStarts = newStarts;
		this.items.addElement(new ItemList(groupName));
		// Returns 0 whatever index the group gets.
		return 0;
	}

	public final void clearAll() {
		this.groupCursor = 0;
		this.position = 0;
		this.scrollRow = 0;
		this.hiddenCount = 0;
		this.items = new Vector();
		this.groupStarts = new int[0];
		this.cursorRow = 0;
		this.pixelOffset = 0;
		// Needs SearchScreen.instance to be set, as it is once a SearchScreen has been built.
		SearchScreen.instance.pageNumber = 0;
	}

	public final void update() {
	}

	public final boolean keyPressed(int keyCode) {
		// Keys are handled only while enabled is false; with enabled true the method returns true
		// at once.
		boolean isHandled = !this.enabled;
		if (isHandled) {
			// Key 12 moves the cursor one row up.
			if (keyCode == 12) {
				position--;
				if (position == 0)
					showUpArrow = false;
				else if(position >=0)
					showDownArrow = true;
					
				// Above the first row the position goes back to 0 and true is returned, leaving
				// the window as it was.
				if (position < 0) {
					position = 0;
					return true;
				}
				// The highlight moves inside the window first; only at the top row does the window
				// scroll back.
				if (cursorRow > 0) {
					cursorRow--;
					if (cursorRow == 0) 
						pixelOffset = 0;
				} else if (scrollRow != 0) {
					scrollRow--;
				}
				// Direction 1 lets syncCursor give the row just above a header to the group before
				// it.
				syncCursor(1);
				if (groupCursor < 0) {
					groupCursor = 0;
				}
				return false;
			} else if (keyCode == 13) {
				// Key 13 moves the cursor one row down; the up arrow depends on how many page rows
				// the fetcher holds, not on the cursor.
				position++;
				if(RingtoneFetcher.pageRows.length==1)
					showUpArrow= false;
				else if(RingtoneFetcher.pageRows.length>1)
					showUpArrow = true;
				// Past the last row the position is clamped to it and true is returned without
				// moving the window.
				if (position >= this.items.size() + this.hiddenCount) {
					position = this.items.size() + this.hiddenCount - 1;
					return true;
				}
				if(position<this.items.size() + this.hiddenCount-1)
					showDownArrow = true;
				if(position==this.items.size() + this.hiddenCount-1)
					showDownArrow = false;
				int maxRowIndex;
				// The highlight may go as far as visibleRows, or to the last row when the list is
				// shorter than the window.
				if ((maxRowIndex = visibleRows) > this.hiddenCount
						+ this.items.size()) {
					maxRowIndex = this.items.size() + this.hiddenCount - 1;
				}
				if (cursorRow < maxRowIndex) {
					cursorRow++;
					int offsetY;
					// When the highlighted row's bottom passes the list height, rows shift up by
					// the excess plus 2. Example: height 160 and cursorRow 8 give 180, so
					// pixelOffset becomes 18.
					if ((offsetY = (cursorRow * 20) + 20) > height)
						pixelOffset = offsetY - height - 2;
				} else {
					int maxScrollRow;
					// The window scrolls only while scrollRow is below the total rows less
					// visibleRows less 1, so a list shorter than the window never scrolls.
					if ((maxScrollRow = this.hiddenCount + this.items.size()
							- visibleRows) < 0) {
						maxScrollRow = 0;
					}
					if (scrollRow < maxScrollRow - 1) {
						scrollRow++;
					}
				}
				syncCursor(0);
				return false;
			}else if (keyCode != 15 && keyCode != 14 && keyCode != 12
					&& keyCode != 13 && keyCode != 16 && keyCode != 17) {
				// Any key other than 12 to 17 is text for the search field: focus moves there and
				// the highlight is turned off.
				SearchScreen.centerKey.label = "Tìm";
				highlighted = false;
				parent.selectEntry(SearchScreen.instance.searchField);
				System.out.println(new StringBuffer().append("key Code = ")
						.append(keyCode).toString());
				// Input is taken only when the field's inputType is 0 or 2; the keys 0 to 9 and
				// the keypad digit codes go through multi-tap, and every other code is inserted as
				// a character.
				if (SearchScreen.instance.searchField.inputType == 0
						|| SearchScreen.instance.searchField.inputType == 2) {
					if ((keyCode >= 0 && keyCode <= 9)
							|| (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)) {
						SearchScreen.instance.searchField.multiTap(keyCode);
					} else
						SearchScreen.instance.searchField.insertChar(keyCode);
				}
			} else {
				// Only key 16 acts; keys 14, 15 and 17 also reach this branch and return false
				// with no effect.
				if(keyCode == 16){
					// On a header row the group opens or closes.
					if (isGroupRow()) {
						System.out.println(new StringBuffer()
								.append("GROUP THU ").append(groupCursor).toString());
						toggleGroup();
					} else {
						selection = currentSelection();
						// selection[1] is the offset from the group's header, and child k sits at
						// offset k + 1. Every child row, offset 1 on, is acted on.
						if (selection[1] > 0) {
							String selectedName = ((ItemList) this.items
									.elementAt(selection[0])).items[selection[1] - 1].name;
							// The child name is split on spaces: word 0 is the command and word 2
							// the operator label, so the name needs at least three words.
							String[] nameParts = MainCanvas.split(selectedName,
									" ");
							command = nameParts[0];
							serviceCode = nameParts[2];
							codes = MainCanvas.split(songTable[selection[0]][2],
									",");
							// Any command other than KARA and the download label opens the
							// operator screen, with the SMS text built from that operator's code
							// in codes.
							if (!command.equals("KARA") && !command.equals(downloadLabel)) {
								if (serviceCode.equals(viettelLabel)) {
									operator = "VietTel";
									messageTitle = "Soạn tin:";
									sendCommand = "DK gửi 1221";
									songName = ((ItemList) this.items.elementAt(selection[0])).name;
									smsBody = new StringBuffer().append("BH ")
											.append(codes[0]).append(" gửi 1221")
											.toString();
									System.out.println(viettelLabel);
								} else if (serviceCode.equals(vinaLabel)) {
									operator = "Vina";
									messageTitle = "Soạn tin:";
									sendCommand = "DK gửi 9194";
									songName = ((ItemList) this.items.elementAt(selection[0])).name;
									smsBody = new StringBuffer().append("TUNE ")
											.append(codes[1]).append(" gửi 9194")
											.toString();
								} else if (serviceCode.equals(mobiLabel)) {
									operator = "Mobi";
									messageTitle = "Soạn tin:";
									sendCommand = "DK gửi 9224";
									songName = ((ItemList) this.items.elementAt(selection[0])).name;
									smsBody = new StringBuffer()
											.append("CHON ").append(codes[2])
											.append(" gửi 9224").toString();
								} else if (serviceCode.equals(sfoneLabel)) {
									operator = "S.Fone";
									messageTitle = "Soạn tin:";
									sendCommand = "DK gửi 909888";
									songName = ((ItemList) this.items.elementAt(selection[0])).name;
									smsBody = new StringBuffer().append(codes[3])
											.append(" gửi 909888").toString();
								}
								parent.tabSlideX = 17;
								parent.tabSlideY = 17;
								infoScreen.setTexts(registerLabel, messageTitle,
										sendCommand, installLabel, songName, smsBody);
								System.out.println(new StringBuffer()
										.append("content     ")
										.append(InfoScreen.bottomY).toString());
								// The operator tab is built only while there is a single tab, as
								// the second one; later selections just relabel it, since
								// infoScreen already holds the new texts.
								if (parent.tabs.size() < 2) {
									parent.tabSlideX = 17;
									parent.tabSlideY = 17;
									if (MainCanvas.screenWidth <= ImageCache.background
											.getWidth()) {
										SearchScreen.tab = new Menu(operator,
												50, 2, 72, 18, parent);
									} else if (MainCanvas.screenWidth > ImageCache.background.getWidth())
										SearchScreen.tab = new Menu(operator,
												MainCanvas.screenWidth / 2
														- ImageCache.background.getWidth() / 2
														+ 10 + 40, 2, 72, 18, parent);
									SearchScreen.tab.addItem(infoScreen);
									SearchScreen.tab.selectItem(infoScreen);
									parent.addTab(SearchScreen.tab);
									SearchScreen.tab.rightCommand = new SoftKey(
											Labels.exitLabel[Labels.index], new Action() {
												public final void perform() {
													SoftKey okButton = new SoftKey("Có",
															new Action() {
																public final void perform() {
																	MainMidlet.getInstance().exitApp();
																}
															});
													SoftKey cancelButton = new SoftKey(
															"Không", new Action() {
																public final void perform() {
																	parent.dialogOpen = false;
																}
															});
													parent.showDialog(
															"Bạn Muốn Thoát Không", null,
															okButton, cancelButton);
												}
											});
									SearchScreen.tab.leftCommand = new SoftKey(
											Labels.backLabel[Labels.index], new Action() {
												public final void perform() {
													// Back switches tabs, clears the slide offsets and
													// scrolls the info text back to its top.
													parent.switchTab(14);
													parent.tabSlideY = 0;
													parent.tabSlideX = 0;
													InfoScreen.resetScroll();
												}
											});
								} else {
									SearchScreen.tab.label = operator;
								}
								parent.switchTab(15);
							}
							// The download label instead asks for confirmation, and the confirm
							// action sends the SMS.
							if (command.equals(downloadLabel)) {
								System.out.println(new StringBuffer().append("****    ")
										.append(this.songTable[selection[0]][1]).toString());
								parent.showDialog(
										new StringBuffer()
												.append("Bạn Muốn Tải ")
												.append(((ItemList) this.items
														.elementAt(selection[0])).name)
												.toString(),
										
									null,
												new SoftKey("Tải", new Action() {
													public final void perform() {
														String downloadField = songTable[selection[0]][1];
														// Last 4 characters become the recipient. The SMS text drops
														// the last 5, one more than the recipient takes.
														// Example: length 30 gives recipient chars 26 to 29 and
														// SMS text chars 0 to 24.
														SmsNotifier.recipient = downloadField
																.substring(downloadField.length() - 4,
																		downloadField.length());
														String smsText = downloadField
																.substring(0, downloadField.length() - 5);
														SmsNotifier.sendMessage(smsText);
														parent.dialogOpen = false;
													}
												}),
												new SoftKey("trở lại", new Action() {
													public final void perform() {
														parent.dialogOpen = false;
													}
												}));
							}
						}
					}
			return false;
				}
			}
		}
		return true;
	}

	/**
	 * Flips the group at groupCursor, then updates the row counts to match.
	 */
	private void toggleGroup() {
		((ItemList) this.items.elementAt(groupCursor)).expanded = !((ItemList) this.items
				.elementAt(groupCursor)).expanded;
		adjustGroupCount(groupCursor);
	}

	private void adjustGroupCount(int groupIndex) {
		// Closing takes the group's child rows out of hiddenCount and moves later headers up by as
		// many; opening does the reverse. Example: opening group 0 with 3 children raises
		// hiddenCount and every later start by 3.
		if (!((ItemList) this.items.elementAt(groupIndex)).expanded) {
			this.hiddenCount -= ((ItemList) this.items.elementAt(groupIndex)).items.length;
			// A count that would go negative is set to 0, and the starts are left as they were.
			if (this.hiddenCount < 0) {
				this.hiddenCount = 0;
				return;
			}
			shiftStarts(groupIndex + 1,
					-((ItemList) this.items.elementAt(groupIndex)).items.length);
		} else {
			this.hiddenCount += ((ItemList) this.items.elementAt(groupIndex)).items.length;
			shiftStarts(groupIndex + 1,
					((ItemList) this.items.elementAt(groupIndex)).items.length);
		}
	}

	private void expandGroup(int groupIndex) {
		// A child added to a closed group is not shown, so nothing changes.
		if (((ItemList) this.items.elementAt(groupIndex)).expanded) {
			this.hiddenCount += 1;
			shiftStarts(groupIndex + 1, 1);
		}
	}

	private void shiftStarts(int startIndex, int delta) {
		// No groups from startIndex on means nothing to shift.
		if (startIndex >= this.items.size()) {
			return;
		}
		for (int i = startIndex; i < this.items.size(); i++) {
			this.groupStarts[i] += delta;
		}
	}

	public final void drawFocus(Graphics g) {
	}

	/**
	 * Finds the group that holds position after a move. Moving down (direction 0), only landing on
	 * a header changes the group; stepping into a child keeps it. Moving up, the row just above
	 * header i belongs to group i - 1. Example: starts {0, 4}, moving up from 4 to 3 selects group
	 * 0. With no match groupCursor stays as it was.
	 */
	private void syncCursor(int direction) {
		for (int i = 0; i < this.items.size(); i++) {
			if (direction == 0) {
				if (this.position == this.groupStarts[i]) {
					this.groupCursor = i;
					return;
				}
			} else if (this.position == this.groupStarts[i] - 1) {
				this.groupCursor = i - 1;
				if (this.groupCursor < 0)
					this.groupCursor = 0;
				return;
			}
		}
	}

	private int[] currentSelection() {
		// The second entry stays -1 for a collapsed group; for an expanded one it is the offset
		// from the header, which is 0 on the header itself.
		int[] selection = { this.groupCursor, -1 };
		if (this.items != null && this.items.size() > 0
				&& this.items.elementAt(this.groupCursor) != null
				&& ((ItemList) this.items.elementAt(this.groupCursor)).expanded) {
			selection[1] = this.position - this.groupStarts[this.groupCursor];
		}
		return selection;
	}

	private boolean isGroupRow() {
		// True only when position equals some header start; every other row is a child row.
		if (this.groupStarts != null) {
			for (int i = 0; i < this.groupStarts.length; i++) {
				if (this.position == this.groupStarts[i]) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
