package lib.infrared.core.transmit;

/**
 * Stand-in for the IR library's pattern (not served): a carrier frequency in Hz and alternating
 * on/off durations in microseconds, as ConsumerIrManager.transmit takes them.
 */
public class IrPattern {
    private final int frequency;
    private final int[] pattern;

    public IrPattern(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getPattern() {
        return pattern;
    }
}
