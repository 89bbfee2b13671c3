package pelvatia.kdc.sdk;

/** The MSR tracks the reader sends: bit 0 track 1, bit 1 track 2, bit 2 track 3. */
public class KDCMSRTrack {
    private final int tracks;

    /** From the "GnMTG" reply (a big-endian number). */
    public KDCMSRTrack(byte[] reply) {
        int value = KDCConverter.ToInt32(reply);
        tracks = value < 0 ? 0 : value;
    }

    public int GetTracks() { return tracks; }
}
