// Stand-in for the spinner wheel library's changing listener: onChanged(wheel, oldValue, newValue)
// is called when the wheel's current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
