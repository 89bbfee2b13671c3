/*
 * Sends typed requests to an attached reader and decodes its replies. Each method builds a
 * command, either a text-coded KDCCommand or a KPOSCommand with a two-byte code and a packed byte
 * payload, runs it through execCommand, and reads the result. UHF methods only send when the
 * cached device info reports a UHF module. Their replies must begin with "H" and four hex
 * characters holding an error code, followed by semicolon-separated hex fields. POS methods first
 * return any nonzero code from checkExecCondition unchanged, and their getters read fields at
 * fixed offsets of the raw reply, using result code 1 for a missing or short reply.
 */
package pelvatia.kdc.sdk;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener
{
    /**
     * Cached device description. Every UHF method treats a null value, or a device that reports no
     * UHF module, as not attached and returns its failure value without sending a command.
     */
    private KDCDeviceInfo _kdcDeviceInfo;

    /**
     * Queries the UHF Select parameter from the attached UHF module.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         On {@link UHFStatus#GetUHFDataFormat()} for <b>HEX_DECIMAL</b>, the select data is returned as is, otherwise it is converted from HEX ascii format.
     * @return                 UHFResult({@link UHFResult}) instance on success, else NULL if device is not attached or the response could not be parsed.
     */
    public UHFResult GetUHFSelectParameter(UHFStatus uhfStatus)
    {
        // Attachment is read once up front, so a device-info change during the call does not
        // affect this request.
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // A fresh UHFStatus lets the code below read the data format and record the error code
        // without null checks. A caller that passed null never sees that error code, and the
        // format is whatever UHFStatus's constructor sets.
        if (uhfStatus == null) uhfStatus = new UHFStatus();
        // In HEX_DECIMAL mode the select-data field is returned as its raw ASCII bytes; otherwise
        // its hex characters are converted into binary bytes.
        boolean isHexDecimal = (uhfStatus.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL);

        UHFResult uhfRes = null;
        // Single-pass block: every break jumps straight to the return, leaving uhfRes null.
        do
        {
            if (!isUHFAttached) break;

            KDCCommandResult cmdRes = execCommand(new KDCCommand("GRUEG"));
            // Both checks must pass: the reply must parse as an "H" header, and the device's error
            // code must be zero.
            if (!parseUHFResponseHeader(cmdRes, uhfStatus) || uhfStatus.GetErrorCode() != 0) break;

            try
            {
                // substring(5) skips the "H" and the four-character error code, and the rest is
                // split on semicolons into hex fields.
                String[] result = cmdRes.getResult().substring(5).split(";");
                // Fewer than seven fields returns null. Fields beyond the seventh are ignored.
                if(result.length < 7) break;

                // Numeric fields are parsed as base 16, so "1A" gives 26. A malformed field throws
                // NumberFormatException, which is caught below and leaves uhfRes null.
                int target = Integer.valueOf(result[0], 16).intValue();
                int action = Integer.valueOf(result[1], 16).intValue();
                // The memory-bank field is turned into its enum through getMemoryBank.
                KDCConstants.UHFMemoryBank memoryBank = KDCConstants.UHFMemoryBank.getMemoryBank(Integer.valueOf(result[2], 16).intValue());
                int pointer = Integer.valueOf(result[3], 16).intValue();
                int bitLength = Integer.valueOf(result[4], 16).intValue();
                // The truncate flag is the seventh field and comes after the select data at index
                // 5. It is decoded from the field's ASCII bytes.
                boolean truncate = KDCConverter.ToBoolean(result[6].getBytes());
                byte[] selectData = isHexDecimal ? result[5].getBytes() : KDCConverter.ASCIIHexString2HexArray(result[5]);

                // The result object is only created after every field has parsed, so any exception
                // path still returns null.
                uhfRes = new UHFResult();
                UHFResult.SelectParameter uhfSelParam = new UHFResult.SelectParameter
                        (
                                target,
                                action,
                                memoryBank,
                                pointer,
                                bitLength,
                                selectData,
                                truncate
                        );
                uhfRes.setSelectParameter(uhfSelParam);
            }
            catch (NumberFormatException e)
            {
                // Parse failures are only printed, and the caller sees null. The error code
                // already stored in uhfStatus stays as the device reported it.
                e.printStackTrace();
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        } while (false);
        return uhfRes;
    }

    /**
     * Sets the UHF Query parameter in the attached UHF module.
     * Each value is sent as a single byte in HEX ascii format.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     * @return {@code true}    If parameters are sent successfully and no errors are returned, else {@code false} if device is not attached or error occurs.
     */
    public boolean SetUHFQueryParameter(int querySession, int queryTarget, int alg, int startQVal, int maxQVal, int minQVal, int threshold, UHFStatus uhfStatus)
    {
        boolean success = false;
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // Substituting a status object here means a caller passing null gets only the boolean
        // result.
        if (uhfStatus == null) uhfStatus = new UHFStatus();

        do
        {
            if (!isUHFAttached) break;

            // Each argument is masked to its low eight bits before hex formatting, so 300 is sent
            // as the value 44 and negative numbers wrap.
            String dataSession = KDCConverter.ToHexString(querySession & 255);
            String dataTarget = KDCConverter.ToHexString(queryTarget & 255);
            String dataAlg = KDCConverter.ToHexString(alg & 255);
            String dataStartQVal = KDCConverter.ToHexString(startQVal & 255);
            String dataMaxQVal = KDCConverter.ToHexString(maxQVal & 255);
            String dataMinQVal = KDCConverter.ToHexString(minQVal & 255);
            String dataThreshold = KDCConverter.ToHexString(threshold & 255);

            // Payload field order is session; target; algorithm; start Q; max Q; min Q; threshold.
            KDCCommand cmd = new KDCCommand("GRUYS", dataSession + ";" +
                    dataTarget + ";" +
                    dataAlg + ";" +
                    dataStartQVal + ";" +
                    dataMaxQVal + ";" +
                    dataMinQVal + ";" +
                    dataThreshold);
            KDCCommandResult cmdRes = execCommand(cmd);
            // Success needs both a parsable "H" header and a zero error code from the device.
            success = parseUHFResponseHeader(cmdRes, uhfStatus);
            if (!success || uhfStatus.GetErrorCode() != 0)
            {
                success = false;
                break;
            }

            success = true;
        } while (false);
        return success;
    }

    /**
     * Queries the UHF Query parameter from the attached UHF module.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         If not null, the <b>ErrorCode</b> is set from the response header.
     * @return                 UHFResult({@link UHFResult}) instance on success, else NULL if device is not attached or the response could not be parsed.
     */
    public UHFResult GetUHFQueryParameter(UHFStatus uhfStatus)
    {
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // Any error code from the header is written into the caller's status when one was passed.
        if (uhfStatus == null) uhfStatus = new UHFStatus();

        UHFResult uhfRes = null;
        do
        {
            if (!isUHFAttached) break;

            KDCCommandResult cmdRes = execCommand(new KDCCommand("GRUYG"));
            if (!parseUHFResponseHeader(cmdRes, uhfStatus) || uhfStatus.GetErrorCode() != 0)
                break;
            try
            {
                // Skips the five-character "H" plus error-code header before splitting the hex
                // fields.
                String[] result = cmdRes.getResult().substring(5).split(";");
                // Fewer than seven fields leaves the result null. Any extra fields are ignored.
                if(result.length < 7) break;

                // The fields are read in the order session, target, algorithm, threshold, min Q,
                // max Q, start Q. The last four are the reverse of the order SetUHFQueryParameter
                // sends them, so each method has to match the device's layout on its own.
                int i = 0;
                int querySession = Integer.parseInt(result[i++], 16),
                queryTarget = Integer.parseInt(result[i++], 16),
                alg = Integer.parseInt(result[i++], 16),
                threshold = Integer.parseInt(result[i++], 16),
                minQVal = Integer.parseInt(result[i++], 16),
                maxQVal = Integer.parseInt(result[i++], 16),
                startQVal = Integer.parseInt(result[i], 16);

                // Created only after all seven fields have parsed; a NumberFormatException leaves
                // null.
                uhfRes = new UHFResult();
                UHFResult.QueryParameter uhfQueryParam = new UHFResult.QueryParameter(querySession, queryTarget, alg, threshold, minQVal, maxQVal, startQVal);
                uhfRes.setQueryParameter(uhfQueryParam);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        } while (false);

        return uhfRes;
    }

    /**
     * Authenticates a UHF selected tag in the attached UHF module.
     * @param cmdType          Command type, sent as one byte.
     * @param option           Option, sent as one byte.
     * @param flag             Flag, sent as one byte.
     * @param bitLen           This is the length of the optional data in <b>Bits</b>.
     * @param optData          This is the optional Data of a tag. User needs provide this parameter <b>according to UHFDataFormat</b> format.
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         On {@link UHFStatus#GetUHFDataFormat()} for <b>HEX_DECIMAL</b>, the response data is returned as is, otherwise it is converted from HEX ascii format.
     * @return                 Result TAG data of the authentication in bytes on success, null if device is not attached or on error.
     */
    public byte[] AuthenticateUHFTag(int cmdType, int option, int flag, int bitLen, byte[] optData, UHFStatus uhfStatus)
    {
        // Stays null on every early exit, on a header or error-code failure, and on a short reply.
        byte[] tagRawData = null;
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());
        StringBuilder builder = new StringBuilder();
        do
        {
            // Empty or null option data returns null at once, before the status is substituted, so
            // a passed UHFStatus keeps its earlier error code.
            if ((optData == null || optData.length == 0)) break;

            if (uhfStatus == null)
                uhfStatus = new UHFStatus();

            boolean isHexDecimal = (uhfStatus.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL);

            if (!isUHFAttached)
                break;

            // In HEX_DECIMAL mode the caller's bytes are already hex text and are used as is;
            // otherwise binary bytes are converted to hex text.
            String strOptData = isHexDecimal ? new String(optData) : KDCConverter.ToHexString(optData);

            //align the data to be on even bytes
            if(((strOptData.length() % 2) != 0))
            {
                // An odd-length string gets exactly one trailing '0', because the loop runs from 1
                // to 2: "ABC" becomes "ABC0".
                builder.setLength(0);
                builder.trimToSize();
                builder.append(strOptData);
                for(int i = (strOptData.length() % 2); i < 2; i++)
                    builder.append("0");

                strOptData = builder.toString();
            }

            // Bits are rounded up to whole bytes and then doubled to hex characters. For example,
            // bitLen 12 gives 1 byte plus 1, which is 2 bytes or 4 characters.
            int readLen = bitLen / 8;
            if ((bitLen % 8) != 0)
                readLen += 1;

            readLen *= 2; // two characters per byte

            // A bitLen of 0 sends the whole option data with a length field of 0000.
            if (readLen == 0)
            {
                //Default is the full read of option data
            }
            else if (readLen > strOptData.length())
            {
                // When the request is longer than the data, bitLen shrinks to the data's size (6
                // hex characters gives 24 bits) and all the data is sent.
                bitLen = (strOptData.length() * 8) / 2;
            }
            else if (readLen < strOptData.length())
            {
                // When the request is shorter, the data is cut to readLen characters and bitLen
                // stays as given. For example, bitLen 12 with "ABCDEF" sends "ABCD" with length
                // 000C.
                strOptData = strOptData.substring(0, readLen);
            }

            // The builder is emptied because it may still hold the padded data from above.
            builder.setLength(0);
            builder.trimToSize();

            //construct the parameters to be send to the device
            builder.append(String.format(Locale.US, "%02X", cmdType & 0xff)).append(";").
                    append(String.format(Locale.US, "%02X", option & 0xff)).append(";").
                    append(String.format(Locale.US, "%02X", flag & 0xff)).append(";").
                    append(String.format(Locale.US, "%04X", bitLen & 0xffff)).append(";").
                    append(strOptData);

            KDCCommand cmd = new KDCCommand("GRUN", builder.toString());
            KDCCommandResult cmdRes = execCommand(cmd);
            boolean success = parseUHFResponseHeader(cmdRes, uhfStatus);
            if (!success || uhfStatus.GetErrorCode() != 0)
                break;

            try
            {
                // Everything after the five-character header is the tag data, returned in the same
                // format as the input.
                String result = cmdRes.getResult().substring(5);
                tagRawData = (isHexDecimal ? result.getBytes() : KDCConverter.ASCIIHexString2HexArray(result));
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        } while (false);
        return tagRawData;
    }

    /**
     * Returns true only when the reply starts with 'H' or 'h'. In that case characters 1 to 4 (for
     * example "0000" from "H0000;...") are hex-decoded into an integer and stored as the error
     * code in outRes, if outRes is given. A null result, an empty string or a reply shorter than
     * five characters returns false, with any index exception caught here.
     */
    private boolean parseUHFResponseHeader(KDCCommandResult cmdRes, UHFStatus outRes)
    {
        boolean isAParsableString = false;
        if (cmdRes != null && cmdRes.getResult() != null)
        {
            try
            {
                // substring(0, 1) throws on an empty result. That exception is caught below, so an
                // empty reply is simply unparsable.
                String substring = cmdRes.getResult().substring(0, 1);
                if (substring.equalsIgnoreCase("H"))
                {
                    int hexByteArrayToIntVal = KDCConverter.ToInt32(KDCConverter.HexString2HexBytes(cmdRes.getResult().substring(1, 5)));
                    if (outRes != null) outRes.setErrorCode(hexByteArrayToIntVal);
                    isAParsableString = true;
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }
        return isAParsableString;
    }

    /**
     * Queries the test data size value from the attached device.
     * @return                 The {@link KDCConstants.TestDataSize} enum value.
     */
    public KDCConstants.TestDataSize GetTestDataSize()
    {
        KDCCommand getTestDataSizeCmd = new KDCCommand("GoBG");
        KDCCommandResult getTestDataSizeCmdResult = execCommand(getTestDataSizeCmd);
        // The raw reply bytes are converted to an integer and mapped onto the enum by
        // getTestDataSize.
        int ret = KDCConverter.ToInt32(getTestDataSizeCmdResult.getRawResult());
        return KDCConstants.TestDataSize.getTestDataSize(ret);
    }

    /**
     * Sets the test data size value on the attached device.
     * @param dataSize         The {@link KDCConstants.TestDataSize} enum value to set.
     * @return                 The status of the command.
     */
    public boolean SetTestDataSize(KDCConstants.TestDataSize dataSize)
    {
        // Sends the enum's ordinal, so reordering the TestDataSize constants changes the value the
        // device receives.
        KDCCommand setTestDataSizeCmd = new KDCCommand("GoBS", dataSize.ordinal());
        KDCCommandResult setTestDataSizeCmdResult = execCommand(setTestDataSizeCmd);
        return setTestDataSizeCmdResult.getStatus();
    }

    /**
     * Performs the read Test data command on the attached device.
     * @return                 String that represents the Test data on success, null if failure.
     */
    public String ReadTestData()
    {
        String result = null;
        KDCCommand readTestDataCmd = new KDCCommand("GoBP");
        KDCCommandResult readTestDataCmdResult = execCommand(readTestDataCmd);
        // The reply text is only returned when the command reports success; otherwise the method
        // returns null.
        if(readTestDataCmdResult.getStatus()) result = readTestDataCmdResult.getResult();
        return result;
    }


    /**
     * Static and needs no connection; it switches one logging category in LogUtils for all
     * readers.
     */
    public static void EnableDebug(KDCConstants.DebugCategory category, boolean enabled)
    {
        LogUtils.enableDebugCategory(category, enabled);
    }

    /////////////////////////////////////////////////////////////
    // KPOS functions

    public int SoftwareTrigger_POS()
    {
        // A nonzero condition code is returned unchanged before any command is built. Every POS
        // method below follows the same pattern.
        int result = checkExecCondition();
        if(result != 0) return result;

        // The command code is packed into two bytes by To2ByteArray, and no payload is sent.
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 16651));
        return execCommand(cmd).getResultCode();
    }

    public int EnableNFC_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The payload is four zero bytes.
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17923), new byte[4]);
        return execCommand(cmd).getResultCode();
    }

    public int DisableNFC_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17924));
        return execCommand(cmd).getResultCode();
    }

    public int EnableMSR_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The payload is a single zero byte.
        byte[] value = new byte[1];
        value[0] = 0;
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17921), value);
        return execCommand(cmd).getResultCode();
    }

    public int DisableMSR_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17922));
        return execCommand(cmd).getResultCode();
    }

    public int EnableCardReader_POS(short sound)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        // Only the low byte of sound is sent, so 257 arrives as 1.
        value[0] = (byte)(sound & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17925), value);
        return execCommand(cmd).getResultCode();
    }

    public int DisableCardReader_POS(short sound)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(sound & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17926), value);
        return execCommand(cmd).getResultCode();
    }

    public int ReadCard_POS(short lcdMode, short timeoutMilliSec)
    {
        // The public variant always sends option 0.
        return readCard_POS(lcdMode, (short)0, timeoutMilliSec);
    }

    private int readCard_POS(short lcdMode, short option, short timeoutMilliSec)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Payload is lcdMode, option, then the timeout big-endian. For example, 3000 ms is sent as
        // 0x0B, 0xB8.
        byte[] value = new byte[4];
        value[0] = (byte)(lcdMode & 0xFF);
        value[1] = (byte)(option & 0xFF);
        value[2] = (byte)((timeoutMilliSec >> 8) & 0xFF);
        value[3] = (byte)(timeoutMilliSec & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20483), value);
        return execCommand(cmd).getResultCode();
    }

    public int CancelReadCard_POS(short lcdMode)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(lcdMode & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20484), value);
        return execCommand(cmd).getResultCode();
    }

    public int SelectEMVApplication_POS(short appIndex)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(appIndex & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20494), value);
        return execCommand(cmd).getResultCode();
    }

    public int InitiateEMVTransaction_POS(short transactionType, short forceOnline, short numOfTerminalSuppliedTags, int authAmount, int cashBackAmount, short optionFlags)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Twelve bytes in this order: transaction type, force-online, tag count, the 4-byte
        // authorization amount at 3..6, the cash-back amount at 7..10, and the flags at 11. Amount
        // byte order is whatever To4ByteArray produces.
        byte[] value = new byte[12];
        value[0] = (byte)(transactionType & 0xFF);
        value[1] = (byte)(forceOnline & 0xFF);
        value[2] = (byte)(numOfTerminalSuppliedTags & 0xFF);
        System.arraycopy(KDCConverter.To4ByteArray(authAmount), 0, value, 3, 4);
        System.arraycopy(KDCConverter.To4ByteArray(cashBackAmount), 0, value, 7, 4);
        value[11] = (byte)(optionFlags & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20495), value);
        return execCommand(cmd).getResultCode();
    }

    public int SelectApplicationAndInitiateEMVTransaction_POS(short appIndex, short transactionType, short forceOnline, short numOfTerminalSuppliedTags, int authAmount, int cashBackAmount, short optionFlags)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Same layout as InitiateEMVTransaction_POS with the application index added in front, so
        // every later field moves up by one, giving 13 bytes.
        byte[] value = new byte[13];
        value[0] = (byte)(appIndex & 0xFF);
        value[1] = (byte)(transactionType & 0xFF);
        value[2] = (byte)(forceOnline & 0xFF);
        value[3] = (byte)(numOfTerminalSuppliedTags & 0xFF);
        System.arraycopy(KDCConverter.To4ByteArray(authAmount), 0, value, 4, 4);
        System.arraycopy(KDCConverter.To4ByteArray(cashBackAmount), 0, value, 8, 4);
        value[12] = (byte)(optionFlags & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20489), value);
        return execCommand(cmd).getResultCode();
    }

    public int ReplyEMVTransaction_POS(KPOSEMVTagList tagList)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // A null tag list sends only a two-byte zero length and no TLV data.
        short tagListLen = 0;

        if(tagList != null)
        {
            tagListLen = tagList.GetLength();
        }
        // A two-byte big-endian length comes first, followed by exactly that many bytes from
        // GetTLVs. For example, a 300-byte list starts with 0x01, 0x2C.
        byte[] value = new byte[2+tagListLen];
        value[0] = (byte)((tagListLen >> 8) & 0xFF);
        value[1] = (byte)(tagListLen & 0xFF);
        if(tagListLen > 0)
            System.arraycopy(tagList.GetTLVs(), 0, value, 2, tagListLen);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20490), value);
        return execCommand(cmd).getResultCode();
    }

    public int EnterPIN_POS(String enteredText, short pinCheckCriteria, short offlinePINCryptMode, short timeoutMilliSec)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        int dataStrLen = 0;

        if(enteredText != null)
        {
            dataStrLen = enteredText.length();
        }
        // Layout: check criteria, crypt mode, big-endian timeout, one text-length byte, then the
        // ASCII text. Null text sends five bytes with length 0.
        byte[] value = new byte[5+dataStrLen];
        Arrays.fill(value, (byte) 0);
        value[0] = (byte)(pinCheckCriteria & 0xFF);
        value[1] = (byte)(offlinePINCryptMode & 0xFF);
        value[2] = (byte)((timeoutMilliSec >> 8) & 0xFF);
        value[3] = (byte)(timeoutMilliSec & 0xFF);
        // The text length is stored in a single byte, so only the low eight bits of the length are
        // sent.
        value[4] = (byte)(dataStrLen);
        if(dataStrLen != 0)
        {
            byte[] dataBytes;
            try
            {
                // If the US-ASCII encoding call throws, the same number of zero bytes is sent in
                // place of the text.
                dataBytes = enteredText.getBytes("US-ASCII");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dataBytes = new byte[dataStrLen];
                Arrays.fill(dataBytes, (byte)0);
            }
            System.arraycopy(dataBytes, 0, value, 5, dataBytes.length);
        }

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20485), value);
        return execCommand(cmd).getResultCode();
    }

    public int CancelEnterPIN_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20486));
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetDeviceStatus_POS()
    {
        // Always returns a result object: the condition code, 1 for a missing or short reply, or
        // the device's code together with the parsed fields.
        KPOSResult KPOSResult = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                KPOSResult.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17952));
            byte[] bytes = execCommand(cmd).getRawResult();
            // A null reply, or one shorter than 12 bytes, sets result code 1.
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    KPOSResult.setResultCode(bytes, 10);
                    // A nonzero device code, or a reply shorter than 87 bytes, keeps only the
                    // result code.
                    if(KPOSResult.GetResultCode() != 0 || bytes.length < 87) break;

                    // One 13-byte buffer is reused for each text field, and byte 12 is forced to
                    // zero every time. The serial copy fills only 10 bytes, so bytes 10 and 11
                    // stay zero from allocation.
                    byte[] strBytes = new byte[13];
                    System.arraycopy(bytes, 10+1+1, strBytes, 0, 10);
                    strBytes[12] = 0;
                    KPOSResult.setSerialNumber(strBytes);
                    System.arraycopy(bytes, 10+1+1+10, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setLoaderVersion(strBytes);
                    System.arraycopy(bytes, 10+1+1+10+12, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setFirmwareVersion(strBytes);
                    System.arraycopy(bytes, 10+1+1+10+12+12, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setApplicationVersion(strBytes);
                    // The offset jumps by 24 here, so the Bluetooth version comes from bytes 70 to
                    // 81. The barcode type then comes from byte 82 and the battery status from
                    // byte 84.
                    System.arraycopy(bytes, 10+1+1+10+12+12+24, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setBluetoothVersion(strBytes);
                    KPOSResult.setBarcodeType((short)bytes[82]);
                    KPOSResult.setBatteryStatus((short)bytes[84]);
                    // Replies of at least 108 bytes also carry the EMV batch count from offset 85,
                    // a 14-byte name from offset 87 in a zero-terminated 15-byte buffer, and the
                    // card-enable status at byte 101.
                    if(bytes.length >= 108)
                    {
                        KPOSResult.setNumOfEMVBatchData(bytes, 85);

                        strBytes = new byte[15];
                        System.arraycopy(bytes, 87, strBytes, 0, 14);
                        strBytes[14] = 0;
                        KPOSResult.setBTName(strBytes);

                        KPOSResult.setCardEnableStatus((short)bytes[101]);

                        if(bytes.length >= 109)
                        {
                            // Present only when the reply is at least 109 bytes; read from byte
                            // 106.
                            KPOSResult.setKeypadMenuEntryEnabled((short)bytes[106]);
                        }
                    }
                }
                else
                {
                    KPOSResult.setResultCode(1);
                    break;
                }
            }
            else
            {
                KPOSResult.setResultCode(1);
                break;
            }
        } while (false);
        return KPOSResult;
    }

    public int SetBeepSound_POS(short keytoneVolume, short beepVolume, boolean currencySymbol, boolean powerOnBeep, boolean barcodeBeep, boolean connectionBeep)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Six bytes: keytone volume and beep volume (each masked to one byte), then the four flags
        // sent as 1 or 0.
        byte[] value = new byte[6];
        value[0] = (byte)(keytoneVolume & 0xFF);
        value[1] = (byte)(beepVolume & 0xFF);
        value[2] = (byte)(currencySymbol !=false ? 1 : 0);
        value[3] = (byte)(powerOnBeep != false ? 1 : 0);
        value[4] = (byte)(barcodeBeep != false ? 1 : 0);
        value[5] = (byte)(connectionBeep != false ? 1 : 0);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17953), value);
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetBeepSound_POS()
    {
        KPOSResult kposRes = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                kposRes.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17954));
            byte[] bytes = execCommand(cmd).getRawResult();
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    kposRes.setResultCode(bytes, 10);
                    // A nonzero device code stops parsing with only that code set.
                    if(kposRes.GetResultCode() != 0) break;

                    // The six settings are read from bytes 12 to 17 only when the reply is at
                    // least 18 bytes long; a shorter reply leaves just the result code.
                    if(bytes.length >= 18)
                    {
                        kposRes.setKeytoneVolume((short)bytes[12]);
                        kposRes.setBeepVolume((short)bytes[13]);
                        kposRes.setBeepSoundFlag((short)bytes[14]);
                        kposRes.setBeepOnPowerOnEvent((short)bytes[15]);
                        kposRes.setBeepOnBarcodeScanEvent((short)bytes[16]);
                        kposRes.setBeepOnConnectionEvent((short)bytes[17]);
                    }
                }
                else
                {
                    kposRes.setResultCode(1);
                    break;
                }
            }
            else
            {
                kposRes.setResultCode(1);
                break;
            }
        } while (false);
        return kposRes;
    }

    public int SetKeypadMenuEntry_POS(boolean isKeypadMenuEntryEnabled)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(isKeypadMenuEntryEnabled != false ? 1 : 0);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17960), value);
        return execCommand(cmd).getResultCode();
    }

    public int SyncDateTime_POS()
    {
        // Uses the current time in the JVM's default time zone.
        Calendar calendar = Calendar.getInstance();
        return setDateTime_POS(calendar);
    }

    private int setDateTime_POS(Calendar calendar)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[6];
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, which is why one is added before sending.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // only years 2000..2099 fit in the one-byte year field
        if(year < 2000 || year > 2099)
        {
            // Returns 514 for a year outside 2000..2099 without sending anything. Otherwise a year
            // of 2000 + n is sent as n.
            return 514;
        }
        year -= 2000;

        // Six bytes in this order: year offset, month (1 to 12), day, 24-hour hour, minute,
        // second.
        value[0] = (byte)(year & 0xFF);
        value[1] = (byte)((month+1) & 0xFF);
        value[2] = (byte)(date & 0xFF);
        value[3] = (byte)(hour & 0xFF);
        value[4] = (byte)(minute & 0xFF);
        value[5] = (byte)(second & 0xFF);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17965), value);
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetDateTime_POS()
    {
        KPOSResult kposRes = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                kposRes.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17966));
            byte[] bytes = execCommand(cmd).getRawResult();
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    kposRes.setResultCode(bytes, 10);
                    // A nonzero device code stops parsing with only that code set.
                    if(kposRes.GetResultCode() != 0) break;

                    if(bytes.length >= 18)
                    {
                        // The six bytes at 12 to 17 are passed to setDateTime in reply order, and
                        // only when the reply is at least 18 bytes long.
                        kposRes.setDateTime(bytes[12], bytes[13], bytes[14], bytes[15], bytes[16], bytes[17]);
                    }
                }
                else
                {
                    kposRes.setResultCode(1);
                    break;
                }
            }
            else
            {
                kposRes.setResultCode(1);
                break;
            }
        } while (false);
        return kposRes;
    }

    public int EnableBatteryAlarm_POS(short warningInterval_sec, short batteryWarningLevel)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The warning interval must be 1 to 3600 seconds, or 514 is returned without sending.
        // checkExecCondition runs first, so its code takes precedence.
        if((warningInterval_sec <= 0) || (warningInterval_sec > 3600))
        {
            return 514;
        }

        byte[] value = new byte[3];
        // The interval is sent big-endian in two bytes, followed by the warning level as one byte.
        value[0] = (byte)((warningInterval_sec >> 8) & 0xFF);
        value[1] = (byte)(warningInterval_sec & 0xFF);
        value[2] = (byte)(batteryWarningLevel & 0xFF);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17927), value);
        return execCommand(cmd).getResultCode();
    }

}
