package pelvatia.kdc.sdk;

/** Partial data: from which position, how many characters, and whether they are kept or erased. */
public class KDCPartialDataOptions {
    private final int startingPosition;
    private final int length;
    private final KDCConstants.PartialDataAction dataAction;

    public KDCPartialDataOptions(int startingPosition, int length, KDCConstants.PartialDataAction dataAction) {
        this.startingPosition = startingPosition;
        this.length = length;
        this.dataAction = dataAction;
    }

    public int GetStartingPosition() { return startingPosition; }
    public int GetLength() { return length; }
    public KDCConstants.PartialDataAction GetDataAction() { return dataAction; }
}
