package lib.infrared.core;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;

import lib.infrared.core.transmit.IrPattern;
import lib.infrared.core.transmit.IrRemote;

/**
 * Stand-in for the IR library's controller (not served). It sends through the system
 * ConsumerIrManager when the device has an emitter, and logs every transmission as
 * "transmit <frequency> <pattern values>" under the tag IrController: with no emitter (as under
 * Robolectric) that log line is how a run sees what a button sent.
 */
public class IrController {
    private static final String TAG = "IrController";
    private final ConsumerIrManager irManager;
    private IrRemote transmitter;

    public IrController(Application application) {
        irManager = (ConsumerIrManager) application.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    /** The emitter this device has: the system one, or none. */
    public IrRemote detectRemote() {
        boolean hasEmitter = irManager != null && irManager.hasIrEmitter();
        return new IrRemote(hasEmitter ? irManager : null);
    }

    public void createTransmitter(IrRemote remote) {
        transmitter = remote;
    }

    public void start() {
        // The system service needs no opening: the selected transmitter is ready as it is.
    }

    public void stop() {
        transmitter = null;
    }

    public void transmit(IrPattern pattern) {
        StringBuilder line = new StringBuilder("transmit ").append(pattern.getFrequency());
        for (int value : pattern.getPattern()) {
            line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
        if (transmitter != null && transmitter.getManager() != null) {
            transmitter.getManager().transmit(pattern.getFrequency(), pattern.getPattern());
        }
    }
}
