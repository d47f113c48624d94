/*
 * Plain data holder for one item row, with defaults.
 */
package in.zenmezo;

public final class Item {
	public int itemId = 0;
	public String itemName = "item";
	public String slug = "item";
	public String imageUrl = "";
}
