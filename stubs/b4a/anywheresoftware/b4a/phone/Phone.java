// Replacement for the B4A runtime library (not available): Phone library (PhoneWakeState only).
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static class PhoneWakeState {
        private PowerManager.WakeLock partialLock;

        /** Keeps the CPU running (a partial wake lock held by the process). */
        public void PartialLock(BA ba) {
            if (partialLock == null)
                partialLock = ((PowerManager) ba.context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
            if (!partialLock.isHeld())
                partialLock.acquire();
        }

        /** Lets the CPU sleep again (releases the lock that PartialLock took, if held). */
        public void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld())
                partialLock.release();
        }
    }
}
