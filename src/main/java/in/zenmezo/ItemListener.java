/*
 * Callback contract through which a selected Item is delivered.
 */
package in.zenmezo;

public interface ItemListener {
	void onItemSelected(Item item);
}
