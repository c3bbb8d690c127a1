/*
 * Four shared ActionFlag instances, all built with 26, so only object identity tells them apart
 * here.
 */
package torridor.flags;

public final class ActionFlag extends ActionBase {

    public static final ActionFlag ActionOne = new ActionFlag(26);
    public static final ActionFlag ActionTwo = new ActionFlag(26);
    public static final ActionFlag ActionThree = new ActionFlag(26);
    public static final ActionFlag ActionFour = new ActionFlag(26);

    public ActionFlag(int i) {
        super(i);
    }
}
