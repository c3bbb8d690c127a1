package app.cache.pagestate;

import app.compose.surface.ActionRunner;
import app.rennetia.CloseIconAnimator;

import runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarContent implements Function2 {
    public final ActionRunner name;
    public final int version;

    public ToolbarContent(ActionRunner stateManager, int version) {
        this.version = version;
        this.name = stateManager;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both version branches are the same; each one draws actionContent with the captured
        // runner.
        switch (this.version) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The low bits of changed decide whether actionContent is drawn; when skipping,
                // the composer jumps to the end of the group.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    CloseIconAnimator.actionContent(this.name, null, null, composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    CloseIconAnimator.actionContent(this.name, null, null, composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
