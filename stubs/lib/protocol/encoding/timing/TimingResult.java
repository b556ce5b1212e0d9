package lib.protocol.encoding.timing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the protocol encoder (not served): the timings of an IR code, as a carrier
 * frequency in Hz and alternating mark/space durations counted in carrier cycles (the caller wraps
 * them in an IrCyclesSignal).
 * <p>
 * Each encode(bits, code) takes the code's bit count first: RemoteMatchActivity passes the entry's
 * "freq" member for rc5 and rc6, and 32 for NEC (Other). The code's low {@code bits} bits are sent
 * most significant first.
 */
public class TimingResult {
    public int frequency;
    public int[] pulses;

    TimingResult(int frequency, List<Integer> durations) {
        this.frequency = frequency;
        this.pulses = new int[durations.size()];
        for (int i = 0; i < pulses.length; i++) {
            pulses[i] = durations.get(i);
        }
    }

    /** Adds a mark (on) or space (off) of the given cycles, merging it into a run of the same level. */
    static void add(List<Integer> durations, boolean mark, int cycles) {
        boolean lastIsMark = durations.size() % 2 == 1;
        if (durations.isEmpty() && !mark) {
            return; // a pattern starts with a mark
        }
        if (!durations.isEmpty() && lastIsMark == mark) {
            durations.set(durations.size() - 1, durations.get(durations.size() - 1) + cycles);
        } else {
            durations.add(cycles);
        }
    }

    static boolean bit(int code, int bits, int i) {
        return ((code >>> (bits - 1 - i)) & 1) == 1;
    }

    /** Philips RC5 at 36 kHz: two start bits, then the code; Manchester halves of 32 cycles (889 us), 1 = space-mark. */
    public static class Rc5 {
        public static TimingResult encode(int bits, int code) {
            List<Integer> d = new ArrayList<>();
            for (int i = -2; i < bits; i++) {
                boolean one = i < 0 || bit(code, bits, i);
                add(d, !one, 32);
                add(d, one, 32);
            }
            return new TimingResult(36000, d);
        }
    }

    /**
     * Philips RC6 mode 0 at 36 kHz, unit 16 cycles (444 us): leader mark 6 units and space 2, start
     * bit 1, then the code (mode bits, toggle, address, command); the fourth bit, the toggle, is
     * twice as long; 1 = mark-space.
     */
    public static class Rc6 {
        public static TimingResult encode(int bits, int code) {
            List<Integer> d = new ArrayList<>();
            add(d, true, 96);
            add(d, false, 32);
            add(d, true, 16);
            add(d, false, 16);
            for (int i = 0; i < bits; i++) {
                int unit = i == 3 ? 32 : 16;
                boolean one = bit(code, bits, i);
                add(d, one, unit);
                add(d, !one, unit);
            }
            return new TimingResult(36000, d);
        }
    }

    /**
     * NEC at 38 kHz: leader mark 342 cycles (9 ms) and space 171 (4.5 ms); each bit a mark of 21
     * cycles (560 us) then a space of 64 cycles (1690 us) for 1 or 21 for 0; a closing mark of 21.
     */
    public static class Other {
        public static TimingResult encode(int bits, int code) {
            List<Integer> d = new ArrayList<>();
            add(d, true, 342);
            add(d, false, 171);
            for (int i = 0; i < bits; i++) {
                add(d, true, 21);
                add(d, false, bit(code, bits, i) ? 64 : 21);
            }
            add(d, true, 21);
            return new TimingResult(38000, d);
        }
    }
}
