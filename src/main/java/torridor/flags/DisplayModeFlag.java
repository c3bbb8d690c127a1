/*
 * Two shared DisplayModeFlag instances, each built with the same argument 26.
 */
package torridor.flags;

public final class DisplayModeFlag extends DisplayModeBase {

    public static final DisplayModeFlag FirstMode = new DisplayModeFlag(26);
    public static final DisplayModeFlag SecondMode = new DisplayModeFlag(26);

    public DisplayModeFlag(int i) {
        super(i);
    }
}
