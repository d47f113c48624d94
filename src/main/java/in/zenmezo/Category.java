/*
 * Plain data holder for one category row, with defaults.
 */
package in.zenmezo;

public final class Category {
	public int categoryId = 0;
	public String categoryName = "category";
	public String imageUrl = "";
	public String slug = "";
}
