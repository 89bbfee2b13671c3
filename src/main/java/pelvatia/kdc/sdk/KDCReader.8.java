/*
 * Sends configuration and tag commands to a UHF RFID module through the reader, and turns the
 * replies into enums, booleans, strings or byte arrays. Every method builds a KDCCommand from a
 * command string and an optional argument and runs it through execCommand. It then reads back the
 * status, the raw result converted by KDCConverter, or the text result. Most methods first check
 * that _kdcDeviceInfo reports a UHF module attached; the others check IsUHFSupported instead, and
 * both kinds return null or false without contacting the device when the check fails. Tag-level
 * operations share a UHFStatus: its data format decides how tag bytes are turned into command
 * text, and parseUHFResponseHeader fills it from the reply, whose error code must be 0 for
 * success.
 */
package pelvatia.kdc.sdk;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * This is the concrete class that is used to communicate with the Device
 * @see pelvatia.kdc.sdk.KDCConstants
 */
public class KDCReader implements 	KDCConnectionObserver.ConnectionStateListenerEx,
    								KDCConnectionObserver.HandleDataListener,
    								KDCConnectionObserver.ScanListener,
    								KDCConnectionObserver.ErrorListener {

	/**
	 * Device description that gates most UHF calls; when it is null or isUHFAttached() returns
	 * false, those methods send nothing and return null, false or -1 based results.
	 */
	private KDCDeviceInfo _kdcDeviceInfo;

	/**
	 * Returns the UHF Auto Power Off Time.
	 * @return  UHF Auto Power Off Time
	 */
	public KDCConstants.UHFPowerTime GetUHFPowerOffTime() {
		// This getter is guarded by IsUHFSupported rather than by _kdcDeviceInfo, so the two guard
		// styles can disagree about whether a command is sent.
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUFG"));
			// The raw reply is read as an int and mapped back to the enum by getPowerTime; the
			// setter below sends the enum's ordinal, so the enum order must match the device's
			// numbering.
			return KDCConstants.UHFPowerTime.getPowerTime(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF Auto Power Off Time.
	 * @param powerTime
	 * UHF power off time
	 * @return  True if UHF power off time is set, false otherwise
	 */
	public boolean SetUHFPowerOffTime(KDCConstants.UHFPowerTime powerTime) {
		if(IsUHFSupported() && null != powerTime){
			// The ordinal is the value sent, so reordering UHFPowerTime constants changes what the
			// device receives.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUFS", powerTime.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Tag Type
	 * @return  UHF data format (hex/ascii), null if UHF is not supported
	 */
	public KDCConstants.UHFDataFormat GetUHFDataFormat() {
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUDG"));
			// Same pattern as the power time: int from the raw reply, mapped by getDataFormat,
			// mirrored by the ordinal in SetUHFDataFormat.
			return KDCConstants.UHFDataFormat.getDataFormat(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF Tag Type
	 * @param uHFDataFormat
	 * UHF tag type(hex/ascii)
	 * @return  True if UHF tag type is set, false otherwise
	 */
	public boolean SetUHFDataFormat(KDCConstants.UHFDataFormat uHFDataFormat) {
		if(IsUHFSupported() && null != uHFDataFormat){
			// A null format returns false without sending anything.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUDS", uHFDataFormat.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Power Level
	 * @return  Power Level
	 */
	public KDCConstants.UHFPowerLevel GetUHFPowerLevel() {
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUAG"));
			return  KDCConstants.UHFPowerLevel.getPowerLevel(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return  null;
	}

	/**
	 * Sets the UHF Power Level
	 * @param powerLevel
	 * The power level to set
	 * @return  True if set power level is success, false otherwise
	 */
	public boolean SetUHFPowerLevel(KDCConstants.UHFPowerLevel powerLevel) {
		if(IsUHFSupported() && null != powerLevel){
			// The setter sends powerLevel.ordinal(), and the getter maps the int back with
			// getPowerLevel.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUAS", powerLevel.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Operation Mode
	 * @return  Operation Mode(Single/Multiple)
	 */
	public KDCConstants.UHFOperationMode GetUHFOperationMode() {
		// Operation mode and the later read/data-type/region methods check _kdcDeviceInfo directly
		// instead of calling IsUHFSupported.
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			return  KDCConstants.UHFOperationMode.getOperationMode(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return  null;
	}

	/**
	 * Sets the UHF Operation Mode
	 * @param operationMode
	 * operationMode Operation Mode
	 * @return  True if set is success, false otherwise
	 */
	public boolean SetUHFOperationMode(KDCConstants.UHFOperationMode operationMode) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != operationMode){
			// GetUHFOperationMode, IsUHFSingleReadEnabled and IsUHFMultipleReadEnabled all read
			// the same GROG value, so the ordinal sent here decides all three results.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", operationMode.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Checks whether single read mode is enabled
	 * @return  True if single read is enabled, false otherwise
	 */
	public boolean IsUHFSingleReadEnabled() {
		int mode;
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			mode = KDCConverter.ToInt32(commandResult.getRawResult());
		}else{
			// -1 matches neither 0 nor 1, so both single and multiple read checks report false
			// when no module is attached.
			mode = -1;
		}
		// 0 = single read
		return mode == 0;
	}

	/**
	 * Enables single read
	 * @return  True if single read is set, false otherwise
	 */
	public boolean EnableUHFSingleRead() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			// Writes 0 with GROS, the value IsUHFSingleReadEnabled treats as single read.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", 0));
			return  commandResult.getStatus();
		}
		
		return  false;
	}

	/**
	 * Checks if multiple read is enabled
	 * @return  True if multiple read is enabled, false otherwise
	 */
	public boolean IsUHFMultipleReadEnabled() {
		int mode;
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			mode = KDCConverter.ToInt32(commandResult.getRawResult());
		}else{
			// Same sentinel as the single-read check, keeping the result false without a module.
			mode = -1;
		}
		// 1 = multiple read
		return mode == 1;
	}

	/**
	 * Enables multiple read
	 * @return  True if multiple read is enabled, false otherwise
	 */
	public boolean EnableUHFMultipleRead() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){

			// Writes 1, the value IsUHFMultipleReadEnabled compares against.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", 1));
			return commandResult.getStatus();
		}
		
		return  false;
	}

	/**
	 * Gets the UHF read mode
	 * @return  UHF read mode
	 */
	public KDCConstants.UHFReadMode GetUHFReadMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRRG"));
			// Read mode uses its own GRRG/GRRS pair, separate from the GROG/GROS operation mode.
			return KDCConstants.UHFReadMode.getReadMode(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF read mode
	 * @param readMode
	 * read mode
	 * @return  True if UHF read mode is set, false otherwise
	 */
	public boolean SetUHFReadMode(KDCConstants.UHFReadMode readMode) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != readMode){
			// A null readMode returns false without sending anything.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRRS", readMode.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF data type
	 * @return  UHF data type, null if no UHF module is attached
	 */
	public KDCConstants.UHFDataType GetUHFDataType() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUMG"));
			// getDataType maps the int from the raw reply; SetUHFDataType sends the ordinal, so
			// both rely on the same enum order.
			return KDCConstants.UHFDataType.getDataType(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF data type
	 * @param dataType
	 * data type to set
	 * @return  True if data type is set, false otherwise
	 */
	public boolean SetUHFDataType(KDCConstants.UHFDataType dataType) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != dataType){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUMS", dataType.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Checks if Duplicate Check is enabled
	 * @return  True if Duplicate Check is enabled, false otherwise
	 */
	public boolean IsUHFDuplicateCheckEnabled() {
		if(!IsUHFSupported()){
			return false;
		}
		
		// The raw reply is interpreted by KDCConverter.ToBoolean rather than compared to a number.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUdG"));
		return KDCConverter.ToBoolean(commandResult.getRawResult());
	}

	/**
	 * Enables Duplicate Check
	 * @param enabled
	 * Duplicate Check status
	 * @return  True if Duplicate Check is enabled or disabled, false otherwise
	 */
	public boolean EnableUHFDuplicateCheck(boolean enabled) {
		if(!IsUHFSupported()){
			return false;
		}
		// The boolean itself is passed as the command argument; the return value only reports
		// whether the command succeeded, not the new state.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUdS", enabled));
		return commandResult.getStatus();
	}

	/**
	 * Gets HEX or ASCII single tag data
	 * @return  Single tag data, null if no UHF module is attached
	 */
	public String GetUHFId() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommand command = new KDCCommand("GRUq");
			// Unlike the getters above, this returns the text result rather than converting the
			// raw result.
			return execCommand(command).getResult();
		}
		
		return null;
	}

	/**
	 * Gets Reading Timeout
	 * @return  Timout for get operation
	 */
	public int GetUHFReadingTimeout() {
		// No attachment or support check here, so the command is always sent, even when
		// _kdcDeviceInfo is null.
		KDCCommand command = new KDCCommand("GRUtG");
		KDCCommandResult commandResult = execCommand(command);
		return KDCConverter.ToInt32(commandResult.getRawResult());
	}

	/**
	 * Sets Reading timeout
	 * @param timeout
	 * timeout value
	 * @return  True if set is success, false otherwise
	 */
	public boolean SetUHFReadingTimeout(int timeout) {
		// Clamps the timeout into 0..65545 before sending: -5 becomes 0, 70000 becomes 65545, and
		// 3000 passes unchanged.
		if(timeout < 0){
			timeout = 0;
		}else if(timeout > 65545){
			timeout = 65545;
		}
		KDCCommand command = new KDCCommand("GRUtS", timeout);
		KDCCommandResult commandResult = execCommand(command);
		return commandResult.getStatus();
	}

	/**
	 * Starts User Read/Write Mode
	 * @return  True if User Read/Write Mode Start is successful, false otherwise
	 */
	public boolean StartUHFUserReadWriteMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			// Start and finish share the GRUUS command; true starts the mode and false (in
			// FinishUHFUserReadWriteMode) ends it.
			KDCCommand command = new KDCCommand("GRUUS", true);
			KDCCommandResult commandResult = execCommand(command);
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Finishes User Read/Write Mode
	 * @return  True if User Read/Write Mode Finish is successful, false otherwise
	 */
	public boolean FinishUHFUserReadWriteMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommand command = new KDCCommand("GRUUS", false);
			KDCCommandResult commandResult = execCommand(command);
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets List of Read tag.
	 * @return  Tags on success, null otherwise
	 */
	public ArrayList<byte[]> GetUHFTagList(int timeOutMs, UHFStatus status) {
		boolean isSuccessful = false;
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		// The format is read before a null status is replaced below, so a null status always takes
		// the non-HEX_DECIMAL branch when building tags.
		boolean isHexAscii = status != null
				&& status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
		ArrayList<byte[]> tagList = null;
		KDCCommandResult commandResult;
		KDCCommand command;
		String cmdData;
		
		// A fresh UHFStatus lets parseUHFResponseHeader record the header even when the caller
		// passed none.
		if(null == status){
			status = new UHFStatus();
		}

		if(isUHFAttached){
			// timeout in units of 100 ms, clamped to 0..255
			int timeOutUnits = timeOutMs/100;
			int clampedUnits = 0;
			// For example 3000 ms gives 30 units, 30000 ms gives 300 which is capped at 255, and
			// -500 ms gives -5 which falls to 0.
			if(timeOutUnits > 255){
				clampedUnits = 255;
			}else if(timeOutUnits >= 0){
				clampedUnits = timeOutUnits;
			}
			cmdData = Integer.toString(clampedUnits);
			// The wait time uses the unclamped timeOutMs plus 8000 ms, so a 3000 ms request waits
			// up to 11000 ms for the reply.
			command = new KDCCommand("GRUK", cmdData).setWaitTime(timeOutMs + 8000);
			commandResult = execCommand(command);
			// parseUHFResponseHeader both reports whether the reply is well formed and fills
			// status, whose error code is checked next.
			isSuccessful = parseUHFResponseHeader(commandResult, status);

			if(isSuccessful){
				if(status.GetErrorCode() == 0){
					String tempString;
					try {
						// The first five characters of the text result are skipped, and the
						// remainder holds tag entries separated by ';'.
						tempString = commandResult.getResult().substring(5);
						String[] dataList = tempString.split(";");
						// Passing the entries through a HashSet drops duplicate tags but also
						// loses the order the device reported them in.
						HashSet<String> set = new HashSet<String>();
						Collections.addAll(set, dataList);
						tagList = new ArrayList<byte[]>();
						for(String string:set){
							if(!string.isEmpty()){
								// In HEX_DECIMAL format the entry's characters are kept as bytes;
								// otherwise the entry is treated as hex text and converted to
								// binary by ASCIIHexString2HexArray.
								if(isHexAscii){
                                    tagList.add(string.getBytes());
								}else{
									byte[] bytes = KDCConverter.ASCIIHexString2HexArray(string);
									tagList.add(bytes);
								}
							}
						}
					} catch (IndexOutOfBoundsException e) {
						// A reply shorter than five characters lands here and leaves tagList null,
						// the same result as a failed command.
						e.printStackTrace();
					} 
				}
			}
		}

		// Returns null when no module is attached, the header fails, or the error code is nonzero;
		// returns an empty list when the reply holds no entries.
		return tagList;
	}

	/**
	 * Selects UHF tag.
	 * @param tagData
	 * selected tag information
	 * @return  True if tag selection is successful, false otherwise
	 */
	public boolean SelectUHFTag(byte[] tagData, UHFStatus status) {
		boolean isSuccessful = false;
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isHexAscii;
		String cmdData;
		KDCCommand command;
		KDCCommandResult commandResult;
		
		// Null or empty tag data is rejected before any command is built.
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		
		// The format comes from the caller's status; a freshly created status decides it from
		// UHFStatus's defaults.
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
		if(isUHFAttached){
			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			// Pads with '0' to a multiple of four characters: a six-character string has remainder
			// 2, gets two zeros, and becomes eight characters.
			int remainder = cmdData.length() % 4;
			if(0 != remainder){
				StringBuilder builder = new StringBuilder(cmdData);
				while(remainder < 4){
					builder.append("0");
					remainder++;
				}
				cmdData = builder.toString();
			}

			command = new KDCCommand("GRUT", cmdData);
			commandResult = execCommand(command);
			// Success needs both a parsed header and an error code of 0 in status.
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Gets memory from Selected UHF tag
	 * @param tagData
	 * tag from which memory is retrieved
	 * @param memoryBank
	 * memory location from where tag should be read
	 * @return  tag data if read is successful, null otherwise
	 */
	public byte[] ReadUHFTagMemory(byte[] tagData, KDCConstants.UHFMemoryBank memoryBank, int startWord, int wordLength, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		byte[] cmdBytes = null;
		String cmdData, memoryBankStr, startWordStr, wordLengthStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return null;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		if(isUHFAttached){
			// The bank ordinal is sent as two hex digits and the word fields as four; for example
			// startWord 2 gives "0002", and wordLength 70000 is masked to 4464 and sent as "1170".
			// memoryBank must be non-null once a module is attached.
			memoryBankStr = String.format(Locale.US, "%02X", memoryBank.ordinal() & 0xff);
			startWordStr = String.format(Locale.US, "%04X", startWord & 0xffff);
			wordLengthStr = String.format(Locale.US, "%04X", wordLength & 0xffff);

			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				// Tag text longer than eight characters keeps its first eight; shorter text is
				// right-padded with '0', so "AB12" becomes "AB120000".
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			cmdData = String.format(Locale.US, "%s;%s;%s;%s", cmdData, memoryBankStr, startWordStr, wordLengthStr);
			// The four fields are joined with ';' and the reply is awaited for up to 10000 ms.
			command = new KDCCommand("GRUR", cmdData).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() == 0){
					try {
						// As in GetUHFTagList, the first five characters of the reply are skipped
						// and the rest is the memory content.
						String tempString = commandResult.getResult().substring(5);

						if(isHexAscii){
							// The same format rule as tag lists applies: HEX_DECIMAL keeps the
							// characters as bytes, other formats decode hex text to binary.
							cmdBytes = tempString.getBytes();
						}else{
							cmdBytes = KDCConverter.ASCIIHexString2HexArray(tempString);
						}

					} catch (IndexOutOfBoundsException e) {
						// A reply shorter than five characters leaves cmdBytes null, so callers
						// see the same null as for any failure.
						e.printStackTrace();
					}
				}
			}
		}

		return cmdBytes;
	}

	/**
	 * Writes Memory on Selected UHF tag
	 * @param tagData
	 * tag to which memory is written
	 * @param memoryBank
	 * memory location where tag should be written
	 * @return  True if tag is written successfully, false otherwise
	 */
	public boolean WriteUHFTagMemory(byte[] tagData, KDCConstants.UHFMemoryBank memoryBank, int startWord, int wordCount, byte[] valueToWrite, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData, valueToWriteStr, memoryBankStr, startWordStr, wordCountStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		// Both the tag and the value must be present and non-empty, otherwise nothing is sent.
		if(null == tagData || null == valueToWrite || 0 == tagData.length ||
				0 == valueToWrite.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		// Tag and value are converted with the same format rule, so both appear as text or both as
		// hex strings in the command.
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		if(isUHFAttached){
			//convert tagData and valueToWrite to strings
			if(isHexAscii){
				cmdData = new String(tagData);
				valueToWriteStr = new String(valueToWrite);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
				valueToWriteStr = KDCConverter.ToHexString(valueToWrite);
			}

			memoryBankStr = String.format(Locale.US, "%02X", memoryBank.ordinal() & 0xff);
			startWordStr = String.format(Locale.US, "%04X", startWord & 0xffff);

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			//pad valueToWrite to a multiple of 4 characters
			int remainder = valueToWriteStr.length() % 4;
			if(0 != remainder){
				StringBuilder builder = new StringBuilder(valueToWriteStr);
				while(remainder < 4){
					builder.append("0");
					remainder++;
				}
				valueToWriteStr = builder.toString();
			}

			// A nonzero wordCount and the padded value are reconciled at four characters per word:
			// a 12-character value with wordCount 2 is cut to 8 characters, and with wordCount 5
			// the count drops to 3. A wordCount of 0 sends the whole value with count "0000".
			if(0 != wordCount){
				if((wordCount * 4) < valueToWriteStr.length()){
					valueToWriteStr = valueToWriteStr.substring(0, wordCount * 4);
				}else if((wordCount * 4) > valueToWriteStr.length()){
					wordCount = valueToWriteStr.length() / 4;
				}
			}
			// The count is sent as four hex digits after reconciliation, so it matches the value
			// length unless it was 0.
			wordCountStr = String.format(Locale.US, "%04X", wordCount & 0xffff);
			cmdData = String.format(Locale.US, "%s;%s;%s;%s;%s", cmdData, memoryBankStr, startWordStr, wordCountStr, valueToWriteStr);
			// Fields are tag;bank;start;count;value, and the reply is awaited for up to 10000 ms.
			command = new KDCCommand("GRUW", cmdData).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Sets the lock on tag
	 * @param tagData
	 * lock on this tag
	 * @param lockType
	 * set to locked/unlocked
	 * @return  True if tag is successfully locked, false otherwise
	 */
	public boolean SetUHFTagLock(byte[] tagData, int lockType, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData, lockStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
				
		if(isUHFAttached){
			//format lockType as 3 bytes
			lockStr = String.format(Locale.US, "%06X", lockType & 0xffffff);

			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			// lockType keeps its low 24 bits as six hex digits, so 0x1234 is sent as "001234"
			// after the eight-character tag.
			cmdData = String.format(Locale.US, "%s;%s", cmdData, lockStr);
			command = new KDCCommand("GRUL", cmdData);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Kills UHF tag passed as parameter
	 * @param tagData
	 * tag to kill
	 * @return  True if tag is killed successfully, false otherwise
	 */
	public boolean KillUHFTag(byte[] tagData, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
				
		if(isUHFAttached){
			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			// Kill sends only the eight-character tag and uses the default wait time, unlike read
			// and write.
			command = new KDCCommand("GRUZ", cmdData);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Check UHF Module Attached or not
	 * @return  True if module attached, false otherwise
	 */
	public boolean IsUHFModuleAttached() {
		if(!IsUHFSupported()){
			return false;
		}
		
		// The module check returns the command status and is guarded by IsUHFSupported, not by
		// _kdcDeviceInfo.
		return execCommand(new KDCCommand("GRUQ")).getStatus();
	}

	/**
	 * Gets current UHF region
	 * @return  Current UHF region
	 */
	public KDCConstants.UHFRegion GetUHFRegion() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUCG"));
			return KDCConstants.UHFRegion.getRegion(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets UHF region
	 * @param region
	 * region to be set
	 * @return  True if region is set, false otherwise
	 */
	public boolean SetUHFRegion(KDCConstants.UHFRegion region) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != region){
			// Region is the one setter that sends getValue() instead of the ordinal, so
			// GetUHFRegion's getRegion must map those same values back.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUCS", region.getValue()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Executes Smart Hopping
	 * @return  True if smart hopping was successful, false otherwise
	 */
	public boolean ExecuteUHFSmartHopping() {
		if(!IsUHFSupported()){
			return false;
		}
		// Smart hopping gets a 10000 ms wait, longer than the default used by the simple getters
		// and setters.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUH").setWaitTime(10000));
		return commandResult.getStatus();
	}

	/**
	 * Checks if Smart Hopping is enabled
	 * @return  True if smart hopping is enabled, false otherwise
	 */
	public boolean IsUHFSmartHoppingEnabled() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUhG"));
			return KDCConverter.ToBoolean(commandResult.getRawResult());
		}
		return false;
	}

	/**
	 * Enables Smart Hopping
	 * @param enabled
	 * set to true to enable, false to disable
	 * @return  True if smart hopping is enabled or disabled, false otherwise
	 */
	public boolean EnableUHFSmartHopping(boolean enabled) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUhS", enabled));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Enables Untraceable Mode
	 * @param extraBits
	 * extra bits
	 * @param epcMemory
	 * memory for epcMemory
	 * @param tidMemory
	 * memory for tidMemory
	 * @param userMemory
	 * memory for userMemory
	 * @param access
	 * enables access
	 * @param killPassword
	 * password bytes
	 * @return  True if untraceable mode is set, false otherwise
	 */
	public boolean SetUHFUntraceable(int extraBits, int epcMemory, int tidMemory, int userMemory, int access, byte[] killPassword, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii = false;
		String cmdData;
		KDCCommandResult commandResult;
		List<Integer> cmdBytes = new ArrayList<>();
		KDCCommand command;
		
		if(null == killPassword || 0 == killPassword.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		// The five parameters are collected in this fixed order, which is the order they appear in
		// the command.
		cmdBytes.add(extraBits);
		cmdBytes.add(epcMemory);
		cmdBytes.add(tidMemory);
		cmdBytes.add(userMemory);
		cmdBytes.add(access);

		if(isUHFAttached){
			StringBuilder builder = new StringBuilder();
			for (Integer cmdByte : cmdBytes) {
				// Each parameter keeps only its low byte, so 0x1FF is sent as the hex of 0xFF, and
				// each is followed by ';'.
				builder.append(KDCConverter.ToHexString(cmdByte & 0xff));
				builder.append(";");
			}
			if(isHexAscii){
				cmdData = new String(killPassword);
			}else{
				cmdData = KDCConverter.ToHexString(killPassword);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder sbuilder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					sbuilder.append("0");
					i++;
				}
				cmdData = sbuilder.toString();
			}
			// The kill password is cut or padded to eight characters and appended last, after the
			// five parameter fields.
			builder.append(cmdData);
			command = new KDCCommand("GRUS", builder.toString()).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Sets SELECT Command Parameters
	 * @param target
	 * The type of operation that is used to modify the SL flag or inventoried flag of the tags matching the conditions in Select
	 * @param action
	 * The action to be performed on tags determined to match or mismatch this selection
	 * @param memoryBank
	 * Select a memory bank for selection
	 * @param pointer
	 * Select a bit address, and the start position of the Selection comparison is a bit pointer
	 * @param maskBitLength
	 * Select a Mask Bit Length
	 * @param mask
	 * Select a Mask
	 * @param truncation
	 * Select the state of the Truncated command
	 * @return  True if selection parameters are set, false otherwise
	 */
	public boolean SetUHFSelectParameter(int target, int action, KDCConstants.UHFMemoryBank memoryBank, int pointer, int maskBitLength, byte[] mask, boolean truncation, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		String cmdData;
		KDCCommandResult commandResult;
		StringBuilder dataBuilder = new StringBuilder();
		KDCCommand command;
		
		if(null == status){
			status = new UHFStatus();
		}
		// Here the format is read after a null status is replaced, so the default status decides
		// the mask encoding.
		boolean isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		// Missing memory bank or mask returns false; an empty mask is allowed through.
		if(null == memoryBank || null == mask){
			return false;
		}
		
		// The mask limit is 64 bytes in HEX_DECIMAL format and 32 otherwise.
		int maskMaxByteSize = isHexAscii ? 64 : 32;
		if(mask.length > maskMaxByteSize){
			return false;
		}
		if(isUHFAttached){

			if(isHexAscii){
				cmdData = new String(mask);
			}else{
				cmdData = KDCConverter.ToHexString(mask);
			}

			// Pads the mask text to an even number of characters, so "ABC" becomes "ABC0".
			int remainder = cmdData.length() % 2;
			if(0 != remainder){
				dataBuilder.setLength(0);
				dataBuilder.trimToSize();

				dataBuilder.append(cmdData);
				while(remainder < 2){
					dataBuilder.append("0");
					remainder++;
				}
				cmdData = dataBuilder.toString();
			}

			// round the mask bit length up to whole bytes
			int addByteIfRemaind = maskBitLength % 8 != 0 ? 1: 0;
			// Twelve bits gives 12/8 = 1 plus 1 for the remainder, so 2 bytes and 4 characters; 16
			// bits gives exactly 2 bytes.
			int maskByteLength = maskBitLength / 8 + addByteIfRemaind;

			int bitLengthPrint = maskByteLength * 2;
			// A maskBitLength of 0 skips reconciliation and sends the whole mask with length 0.
			if(0 != bitLengthPrint){
				if(bitLengthPrint > cmdData.length()){
					// When the mask text is shorter than the requested length, the bit length is
					// lowered to four bits per character: mask "AB" with 16 bits becomes 8 bits.
					maskBitLength = cmdData.length() * 8/2;
				}else if(bitLengthPrint < cmdData.length()){
					// When the mask text is longer than needed, it is cut to the requested byte
					// count, so "ABCDEF" with 12 bits becomes "ABCD".
					cmdData = cmdData.substring(0, bitLengthPrint);
				}
			}

			dataBuilder.setLength(0);
			dataBuilder.trimToSize();

			dataBuilder.append(KDCConverter.ToHexString(target & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(action & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(memoryBank.ordinal() & 0xff));
			dataBuilder.append(";");
			// The pointer is expanded to four bytes before hex conversion, unlike the single-byte
			// fields around it.
			dataBuilder.append(KDCConverter.ToHexString(KDCConverter.To4ByteArray(pointer)));
			dataBuilder.append(";");
			// Only the low byte of the bit length is sent, so 256 would go out as 0.
			dataBuilder.append(KDCConverter.ToHexString(maskBitLength & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(cmdData);
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(truncation ? 0x01 : 0x00));

			// Fields go out as target;action;bank;pointer;bitLength;mask;truncation, and the
			// result follows the same header and error-code rule as the other tag commands.
			command = new KDCCommand("GRUES", dataBuilder.toString());
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

}
