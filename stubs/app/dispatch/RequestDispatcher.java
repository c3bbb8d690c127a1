package app.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the diagnostics SDK's request dispatcher, which hands requests (such as a service's
 * configuration) to the diagnostic agent app. The agent is not available here: the stand-in keeps
 * each dispatched request in memory, in order.
 */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public final List<Object> dispatched = new ArrayList<>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void dispatch(Object request) {
        dispatched.add(request);
    }
}
