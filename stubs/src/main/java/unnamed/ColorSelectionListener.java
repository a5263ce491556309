// Stand-in for the colour-picker library's change listener.
package unnamed;

/** Told each time the picked colour changes (wheel, sliders or hex field). */
public interface ColorSelectionListener {
    void onColorChanged(int color);
}
