/*
 * Callback contract for a selected Category or a coded message.
 */
package in.zenmezo;

public interface CategoryListener {
    void onCategorySelected(Category category);
    void onMessage(int requestCode, String message);
}
