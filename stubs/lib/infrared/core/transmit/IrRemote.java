package lib.infrared.core.transmit;

import android.hardware.ConsumerIrManager;

/**
 * Stand-in for the IR library's emitter handle (not served): the system ConsumerIrManager, or
 * null when the device has no IR emitter.
 */
public class IrRemote {
    private final ConsumerIrManager manager;

    public IrRemote(ConsumerIrManager manager) {
        this.manager = manager;
    }

    public ConsumerIrManager getManager() {
        return manager;
    }
}
