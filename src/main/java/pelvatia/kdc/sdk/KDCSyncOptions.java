package pelvatia.kdc.sdk;

/** How KDCReader formats a received packet into KDCData's record string. */
class KDCSyncOptions {
    boolean _attachType;
    boolean _attachSerialNumber;
    boolean _attachTimestamp;
    boolean _attachLocation;
    boolean _attachAppQuantity;
    KDCConstants.DataDelimiter _dataDelimiter = KDCConstants.DataDelimiter.COMMA;
    KDCConstants.RecordDelimiter _recordDelimiter = KDCConstants.RecordDelimiter.CRnLF;
}
