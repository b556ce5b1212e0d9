package lib.infrared.core.patterns;

import lib.infrared.core.transmit.IrPattern;
import lib.infrared.core.transmit.IrRemote;

/**
 * Stand-in for the IR library's converter (not served): turns a pattern counted in carrier cycles
 * into the microsecond pattern ConsumerIrManager takes (us = cycles * 1,000,000 / frequency,
 * rounded).
 */
public class CodeConverter {
    /** Every emitter that ConsumerIrManager drives takes microseconds, so the remote changes nothing. */
    public CodeConverter(IrRemote remote) {
    }

    public IrPattern convert(IrCyclesSignal signal) {
        int[] micros = new int[signal.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) Math.round(signal.pattern[i] * 1000000.0 / signal.frequency);
        }
        return new IrPattern(signal.frequency, micros);
    }
}
