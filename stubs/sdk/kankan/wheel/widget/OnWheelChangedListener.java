/*
 * Stand-in for the kankan wheel widget's OnWheelChangedListener, an outside widget library that isn't
 * served: told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
