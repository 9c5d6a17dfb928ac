package com.dortanix.widget.ads;

import b.p.e_2;
import b.p.f_2;
import b.p.j;
import b.p.o;

/**
 * Adapter for AppOpenManager.
 */
public class AppOpenManager_LifecycleAdapter implements e_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(j owner, f_2.a_2 event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        // Events dispatched as onAny are ignored, because no handler of that kind exists.
        if (onAny) {
            return;
        }
        if (event == f_2.a_2.ON_START) {
            if (hasLogger) {
                // Skip the call if onStart was already recorded by the logger
                Integer calls = logger.a.get("onStart");
                // Bit 1 of the logger entry marks onStart as already dispatched for this event.
                // This keeps it from being invoked twice.
                int mask = calls != null ? calls : 0;
                boolean wasCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            mReceiver.onStart();
        }
    }
}
