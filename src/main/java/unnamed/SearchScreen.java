package unnamed;

import gui.MainMidlet;

public final class SearchScreen extends MenuPanel {

	public SongGroupList list;

	public int pageNumber;

	public static SearchScreen instance;

	public TextField searchField;

	public String query;

	public String[] queryWords;

	public String encodedQuery ="";

	/**
	 * The tab built last: the results tab, then the carrier tab once a carrier is chosen.
	 */
	public static Menu tab;

	/**
	 * Each layout branch centres on the background image when the screen is wider than it.
	 */
	public SearchScreen() {
		tabsVisible = true;
		if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
			tab = new Menu("Kết Quả", 0 + 7, 2, 72, 18, this);
		}else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
			tab = new Menu("Kết Quả", MainCanvas.screenWidth/2 -ImageCache.background.getWidth()/2+ 0 + 7, 2, 72, 18, this);
		}
		instance = this;
		if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
			this.list = new SongGroupList(0 + 10, 9, MainCanvas.screenHeight - 83,
					MainCanvas.screenWidth - 15);
		}else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
			this.list = new SongGroupList(MainCanvas.screenWidth/2 -ImageCache.background.getWidth()/2+ 0 + 10, 9, MainCanvas.screenHeight - 83,
					MainCanvas.screenWidth - 15);
		}
		SongGroupList.highlighted = false;
		tab.addItem(this.list);
		searchField = new TextField("", 8000, 0);
		if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
			searchField.setBounds(1, MainCanvas.screenHeight - 35,
					MainCanvas.screenWidth - 3, 15);
		}else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
			searchField.setBounds(MainCanvas.screenWidth/2-ImageCache.background.getWidth()/2, MainCanvas.screenHeight - 35,
					237, 15);
		}
		tab.addItem(searchField);
		tab.selectItem(searchField);
		tab.leftCommand = new SoftKey(Labels.exitLabel[Labels.index],new Action() {
			public final void perform() {
				if(!subMenuOpen){
					SoftKey cancelButton = new SoftKey("Không",new Action() {
					public final void perform() {
						dialogOpen = false;
					}
				});
				SoftKey okButton = new SoftKey("Có",new Action() {
					public final void perform() {
						MainMidlet.getInstance().exitApp();
					}
				});
				showDialog("Bạn Muốn Thoát Không", null, cancelButton, okButton);
				}
				
			}
		});		
		tab.centerCommand = new SoftKey("Tìm",new Action() {
			public final void perform() {
				// Old results are dropped only when a new query is typed.
				if (list.items.size() > 0 && !searchField.getText().equals("")) {
					list.clearAll();
				}
				// A detail tab left from an earlier selection is removed, and the info screen
				// is recreated empty.
				if (tabs.size() > 1) {
					if (!searchField.getText().equals("")) {
						tabs.removeElementAt(1);
						tab.removeItem(SongGroupList.infoScreen);
						SongGroupList.infoScreen = new InfoScreen("", "", "", "");
					}
				}
				SoftKey closeButton = new SoftKey("Đóng Lại",new Action() {
					public final void perform() {
						dialogOpen = false;
						MenuPanel.centerKey.label = "Tìm";
						selectEntry(searchField);
					}
				});
				query = searchField.getText();
				queryWords = MainCanvas.split(query," ");
				if (query.equals("")||queryWords.length<=0) {
					showDialog("Chưa Nhập Thông Tin", closeButton, null,null);
				}
				if(!query.equals("")&&queryWords.length>0){
					searchField.clear();
					
				// Words are percent-encoded and joined with %20. Example: "a b&c" becomes "a%20b%26c".
				for (int i = 0; i < queryWords.length; i++) {
						encodedQuery += RingtoneFetcher.encode(queryWords[i]);
						if ((i + 1) < queryWords.length)
							encodedQuery += "%20";
					}
					MainMidlet.getInstance().fetcher.setSearchQuery(encodedQuery);
					RingtoneFetcher.noResults = false;
					list.showDownArrow = false;
					list.showUpArrow = false;
					// encodedQuery is built with +=, so it must be reset after each use or queries
					// would pile up.
					encodedQuery = "";
					showDialog("Đang Kết Nối", null, null, null);
					// The failure flag is reset and the dialog opened before the fetch starts, so a
					// fetch that fails at once still clears the dialog and shows the failure.
					RingtoneFetcher.failed = false;
					MainMidlet.getInstance().fetcher.startFetch();
				}
			}
		});
		addTab(tab);
		switchTab(0);
	}

	/**
	 * Back to search mode: the centre key reads "Tìm" again and the focus is on the field.
	 */
	public final void search(TextField field) {
		centerKey.label = "Tìm";
		selectEntry(field);
	}
}
