/*
 * Nine shared StateFlag instances, StateA through StateI, each built with 26. The shown code gives
 * them nothing else to tell them apart, so only object identity separates them.
 */
package torridor.flags;

public final class StateFlag extends StateBase {

    public static final StateFlag StateA = new StateFlag(26);
    public static final StateFlag StateB = new StateFlag(26);
    public static final StateFlag StateC = new StateFlag(26);
    public static final StateFlag StateD = new StateFlag(26);
    public static final StateFlag StateE = new StateFlag(26);
    public static final StateFlag StateF = new StateFlag(26);
    public static final StateFlag StateG = new StateFlag(26);
    public static final StateFlag StateH = new StateFlag(26);
    public static final StateFlag StateI = new StateFlag(26);

    public StateFlag(int i) {
        super(i);
    }
}
