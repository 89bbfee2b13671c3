/*
 * Carries the outcome of a UHF reader operation as a numeric status code plus the data format the
 * reader's data uses. The public constants name the status codes. Code in the same package stores
 * the raw code through setErrorCode, and callers read it through GetErrorCode, which reduces it to
 * one byte or reports a common error when nothing was stored. The format starts as BINARY and
 * changes only through a non-null SetUHFDataFormat call.
 */
package pelvatia.kdc.sdk;

/**
 * <p/>
 * UHF Reader status information to UHF application
 *
 */
public class UHFStatus {
    /**
     * Marks a code that was never set; 65536 is 0x10000, whose low byte is 0, so without the
     * explicit check in GetErrorCode it would read as UHF_SUCCESS.
     */
    private static final int DEFAULT_ERROR_CODE = 65536;
    public static final int UHF_SUCCESS = 0;
    public static final int UHF_NOT_SUPPORTED = 1;
    public static final int UHF_INSUFFICIENT_PRIVILEGES = 2;
    public static final int UHF_MEMORY_OVERRUN = 3;
    public static final int UHF_MEMORY_LOCKED = 4;
    public static final int UHF_CRYPTO_SUITE_ERROR = 5;
    public static final int UHF_COMMAND_NOT_ENCAPSULATED = 6;
    public static final int UHF_RESPONSE_BUFFER_OVERFLOW = 7;
    public static final int UHF_SECURITY_TIMEOUT = 8;
    public static final int UHF_INSUFFICIENT_POWER = 11;
    public static final int UHF_NON_SPECIFIC_ERROR = 15;
    public static final int UHF_MEASUREMENT_TYPE_NOT_SUPPORTED = 19;
    public static final int UHF_TAG_BUSY = 18;
    public static final int UHF_SENSOR_SCHEDULING_CONFIG = 17;

    public static final int UHF_I2C_FAILED = 178;
    public static final int UHF_SPI_FAILED = 177;
    public static final int UHF_UART_FAILED = 176;
    public static final int UHF_GPIO_FAILED = 179;

    public static final int UHF_NO_TAG_DETECTED = 128;
    public static final int UHF_HANDLE_ACQUISITION_FAILED = 129;
    public static final int UHF_ACCESS_PASSWORD_FAILED = 130;
    public static final int UHF_CRC_ERROR = 144;
    public static final int UHF_RX_TIMEOUT = 145;

    public static final int UHF_REGISTRY_UPDATE_FAILED = 160;
    public static final int UHF_REGISTRY_ERASE_FAILED = 161;
    public static final int UHF_REGISTRY_WRITE_FAILED = 162;
    public static final int UHF_REGISTRY_NOT_EXIST = 163;

    public static final int UHF_ABNORMAL_ANTENNA = 252;
    public static final int UHF_NOT_TAG_SELECTED = 254;
    public static final int UHF_NONE_ERROR = 255;

    /**
     * At 256 this code needs more than one byte, so GetErrorCode returns it only from its unset
     * branch, never through the mask.
     */
    public static final int UHF_COMMON_ERROR = 256;

    public static final int UHF_NOT_SUPPORTED_COMMAND = 224;
    public static final int UHF_UNDEFINED_COMMAND = 225;
    public static final int UHF_INVALID_PARAMETER = 226;
    public static final int UHF_TOO_HIGH_PARAMETER = 227;
    public static final int UHF_TOO_LOW_PARAMETER = 228;
    public static final int UHF_AUTO_READ_OPERATION_FAILED = 229;
    public static final int UHF_NOT_AUTO_READ_MODE = 230;
    public static final int UHF_GET_LAST_RESPONSE_FAILED = 231;
    public static final int UHF_CONTROL_TEST_FAILED = 232;
    public static final int UHF_RESET_READER_FAILED = 233;
    public static final int UHF_RFID_BLOCK_CONTROL_FAILED = 234;
    public static final int UHF_AUTO_READ_IN_OPERATION = 235;

    public static final int UHF_UNDEFINED_OTHER_ERROR = 240;
    public static final int UHF_VERIFY_WRITE_OPERATION_FAILED = 241;

    /**
     * Starts at the sentinel so a status the reader never filled reports UHF_COMMON_ERROR rather
     * than success.
     */
    private int errorCode = DEFAULT_ERROR_CODE;
    private KDCConstants.UHFDataFormat format = KDCConstants.UHFDataFormat.BINARY;

    /**
     * Stores any int as given; narrowing to one byte happens only on read.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int GetErrorCode() {
        // An error code that was never set is reported as a common error
        if (errorCode == DEFAULT_ERROR_CODE) {
            return UHF_COMMON_ERROR;
        }
        // Keeps the low 8 bits, e.g. 480 (0x1E0) reads as 224 (0xE0), UHF_NOT_SUPPORTED_COMMAND.
        return (errorCode & 0x0000000FF);
    }

    public void SetUHFDataFormat(KDCConstants.UHFDataFormat format) {
        // A null argument is ignored, so the previous format stays in place.
        if (format != null)
            this.format = format;
    }

    public KDCConstants.UHFDataFormat GetUHFDataFormat() {
        return this.format;
    }
}
