/*
 * Stand-in for the kankan wheel widget's WheelViewAdapter, an outside widget library that isn't served:
 * the items a WheelView shows, as text.
 */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
