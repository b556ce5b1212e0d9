package lib.infrared.core.patterns;

/** Stand-in for the IR library's encoding type (not served): patterns counted in carrier cycles. */
public enum IrEncodingType {
    Cycles
}
