package lib.infrared.core.patterns;

/**
 * Stand-in for the IR library's signal (not served): a carrier frequency in Hz and a pattern
 * counted in carrier cycles.
 */
public class IrCyclesSignal {
    final IrEncodingType encoding;
    final int frequency;
    final int[] pattern;

    public IrCyclesSignal(IrEncodingType encoding, int frequency, int[] pattern) {
        this.encoding = encoding;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
