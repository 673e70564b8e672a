// Stand-in for the spinner wheel library's changing listener: a(wheel, oldValue, newValue) is
// called when the wheel's current item changes. (No caller names this type; the name is the
// stand-in's choice.)
package antistatic.spinnerwheel;

public interface b {
	void a(AbstractWheel wheel, int oldValue, int newValue);
}
