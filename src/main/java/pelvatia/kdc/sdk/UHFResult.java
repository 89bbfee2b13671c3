/*
 * Holds the Gen2 Select and Query settings read back from a UHF module as two immutable value
 * classes, each filled once through its constructor and read through getters. The outer result
 * carries one of each. Its setters are package-private, so only code in this package fills it, and
 * either getter returns null until the matching setter has run.
 */
package pelvatia.kdc.sdk;

/** Parameters read from the UHF module (GetUHFSelectParameter, GetUHFQueryParameter). */
public class UHFResult {
    /** Gen2 Select: target, action, memory bank, bit pointer, mask length in bits, mask, truncation. */
    public static class SelectParameter {
        private final int target, action, pointer, maskBitLength;
        private final KDCConstants.UHFMemoryBank memoryBank;
        /**
         * The mask array is stored and returned as the same reference, so a caller that changes
         * the array from GetMask() changes this parameter too.
         */
        private final byte[] mask;
        private final boolean truncation;

        /**
         * Values are kept as given with no range checks, and the mask's byte length is not
         * compared with maskBitLength.
         */
        public SelectParameter(int target, int action, KDCConstants.UHFMemoryBank memoryBank, int pointer, int maskBitLength, byte[] mask, boolean truncation) {
            this.target = target;
            this.action = action;
            this.memoryBank = memoryBank;
            this.pointer = pointer;
            this.maskBitLength = maskBitLength;
            this.mask = mask;
            this.truncation = truncation;
        }

        public int GetTarget() { return target; }
        public int GetAction() { return action; }
        public KDCConstants.UHFMemoryBank GetMemoryBank() { return memoryBank; }
        public int GetPointer() { return pointer; }
        public int GetMaskBitLength() { return maskBitLength; }
        public byte[] GetMask() { return mask; }
        public boolean IsTruncation() { return truncation; }
    }

    /** Gen2 Query: session, target, algorithm, threshold, min Q, max Q, start Q. */
    public static class QueryParameter {
        /**
         * Seven plain ints kept in constructor order; no ordering between minQ, startQ and maxQ is
         * enforced here.
         */
        private final int session, target, algorithm, threshold, minQ, maxQ, startQ;

        public QueryParameter(int session, int target, int algorithm, int threshold, int minQ, int maxQ, int startQ) {
            this.session = session;
            this.target = target;
            this.algorithm = algorithm;
            this.threshold = threshold;
            this.minQ = minQ;
            this.maxQ = maxQ;
            this.startQ = startQ;
        }

        public int GetSession() { return session; }
        public int GetTarget() { return target; }
        public int GetAlgorithm() { return algorithm; }
        public int GetThreshold() { return threshold; }
        public int GetMinQ() { return minQ; }
        public int GetMaxQ() { return maxQ; }
        public int GetStartQ() { return startQ; }
    }

    private SelectParameter selectParameter;
    private QueryParameter queryParameter;

    public SelectParameter GetSelectParameter() { return selectParameter; }
    void setSelectParameter(SelectParameter parameter) { selectParameter = parameter; }
    public QueryParameter GetQueryParameter() { return queryParameter; }
    void setQueryParameter(QueryParameter parameter) { queryParameter = parameter; }
}
