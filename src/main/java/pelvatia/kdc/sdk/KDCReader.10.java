/*
 * Builds and sends reader commands for point-of-sale functions such as display, keypad, card
 * reading, EMV contactless transactions and remote key loading, then decodes the replies. Every
 * public method first calls checkExecCondition and returns its code unchanged when it is non-zero.
 * It then turns a fixed short into a two-byte command with KDCConverter.To2ByteArray, packs any
 * arguments into a payload array, wraps both in a KPOSCommand and hands it to execCommand. Methods
 * returning int pass back the KPOSCommandResult result code. Methods returning KPOSResult need a
 * raw reply of at least 12 bytes, take the result code at offset 10 and parse data from offset 12;
 * bad arguments yield 514 and short or missing replies yield 1.
 */
package pelvatia.kdc.sdk;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener
{
	/**
	 *  This function sends a command to the KDC to disable the battery alarm.
	 *  @return result code
	 */
	public int DisableBatteryAlarm_POS()
	{
        // A non-zero code from checkExecCondition is returned as is, so the command is built and
        // sent only when it yields 0; every public method here opens with this same gate.
        int nCheckExecCondition = checkExecCondition();

				if(nCheckExecCondition != 0)
					return nCheckExecCondition;

        // The command carries no payload, so the single-argument KPOSCommand constructor is used.
        short sCommand = (short)17928;
        byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				// The reply is reduced to its result code; any data bytes the reader sent back are
				// dropped.
				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to read data from a card
	 *  @param	byTrackCondition track condition (2 bytes)
	 *  @param	byEncryption encryption mode
	 *  @param	byCardReadMode card read mode (2 bytes)
	 *  @param	byTimeout timeout
	 *  @param	bMemoryBranding memory branding flag
	 *  @return result code
	 */
	public int ReadData_POS(short byTrackCondition, short byEncryption, short byCardReadMode, short byTimeout, boolean bMemoryBranding)
	{
		/*
		 * Layout: track condition (2 bytes), encryption (1 byte), card read mode (2 bytes),
		 * timeout (1 byte), memory branding (1 byte)
		 */
		int nOffset = 0;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;
		short sCommand = (short)16645;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		// Seven bytes: 2 + 1 + 2 + 1 + 1. Values meant for one byte keep only their low 8 bits, so
		// a timeout of 300 is sent as 300 & 0xFF = 44.
		byte[] byData = new byte[7];
		// Two-byte fields are written high byte first; a track condition of 0x0102 goes out as
		// 0x01 then 0x02.
		byData[nOffset++] = (byte)((byTrackCondition >> 8) & 0xFF);
		byData[nOffset++] = (byte)(byTrackCondition & 0xFF);
		byData[nOffset++] = (byte)(byEncryption & 0xFF);
		byData[nOffset++] = (byte)((byCardReadMode >> 8) & 0xFF); // 2 byte
		byData[nOffset++] = (byte)(byCardReadMode & 0xFF);
		byData[nOffset++] = (byte)(byTimeout & 0xFF);
		// The flag is sent as 1 for true and 0 for false.
		byData[nOffset++] = (byte)(bMemoryBranding ? 1 : 0);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);

		// Only the result code is returned; card data is not read from this reply.
		KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to cancel read data command
	 *  @return result code
	 */
	public int CancelReadData_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Sent with no payload and without checking here whether ReadData_POS was sent first.
		short sCommand = (short)16646;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to alert so that the KDC can be found.
	 *  @param	byDurations The number of seconds that KDC has to alert
	 *  @return result code
	 */
	public int FindMyKDC_POS(short byDurations)
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		short sCommand = (short)16650;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];
		// Only the low byte of the duration is sent, so values above 255 wrap; 256 goes out as 0.
		byData[0] = (byte)(byDurations & 0xFF);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to set the display message
	 *  @param	strMessage0 display message for line 1, null sends an empty line
	 *  @param	strMessage1 display message for line 2, null sends an empty line
	 *  @param	strMessage2 display message for line 3, null sends an empty line
	 *  @param	strMessage3 display message for line 4, null sends an empty line
	 *  @param	byDisplayTimeout display timeout
	 *  @return result code
	 *  @remark Each line message has a maximum length of 13 bytes, longer messages are truncated
	 */
	public int SetDisplayMessage_POS(String strMessage0, String strMessage1, String strMessage2, String strMessage3, short byDisplayTimeout)
	{
		/*
		 * Layout: display timeout (2 bytes), then for each of the four lines
		 * a length byte followed by 13 bytes of text
		 */
		byte[] byCmdByteArray;
		short sCommand;

		int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

        sCommand = (short)16652;
		byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// 58 bytes: 2 for the timeout plus four lines of 14 bytes each, one length byte and a
		// fixed 13-byte text field. Java zero-fills new arrays, so unused text bytes go out as 0.
		byte[] byData = new byte[2+(13+1)*4];
		int nOffset = 0;
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8 ) & 0xFF);
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		// Each call writes one line and returns the offset of the next. From offset 2 the first
		// line fills 2 to 15 and returns 16, and the fourth fills 44 to 57 and returns 58, the
		// exact buffer length. A null locale makes setMessageParam encode with the platform
		// default charset.
		nOffset  = setMessageParam(strMessage0, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage1, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage2, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage3, 0, byData, nOffset, null);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to clear the display message
	 *  @return result code
	 */
	public int ClearDisplay_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Unlike the display setters this sends no payload, so no timeout or line data goes with
		// it.
		short sCommand = (short)16642;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to enable numeric keypad to capture key strokes.
	 *  @param	byKeypadId Select one of the keypads in the reader (1~4)
	 *  @param	byMaxKeysNum max number of keys to capture, up to 13
	 *  @param	bTerminateEnabled terminate flag
	 *  @param	bMaskingEnabled masking flag
	 *  @param	byDisplayTimeout display timeout
	 *  @return 514 if the keypad id or the max key number is invalid
	 *  @return other result codes
	 */
	public int EnableKeypad_POS(short byKeypadId, short byMaxKeysNum, boolean bTerminateEnabled, boolean bMaskingEnabled, short byDisplayTimeout)
	{
		// The execution check runs before the argument checks, so when the condition fails an
		// invalid keypad id still returns that condition's code, not 514.
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Keypad ids outside 1 to 4 are rejected before anything is sent.
		if(byKeypadId < 1 || byKeypadId> 4)
			return 514;

		// Only the upper bound of 13 is enforced here; the count is then sent as its low byte.
		if(byMaxKeysNum > 13)
			return 514;

		short sCommand = (short)16653;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// Six bytes: keypad id, key count, terminate flag, masking flag, then the display timeout
		// high byte first.
		byte[] byData = new byte[6];

		int nOffset = 0;
		byData[nOffset++] = (byte)(byKeypadId & 0xFF);
		byData[nOffset++] = (byte)(byMaxKeysNum & 0xFF);
		byData[nOffset++] = (byte)(bTerminateEnabled ? 1 : 0);
		byData[nOffset++] = (byte)(bMaskingEnabled ? 1 : 0);
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8) & 0xFF);
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to enable numeric keypad to capture key events only.<br>
	 *  To disable the keypad, DisableKeypad_POS() should be called.
	 *  @return result code
	 */
	public int EnableKeypadEventOnly_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// Sent with no payload; no state is kept here, so the caller alone must later send
		// DisableKeypad_POS.
		short sCommand = (short)16654;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to disable numeric keypad
	 *  @param	bLedBlinking LED blinking flag
	 *  @return result code
	 */
	public int DisableKeypad_POS(boolean bLedBlinking)
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		short sCommand = (short)16655;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];
		// The LED flag becomes 1 for true and 0 for false.
		byData[0] = (byte)(bLedBlinking? 1 : 0);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}



	/**
	 *  This function sends a command to the KDC to read IC/CL card
	 *  @param	sTransType : Transaction type
	 *  @param	byMSR : MSR
	 *  @param	byEMV : EMV
	 *  @param	ldAmount : Amount
	 *  @param	dwAmountOther : Amount other
	 *  @param	sTimeout : Timeout to wait for card
	 *  @param	nNFCType : NFC type
	 *  @return result code
	 */
	public int ReadEmvCLCard_POS(short sTransType, short byMSR, short byEMV, int ldAmount, int dwAmountOther, short sTimeout, short nNFCType)
	{

        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)20491;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		// 16 bytes: NFC type (2), transaction type, MSR and EMV (1 each), amount and other amount
		// (4 each), timeout (1), and two trailing zero bytes.
		byte[] abyData = new byte[16];

		int nOffset = 0;
		// nNFCType comes last in the parameter list but first in the payload; the write order here
		// fixes the wire layout.
		abyData[nOffset++] = (byte)((nNFCType >> 8)& 0xFF); // 2 byte
		abyData[nOffset++] = (byte)(nNFCType & 0xFF);
		abyData[nOffset++] = (byte)(sTransType & 0xFF);   //BYTE 1
		abyData[nOffset++] = (byte)(byMSR & 0xFF);       	//BYTE 1
		abyData[nOffset++] = (byte)(byEMV & 0xFF);        //BYTE 1

		// Each amount is turned into four bytes by KDCConverter.To4ByteArray and copied in place,
		// moving the offset from 5 to 9 and then from 9 to 13.
		byte[] abyLDAmount = KDCConverter.To4ByteArray(ldAmount);
		System.arraycopy(abyLDAmount, 0, abyData, nOffset, 4);
		nOffset += 4;

		abyLDAmount = KDCConverter.To4ByteArray(dwAmountOther);
		System.arraycopy(abyLDAmount, 0, abyData, nOffset, 4);
		nOffset += 4;

		// Only the timeout's low byte fits, so timeouts above 255 wrap.
		abyData[nOffset++] = (byte)(sTimeout & 0xFF); // 1 byte
		// The last two bytes are written as 0 explicitly, ending at offset 16 so the whole buffer
		// is filled.
		abyData[nOffset++] = 0;
		abyData[nOffset++] = 0;


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,abyData);

        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to stop the EMV contactless transaction
	 *  @return result code
	 */
	public int StopEmvCLTransaction_POS() {
        int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// Takes no payload, so none of the values given to ReadEmvCLCard_POS are needed to stop.
		short sCommand = (short)20493;

		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);
		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);

		KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to start RKL mode
	 *  @param	sRKLMode RKL mode, 1 or 2
	 *  @return 514 if the mode is invalid
	 *  @return other result codes
	 */
	public int BeginRKLMode_POS(short sRKLMode)
	{

		// The mode is validated before checkExecCondition, so a bad mode returns 514 even when the
		// execution condition would also fail; EnableKeypad_POS uses the opposite order.
		if(sRKLMode != 1 && sRKLMode!= 2)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)18177;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		byte[] abyData = new byte[1];

		int nOffset = 0;
		// Mode 1 or 2 fits in the single byte unchanged.
		abyData[nOffset++] = (byte)(sRKLMode & 0xFF); // 1 byte


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,abyData);

        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to exit RKL mode
	 *  @return result code
	 */
	public int EndRKLMode_POS()
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        // No payload; nothing here checks that BeginRKLMode_POS was sent first.
        short sCommand = (short)18178;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function gets RKL Serial number and signature
	 *  @return RKL Serial , RKL signature and result code.
	 */
	public  KPOSResult GetRKLSerialNumberAndSignature_POS()
	{
		// The result object is created first so that every early exit, including a failed
		// execution check, can still return a code through it.
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18179;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		//Serial: 6 byte Signature: 512 byte

		byte[] byRawData = kcc_response.getRawResult();
		// A missing raw reply is reported as code 1 rather than by returning null.
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		// Twelve bytes is the minimum because the result code is read at offset 10 and data starts
		// at offset 12.
		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		// setResultCode is given the raw reply and offset 10; the data fields are parsed only when
		// it then reports 0.
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;
			int nSerNumSize = 6;

			// Six serial bytes must remain after offset 12, so the reply must hold at least 18
			// bytes to get this far.
			if(byRawData.length - offset < nSerNumSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] byRklSerial = new byte[nSerNumSize];
			System.arraycopy(byRawData, offset, byRklSerial, 0, nSerNumSize);
			offset += nSerNumSize;

			// The serial is stored before the signature length is checked, so a reply with a short
			// signature returns code 1 with the serial already set.
			kposResult.setRKLSerialNumber(byRklSerial,byRklSerial.length);

			int nSerNumSigSize = 512;
			// The 512-byte signature must follow the serial, so a full reply holds at least 12 + 6
			// + 512 = 530 bytes; any bytes past that are ignored.
			if(byRawData.length - offset < nSerNumSigSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}
			byte[] byRklSerialSig = new byte[nSerNumSigSize];
			System.arraycopy(byRawData, offset, byRklSerialSig, 0, nSerNumSigSize);

			kposResult.setRKLSerialNumberSignature(byRklSerialSig);



		}

		return kposResult;
	}

	/**
	 *  This function gets KDC public key and signature
	 *  @return KDC public key, its signature and result code.
	 */
	public KPOSResult GetKDCPublicKeyAndSignature_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18180;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;


			// Two bytes for the key length must follow the 12-byte header.
			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			// KDCConverter.ToInt turns the two length bytes into the key size, and the check below
			// keeps that size within the bytes that remain.
			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			// Rejects a length that would run past the reply: in a 600-byte reply the offset is
			// now 14, so at most 586 bytes may be claimed.
			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A zero length leaves the key unset, and the signature is then read straight after
			// the length field.
			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);
				offset += nKeyLen;

				kposResult.setKDCPublicKey(bykdcPublicKey, bykdcPublicKey.length);
			}

			// The 512-byte signature follows the key; with a 270-byte key the reply needs at least
			// 14 + 270 + 512 = 796 bytes.
			int nSerNumSigSize = 512;
			if(byRawData.length - offset < nSerNumSigSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}
			byte[] byKDCPublicKeyHash = new byte[nSerNumSigSize];
			System.arraycopy(byRawData, offset, byKDCPublicKeyHash, 0, nSerNumSigSize);

			kposResult.setKDCPublicKeySignature(byKDCPublicKeyHash);

		}

		return kposResult;
	}

	/**
	 *  This function loads the HSM public key and signature onto the KDC
	 *  @return result code.
	 */
	public int LoadHSMPublicKeyAndSignature_POS(byte[] pbyHSMPublicKey, byte[] pbyHSMPublicKeySignature)
	{

		// Both arrays are checked before checkExecCondition, so a null argument returns 514 even
		// if the execution check would fail.
		if(pbyHSMPublicKey == null || pbyHSMPublicKeySignature == null)
			return 514;

		// The signature must be exactly 0x100 (256) bytes; any other length returns 514.
		if(pbyHSMPublicKeySignature.length != 0x100)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// The first KPOSConstants.SEQUENCE_HEADER.length bytes of the key are skipped before
		// conversion, so the key must be at least as long as that header.
		byte[] pHexBin = KDCConverter.HexArray2ASCIIHexArray(pbyHSMPublicKey, KPOSConstants.SEQUENCE_HEADER.length, pbyHSMPublicKey.length-KPOSConstants.SEQUENCE_HEADER.length);

		byte[] pHexSig = KDCConverter.HexArray2ASCIIHexArray(pbyHSMPublicKeySignature, 0, pbyHSMPublicKeySignature.length);


		int offset = 0 ;


		// The payload is a two-byte length followed by the converted key and the converted
		// signature, sized from the converted arrays rather than from the inputs.
		byte[] byRawData = new byte[2+pHexBin.length+pHexSig.length];
		// The length field holds the original key length, header included, not the length of
		// pHexBin; only its low 16 bits are sent.
		byRawData[offset++] = (byte)((pbyHSMPublicKey.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyHSMPublicKey.length & 0xFF);

		System.arraycopy(pHexBin, 0, byRawData, offset, pHexBin.length);
		offset += pHexBin.length;

		System.arraycopy(pHexSig, 0, byRawData, offset, pHexSig.length);

		short sCommand = (short)18181;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to get a 6 byte random number
	 *  @return random number and result code.
	 */
	public KPOSResult GetKDCRandomNumber_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18182;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();

		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;
			int nRandNumSize = 6;

			// Six bytes must follow the header, so a valid reply holds at least 18 bytes; extra
			// bytes are ignored.
			if(byRawData.length - offset < nRandNumSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] byRandomNumber = new byte[nRandNumSize];
			System.arraycopy(byRawData, offset, byRandomNumber, 0, nRandNumSize);

			kposResult.setRandomNumber(byRandomNumber,byRandomNumber.length);


		}

		return kposResult;
	}

	/**
	 *  This function loads the RSA encrypted DUKPT key and hash onto the KDC
	 *  @return result code.
	 */
	public int LoadDUKPTKeyWithRSAkey_POS(byte[] pbyEnvelopedCMS, byte[] pbyRestHash)
	{

		// Both inputs are required; unlike LoadHSMPublicKeyAndSignature_POS, neither length is
		// checked.
		if(pbyEnvelopedCMS == null || pbyRestHash == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		int offset = 0 ;

		// Layout: the two-byte length of the enveloped CMS, the CMS bytes, then the hash with no
		// length field of its own, so the hash fills the rest of the payload.
		byte[] byRawData = new byte[pbyEnvelopedCMS.length+pbyRestHash.length+2];
		// High byte first; a 1000-byte CMS gives 0x03 then 0xE8.
		byRawData[offset++] = (byte)((pbyEnvelopedCMS.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyEnvelopedCMS.length & 0xFF);
		System.arraycopy(pbyEnvelopedCMS, 0, byRawData, offset, pbyEnvelopedCMS.length);
		offset += pbyEnvelopedCMS.length;

		System.arraycopy(pbyRestHash, 0, byRawData, offset, pbyRestHash.length);

		short sCommand = (short)18183;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}

	/**
	 * This Function loads Fixed key
	 * @return resultcode
	 */
	public int LoadFixedKeyWithRSAkey_POS(byte[] pbyEnvelopedCMS)
	{
		if(pbyEnvelopedCMS == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// Same framing as LoadDUKPTKeyWithRSAkey_POS without the trailing hash: a two-byte length
		// and the CMS bytes, two bytes longer than the input.
		byte[] byRawData = new byte[pbyEnvelopedCMS.length+2];

		int offset = 0 ;
		byRawData[offset++] = (byte)((pbyEnvelopedCMS.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyEnvelopedCMS.length & 0xFF);

		System.arraycopy(pbyEnvelopedCMS, 0, byRawData, offset, pbyEnvelopedCMS.length);



		short sCommand = (short)18184;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function gets the hardware model number
	 *  @return hardware model number and result code.
	 */
	public KPOSResult GetKTCHardwareModelNumber_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)17963;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		// Only the header is checked here; reading the model number from offset 12 is left to
		// setKTCHWModelNumber, so this method checks no length beyond 12 bytes.
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{
			kposResult.setKTCHWModelNumber(byRawData, 12);
		}

		return kposResult;
	}

	/**
	 *  This function sets Encryption Seed for SSG DUKPT with PAN
	 *  @return result code.
	 */
	public int SetSSGEncryptSeedPAN_POS(byte[] pbySeed)
	{

		// The seed must be exactly 16 bytes; null or any other length returns 514 before the
		// execution check.
		if(pbySeed == null || pbySeed.length != 16)
			return 514;


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// The seed is copied into a new array, so the command holds its own bytes rather than the
		// caller's array.
		byte[] byRawData = new byte[pbySeed.length];
		System.arraycopy(pbySeed, 0, byRawData, 0, pbySeed.length);


		short sCommand = (short)17964;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}	/**
	 *  This function sends a command to the KDC to Read IC Cash Value.
	 *  @param	sAccount: accounting type
	 *  @param	bDeduction: deduction flag, sent inverted
	 *  @return result code
	 */
	public int ReadICCash_POS(short sAccount, boolean bDeduction)
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)20497;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[3];

		int nOffset = 0;
		// The account is sent as two bytes, high byte first, while SelectICCashAccount_POS sends
		// only one byte of it.
		byData[nOffset++] = (byte)((sAccount >> 8)& 0xFF); // 2 byte
		byData[nOffset++] = (byte)(sAccount & 0xFF);
		// The flag is inverted on the wire: bDeduction true sends 0 and false sends 1.
		byData[nOffset++] = (byte)(!bDeduction ? 1 : 0); //1 byte

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to Select IC Account
	 *  @param	sAccount : Accounting type
	 *  @return result code
	 */
	public int SelectICCashAccount_POS(short sAccount)
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

        short sCommand = (short)20498;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];

		int nOffset = 0;
		// Only the low byte of the account is sent, so 0x0102 goes out as 0x02.
		byData[nOffset++] = (byte)(sAccount & 0xFF); // 1 byte


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to load KICC PIN encryption key
	 *  @param	pbyEncKey encrypted pin key
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCPINEncryptionKey_POS(byte[] pbyEncKey, short nLength)
	{

		// Only null is rejected; nLength, not the array length, decides how many key bytes are
		// sent.
		if(pbyEncKey == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16897;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);





		int offset = 0 ;
		// One length byte plus nLength key bytes; the length field keeps only the low byte, so it
		// equals nLength only up to 255.
		byte[] byRawData = new byte[nLength+1];
		byRawData[offset++] = (byte)(nLength & 0xFF);

		// Copies the first nLength bytes of the key; System.arraycopy throws
		// IndexOutOfBoundsException if the array holds fewer.
		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to get KICC session key for IPEK public key
	 *  @return session key bytes and result code.
	 */
	public KPOSResult GetKICCSessionKeyForIPEKPublicKey_POS()
	{
		KPOSResult kposResult = new KPOSResult();


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)16898;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			// Uses the same length-prefixed parse as GetKDCPublicKeyAndSignature_POS, but no
			// signature follows the key bytes.
			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A zero length leaves the session key unset while the result code stays 0, so a
			// caller cannot assume the key is present on success.
			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);

				kposResult.setKICCSessionKeyBytes(bykdcPublicKey, bykdcPublicKey.length);
			}
		}

		return kposResult;
	}

	/**
	 *  This function sends a command to the KDC to load IPEK public key
	 *  @param	pbyEncKey encrypted ipek public key
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCIPEKPublicKey_POS(byte[] pbyEncKey, short nLength)
	{

		if(pbyEncKey == null )
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16899;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		int offset = 0 ;
		// Unlike LoadKICCPINEncryptionKey_POS the length prefix here is two bytes, high byte
		// first, so the payload is nLength + 2 bytes.
		byte[] byRawData = new byte[nLength+2];

		byRawData[offset++] = (byte)((nLength >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(nLength & 0xFF);

		// Copies the first nLength key bytes; the key array must hold at least that many.
		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to get IPEK session key
	 *  @return session key bytes and result code.
	 */
	public KPOSResult GetKICCSessionKeyForIPEK_POS()
	{
		KPOSResult kposResult = new KPOSResult();


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)16900;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		// Parsed exactly as in GetKICCSessionKeyForIPEKPublicKey_POS; only the command code
		// differs, and the key goes into the same setKICCSessionKeyBytes field.
		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);

				kposResult.setKICCSessionKeyBytes(bykdcPublicKey, bykdcPublicKey.length);
			}
		}

		return kposResult;
	}



	/**
	 *  This function sends a command to the KDC to load IPEK
	 *  @param	pbyEncKey encrypted ipek
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCIPEK_POS(byte[] pbyEncKey, short nLength)
	{

		if(pbyEncKey == null )
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16901;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		int offset = 0 ;
		// Same framing as LoadKICCIPEKPublicKey_POS, a two-byte length then nLength key bytes,
		// under a different command code.
		byte[] byRawData = new byte[nLength+2];

		byRawData[offset++] = (byte)((nLength >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(nLength & 0xFF);

		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);




		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to check KDC Integrity
	 *  @return result code
	 */
	public int CheckKTCDeviceIntegrity_POS()
	{

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        // No payload; the outcome is carried only by the result code.
        short sCommand = (short)17667;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to verify the POS terminal ID
	 *  @param	strPOSTerminalID terminal ID, at most 16 bytes are sent
	 *  @return result code
	 */
	public int VerifyKTCPOSTerminal_POS(String strPOSTerminalID )
	{

		// A null ID returns 514 before the execution check.
		if(null == strPOSTerminalID)
			return 514;


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// The ID field is a fixed 16 bytes; shorter IDs are padded with zero bytes, so "ABC" goes
		// out as three text bytes and thirteen zeros.
		byte[] pTID = new byte[16];
		Arrays.fill(pTID, (byte) 0);

		// getBytes uses the platform default charset, so the 16-byte limit counts encoded bytes,
		// not characters, and non-ASCII IDs may encode differently between platforms.
		byte[] pTmpTid = strPOSTerminalID.getBytes();
		// Longer encodings are cut to their first 16 bytes.
		if(pTmpTid.length > 16)
			System.arraycopy(pTmpTid, 0, pTID, 0, 16);
		else
			System.arraycopy(pTmpTid, 0, pTID, 0,pTmpTid.length);



		short sCommand = (short)17668;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,pTID);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to get KICC KCVs
	 *  @return key check values and result code
	 */
	public KPOSResult GetKICCKCVs_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)17968;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			// At least one byte, the entry count, must follow the header.
			if(byRawData.length <= offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// The count is read as unsigned, so it ranges from 0 to 255.
			short sCount =  (short)(byRawData[offset] & 0xFF);
			offset++;

			// Each entry takes 1 + 4 + 3 = 8 bytes, so two entries need 16 bytes after the count
			// and a reply of at least 29 bytes.
			if(byRawData.length - offset < sCount * (1 + 4 + 3))
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A count of 0 returns code 0 with no key check value list set.
			if(sCount > 0)
			{
				KPOSKeyCheckValue[] aKCV = new KPOSKeyCheckValue[sCount];

				// each entry: type (1 byte), pin KCV (4 bytes), mac KCV (3 bytes)
				for(int i =0 ; i < sCount ; i++)
				{
					// Fields within an entry are read as type, pin KCV, then mac KCV, and the
					// offset advances by 8 per entry.
					short bType = (short)(byRawData[offset] & 0xFF);
					offset++;

					byte[] byPinKCV =  new byte[4];
					System.arraycopy(byRawData, offset, byPinKCV, 0, byPinKCV.length);
					offset+=byPinKCV.length;

					byte[] byMacKCV =  new byte[3];
					System.arraycopy(byRawData, offset, byMacKCV, 0, byMacKCV.length);
					offset+=byMacKCV.length;

					KPOSKeyCheckValue kcv = new KPOSKeyCheckValue(bType,byPinKCV,byMacKCV);

					aKCV[i] = kcv;
				}

				kposResult.setKeyCheckValueList(aKCV);
			}
		}

		return kposResult;
	}


	/**
	 *  This function sends a command to the KDC to get supported locales
	 *  @return supported locale.
	 */
	public KPOSResult GetSupportedLocales_POS()
	{
		KPOSResult kposResult = new KPOSResult();

        int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)20993;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();

		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{
			// The locale byte at offset 12 is optional: a 12-byte reply with code 0 returns
			// success without setting supported locales.
			if(byRawData.length >=13)
				kposResult.setSupportedLocales(byRawData[12]);
		}

		return kposResult;
	}

	// Writes one line: a length byte followed by a 13 byte text field; returns the next offset
	private int setMessageParam(String theMsg, int nLineIndex, byte[] byData, int nOffset, KPOSConstants.KPOSLocale locale)
	{
		int size = 0 ;

		byte[] pMessage = null;


		// A null message keeps pMessage null, which gives a length byte of 0 and leaves the text
		// field untouched.
		if(theMsg != null)
		{
			// With no locale the platform default charset encodes the text; otherwise the name
			// from the locale's getEncoding is used.
			if ( locale == null) {
				pMessage = theMsg.getBytes();
			}
			else {
				try {
					pMessage = theMsg.getBytes(locale.getEncoding());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					pMessage = null;
				}
			}
		}

		// The limit counts encoded bytes, so in a multi-byte encoding fewer than 13 characters
		// fit.
		if(pMessage != null)
			size = Math.min(13, pMessage.length);


		byData[nOffset++] = (byte)size;   //line length

		// Only size bytes are copied; the rest of the 13-byte field keeps what the buffer held,
		// which is zero in the freshly allocated arrays the callers pass.
		if(pMessage != null)
			System.arraycopy(pMessage, 0, byData, nOffset, size);

		// nOffset already points past the length byte, so adding 13 skips the whole text field
		// whatever the message length; each line always takes 14 bytes.
		return (nOffset+13);
	}


	/**
	 *  This function sends a command to the KDC to set the display message with specific locale
	 *  @param	strMessage0 display message for line 1, null sends an empty line
	 *  @param	strMessage1 display message for line 2, null sends an empty line
	 *  @param	strMessage2 display message for line 3, null sends an empty line
	 *  @param	strMessage3 display message for line 4, null sends an empty line
	 *  @param	emLocaleInfo locale info, null means English
	 *  @param	byDisplayTimeout display timeout
	 *  @return result code
	 *  @remark Each line message has a maximum length of 13 bytes in the locale's encoding, longer messages are truncated
	 */
	public int SetDisplayMessage_POS(String strMessage0, String strMessage1, String strMessage2, String strMessage3, KPOSConstants.KPOSLocale emLocaleInfo, short byDisplayTimeout)
	{
		/*
		 * Layout: display timeout (2 bytes), locale id (1 byte), then for each of the four lines
		 * a length byte followed by 13 bytes of text
		 */
		byte[] byCmdByteArray;
		short sCommand;

		int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// A null locale falls back to ENGLISH, so unlike the other overload a locale's encoding is
		// always used and a locale id is always sent.
		if(emLocaleInfo == null)
			emLocaleInfo = KPOSConstants.KPOSLocale.ENGLISH;

        sCommand = (short)20994;
		byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// 59 bytes: the 58-byte layout of the other overload plus one locale id byte after the
		// timeout.
		byte[] byData = new byte[3+(13+1)*4];
		int nOffset = 0;
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8 ) & 0xFF);  //2byte
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		byData[nOffset++] = emLocaleInfo.getId();    //1 byte locale info

		// Starting at offset 3, the lines occupy bytes 3 to 16, 17 to 30, 31 to 44 and 45 to 58,
		// ending exactly at the buffer length.
		nOffset  = setMessageParam(strMessage0, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage1, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage2, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage3, 0, byData, nOffset, emLocaleInfo);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}
}
