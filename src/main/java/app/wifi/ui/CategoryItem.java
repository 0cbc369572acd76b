package app.wifi.ui;

/**
 * One row of the Wi-Fi network, favourite, category-card and channel-card lists (CardListAdapter,
 * NetworkListAdapter). The five text lines are shown in the order num, title, province,
 * governorate, address; the screens read the same lines under their own names.
 */
public final class CategoryItem {
    /** 0 hides the favourite button. */
    public final int viewType, favoriteVisibility;
    /** Line 1: the name. */
    public final String title, name;
    /** Line 2: the id (networks, categories), also shown as "( id )". */
    public final String num, code, displayId, categoryId;
    /** Line 3: province, or the category's details / price text. */
    public final String province, prov, details, description;
    /** Line 4: governorate, or the category's capacity. */
    public final String governorate, gove, cab;
    /** Line 5: address, or the card's price / description text. */
    public final String address, desc;
    public final String unit;
    /** The price text: line 5 for category cards, line 3 for the network's category list. */
    public final String price;
    /** "2" marks a favourite network. */
    public final String favoriteStatus;
    /** True for category cards (CardListAdapter switches layout on it). */
    public final boolean isCategory, categoryMode;

    public CategoryItem(int viewType, String title, String num, String line3, String line4, String line5,
                        String unit, String favoriteStatus, boolean isCategory) {
        this.viewType = this.favoriteVisibility = viewType;
        this.title = this.name = title;
        this.num = this.code = this.displayId = this.categoryId = num;
        this.province = this.prov = this.details = this.description = line3;
        this.governorate = this.gove = this.cab = line4;
        this.address = this.desc = line5;
        this.unit = unit;
        this.price = isCategory ? line5 : line3;
        this.favoriteStatus = favoriteStatus;
        this.isCategory = this.categoryMode = isCategory;
    }
}
