/*
 * Configures and queries a connected reader by sending short command strings and turning each
 * reply into a Java value. Setters build a KDCCommand from a fixed command string plus an optional
 * argument, run it through execCommand, and return getStatus() from the result. Free-text commands
 * such as display messages and prefixes go through execCommandWoTerminator instead. Getters
 * convert the raw reply with KDCConverter.ToInt32 or ToBoolean, then map numbers through the
 * matching KDCConstants lookup. Several methods chain commands in a fixed order, such as the beep
 * volume, memory configuration and partial data options. Shared state is a lazily built
 * KDCDeviceInfo, which the enable/disable-all methods depend on, and the current stored-data
 * retrieval thread.
 */
package pelvatia.kdc.sdk;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Besides issuing commands, the class implements four KDCConnectionObserver listener interfaces,
 * so one object both drives the reader and is registered for its connection, data, scan and error
 * notifications.
 */
public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener {
    /**
     * Cached device description, built from getSerialNumber the first time GetBarcodeOption or
     * GetSymbology runs. While it is still null, the enable/disable-all methods return false
     * without sending anything. SetDataFormat updates its data format after a successful write.
     */
    private KDCDeviceInfo _kdcDeviceInfo = null;
    /**
     * Most recent stored-data retrieval thread. Each GetStoredDataSingle call cancels whatever
     * this references before replacing it, so this object tracks at most one retrieval at a time.
     */
    private GetStoredDataSingleThread getStoredDataThread = null;

    /**
     * Get the HID printing first delay time for reader
     * @return HIDInitialDelay
     */
    public KDCConstants.HIDInitialDelay GetHIDInitialDelay()
    {
        // Read command for the HID initial delay. The raw reply goes through KDCConverter.ToInt32
        // and then HIDInitialDelay.GetHIDInitialDelay, so that lookup decides what any unexpected
        // number becomes.
        String commandString = "GndBG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID deley
        return KDCConstants.HIDInitialDelay.GetHIDInitialDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing first delay time for reader
     * @param delay Set the HIDInitialDelay value
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDInitialDelay(KDCConstants.HIDInitialDelay delay)
    {
        // Sends delay.GetValue(), the enum's own value rather than its ordinal, so reordering
        // HIDInitialDelay constants does not change what is written. A null delay throws
        // NullPointerException before anything is sent.
        String commandString = "GndBS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,delay.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the HID printing driver delay time between characters for reader
     * @return HID inter delay
     */
    public KDCConstants.HIDInterDelay GetHIDInterDelay()
    {
        // Same read pattern as the initial delay: ToInt32 on the raw reply, then the HIDInterDelay
        // lookup.
        String commandString = "GndCG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID delay
        return KDCConstants.HIDInterDelay.GetHIDInterDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing driver delay time between characters for reader
     * @param delay Set the HIDInterDelay vlaue
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDInterDelay(KDCConstants.HIDInterDelay delay)
    {
        // Sends delay.GetValue(). The boolean returned is only the command status; the setting is
        // not read back to confirm it.
        String commandString = "GndCS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,delay.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the HID printing special keyboard function for reader
     * @return HIDControlCharacter
     */
    public KDCConstants.HIDControlCharacter GetHIDControlCharacter()
    {
        // The reply is converted with ToInt32 and passed to GetHIDControlCharacter, which has to
        // accept the same numbers the setter below writes as ordinals.
        String commandString = "GnCG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID control character
        return KDCConstants.HIDControlCharacter.GetHIDControlCharacter(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing special keyboard function for reader
     * @param ctrl Set the HIDControlCharacter value
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDControlCharacter(KDCConstants.HIDControlCharacter ctrl)
    {
        // Unlike the delay setters, this passes ctrl.ordinal(). The declaration order of
        // HIDControlCharacter constants therefore is the value written to the reader, and
        // inserting or reordering constants changes what is sent.
        String commandString = "GnCS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,ctrl.ordinal()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Enable or disable reader connection status display
     * @param enabled True if turning this function on; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean EnableDisplayConnectionStatus(boolean enabled)
    {
        // The boolean is handed to KDCCommand, which builds the argument.
        // IsDisplayConnectionStatusEnabled reads the setting back with GC2, testing the reply
        // against the character '1'.
        String commandString = "GC";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader connection status display is enabled.
     * @return True if reader connection status display is enabled; otherwise false.
     */
    public boolean IsDisplayConnectionStatusEnabled()
    {
        //Send command
        KDCCommandResult result=execCommand(new KDCCommand("GC2"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult(),'1');
    }

    /**
     * Disable or enable manually adjusting current date and time settings function on reader.
     * @param disabled True if turning this function on; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean LockDateTimeSetting(boolean disabled)
    {
        // The parameter named disabled is passed straight through, so true is what turns the
        // date/time lock on.
        String commandString = "GD";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,disabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the current operation mode on the reader
     * @return the KDCConstants.OperationMode
     */
    public KDCConstants.OperationMode GetKDCMode()
    {
        // The mode reply is converted to an int and mapped by OperationMode.GetOperationMode.
        String commandString = "GKG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return mode
        return KDCConstants.OperationMode.GetOperationMode(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the KDC operation mode
     * @param mode Set the KDCConstants.OperationMode
     * @return true if succeed, false otherwise.
     */
    public boolean SetKDCMode(KDCConstants.OperationMode mode)
    {
        // Sends mode.GetMode(), the enum's own code rather than its ordinal.
        String commandString = "GKS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,mode.GetMode()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if menu barcodes are enabled
     * @return true if menu barcodes are enabled; otherwise false
     */
    public boolean IsMenuBarcodeStateEnabled()
    {
        //Send command
        KDCCommandResult result=execCommand(new KDCCommand("GnBG"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Set to enable menu barcodes
     * @param enabled True if enabling menu barcodes; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean EnableMenuBarcodeState(boolean enabled)
    {
        // The boolean is passed to KDCCommand. IsMenuBarcodeStateEnabled reads the same setting
        // back with GnBG and the one-argument ToBoolean.
        String commandString = "GnBS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Sends GFM and returns the reply as an int through KDCConverter.ToInt32. No unit or range is
     * checked here.
     */
    public int GetCurrentDBMemorySize()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFM"));

        //Return the current DB memory size
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * enable or disable Enter key function
     * @param enabled Set true to enable Enter key function, false otherwise.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableEnterKeyFunction(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GESE",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if Enter key function is enabled
     * @return if Enter key function is enabled.
     */
    public boolean IsEnterKeyFunctionEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GEGE"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * enable or disable Extend Keypad function
     * @param enabled Set true to enable Extend Keypad function, false otherwise.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableExtendKeypad(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GESX",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if  Extend Keypad function is enabled
     * @return if Extend Keypad function is enabled.
     */
    public boolean IsExtendKeypadEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GEGX"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Numeric Keypad
     * @param enabled true if enable Numeric Keypad, false if disable Numeric Keypad
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableKeypad(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GkNS",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if the Numeric Keypad is enabled
     * @return true if the Numeric Keypad is enabled, false otherwise
     */
    public boolean IsKeypadEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GkNG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable MFi mode support on reader
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableMFiMode(boolean enabled)
    {
        // The enable flag goes to KDCCommand as a boolean argument, and IsMFiEnabled reads it back
        // with GfG. IsMFiAuthChipInstalled uses a separate bTi query rather than this setting.
        String commandString = "GfS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader supports MFi mode
     * @return true if supports MFi mode, false otherwise.
     */
    public boolean IsMFiEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GfG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Check if reader has MFi authentication IC
     * @return true if reader has MFi authentication IC, false otherwise.
     */
    public boolean IsMFiAuthChipInstalled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bTi"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }


    /**
     * Sends exactly the same GC command and boolean as EnableDisplayConnectionStatus, so both
     * methods write the same reader setting, which IsDisplayConnectionStatusEnabled reads back.
     */
    public boolean EnablePortConnectionStatusMessage(boolean enabled)
    {
        // Same command string as in EnableDisplayConnectionStatus; changing it in only one place
        // makes the two methods write different things.
        String commandString = "GC";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the memory configuation of the reader
     * @return MemoryConfiguration if succeeds, MemoryConfiguration.MEMORY_0P5M_3P5M otherwise
     */
    public KDCConstants.MemoryConfiguration GetMemoryConfiguration()
    {
        // Without flash support the reader is never asked for its configuration. Instead a fixed
        // MEMORY_0P5M_3P5M is returned, which callers cannot tell apart from a real reading.
        if(!IsFlashSupported()){
            // For a reader where IsFlashSupported is false, this method costs one query (the flash
            // check) and GFCG is never sent.
            return KDCConstants.MemoryConfiguration.MEMORY_0P5M_3P5M;
        }
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFCG"));

        //return configuration
        return KDCConstants.MemoryConfiguration.GetMemoryConfiguration(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the memory configuration of the reader
     * @param config
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetMemoryConfiguration(KDCConstants.MemoryConfiguration config){
        // Checked before the null test, so even a null config costs an IsFlashSupported round trip
        // before false is returned.
        if(!IsFlashSupported()){
            return false;
        }

        // A null config is rejected here rather than failing on config.GetMemoryConfiguration()
        // further down.
        if(config==null){
            return false;
        }

        // The write has two steps. GFCC must report success first, and only then is GFCS sent with
        // the configuration code. If GFCC's status is false, the configuration command is never
        // sent.
        if(confirmMemoryConfigurationChange()) {
            //Send command
            KDCCommandResult result = execCommand(new KDCCommand("GFCS",
                    config.GetMemoryConfiguration()));

            //return result
            return result.getStatus();
        }else{
            // Reached when the GFCC step reports failure; no configuration command was sent.
            return false;
        }
    }

    /**
     * Confirm memory reconfiguration with the user
     * @return True if the user confirms the memory reconfiguration, otherwise, false.
     */
    private boolean confirmMemoryConfigurationChange(){
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFCC"));

        //return result
        return result.getStatus();

    }

    /**
     * Enable or disable reader display scrolling
     * @param enabled True if enabling this function; otherwise, false.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableDisplayScroll(boolean enabled)
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand(enabled ? "GL1" : "GL0"));

        //return result
        return result.getStatus();
    }

    /**
     * Check if  reader display scrolling is enabled
     * @return True if reader display scrolling is enabled; otherwise false.
     */
    public boolean IsScrollingEnabled()
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand("GL2"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult(),'1');
    }

    /**
     * Display the input text at a specific position on the LCD
     * @param x The x-coordinate
     * @param y The y-coordinate
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayPosition(int x, int y){
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GM",x,y));

        //return result
        return result.getStatus();
    }

    /**
     * Clear the reader's LCD and leave it blank
     * @return true if this operation is successful, false otherwise.
     */
    public boolean ClearDisplay()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMC0"));

        //return result
        return result.getStatus();

    }

    /**
     * Display bitmap image on reader
     * @param id the Id of the image
     * @return true if this operation is successful, false otherwise.
     */
    public boolean DisplayBitmap(int id)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMd",id));

        //Return the result
        return result.getStatus();
    }

    /**
     * Display bitmap image on reader, and clear screen
     * @param id the Id of the image
     * @return true if this operation is successful, false otherwise.
     */
    public boolean DisplayBitmapWithClearScreen(int id)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMD",id));

        //Return the result
        return result.getStatus();
    }

    /**
     * Set the font size for displayed messages on the LCD
     * @param fontSize Determines the font size for any message displayed
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessageFontSize(KDCConstants.FontSize fontSize)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMf",fontSize.ordinal()));

        //return result
        return result.getStatus();
    }

    /**
     * Set the time that a message will be displayed on the LCD
     * @param seconds Determines how long a message will be displayed on LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessageDuration(int seconds)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMS",seconds));

        //return result
        return result.getStatus();
    }

    /**
     * Set the reverse text for displayed messages on the LCD, or turn it off
     * @param attrib Determines the text attribute for any message displayed on LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetMessageTextAttribute(KDCConstants.MessageTextAttribute attrib)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMR",(attrib== KDCConstants.MessageTextAttribute.REVERSE_TEXT?"1":"0")));

        //return result
        return result.getStatus();
    }

    /**
     * Display a message on LCD
     * @param msg the text message to be displayed
     * @return  true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessage(String msg)
    {
        //Send command
        KDCCommandResult result = execCommandWoTerminator(new KDCCommand("GMT",msg));

        //Return the result
        return result.getStatus();
    }

    /**
     * Display a message on LCD, wait for user confirmation
     * @param message the string to be displayed
     * @return the character the user has pressed to confirm reception of the displayed message
     */
    public String SetDisplayMessageAndGetUserConfirmation(String message)
    {
        // A free-text message, so it goes through execCommandWoTerminator like SetDisplayMessage.
        // The third KDCCommand argument, 60000, is far larger than the 5*1000 used for barcode
        // option writes. The reply string from getResult() is returned as the pressed key, not a
        // status.
        return execCommandWoTerminator(new KDCCommand("GMQ",message,60000)).getResult();
    }

    /**
     * Enable or disable partial data display menu barcodes
     * @param enable Determines whether to enable or disable displaying only a portion of the barcode data on the reader's LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnablePartialDisplayMenuEntry(boolean enable)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand((enable?"Gpm1":"Gpm0")));

        //return result
        return result.getStatus();
    }

    /**
     * Set the start position of partial data display
     * @param position Determines the position to start display of the specified amount of data from barcode
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetPartialDataDisplayStartPosition(int position)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("Gps",position));

        //return result
        return result.getStatus();
    }

    /**
     * Set the number of characters to display
     * @param length Determines the number of characters to be displayed
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetPartialDataDisplayLength(int length)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("Gpl",length));

        //return result
        return result.getStatus();
    }

    /**
     * Get the current beep volume level
     * @return the beep volume level
     */
    public KDCConstants.Volume GetBeepVolume()
    {
        //if beep sound is turned off
        if(!IsBeepSoundEnabled())
        {
            // With beep sound off, NONE is returned without sending Gb3, so the stored beeper
            // level is hidden. IsHighBeepVolumeEnabled skips this check and can still report HIGH.
            return KDCConstants.Volume.NONE;
        }
        // Only reached when Gb2 reports beep sound on, so a non-NONE answer costs two round trips.
        return getBeeperVolume();
    }

    /**
     * Set the beep volume level
     * @param volume Determines the volume an audible beep will be generated at
     */
    public void SetBeepVolume(KDCConstants.Volume volume)
    {
        // NONE is represented by switching beep sound off, not by a volume level. The level stored
        // on the reader is left as it was.
        if(volume== KDCConstants.Volume.NONE)
        {
            // The statuses of both branches are not returned to the caller; GetBeepVolume can read
            // the outcome back.
            EnableBeepSound(false);
        }else{
            // Beep sound is switched on first, because while it is off GetBeepVolume keeps
            // returning NONE whatever level is written next.
            EnableBeepSound(true);
            // setBeeperVolume sends GbV0 for LOW and GbV1 for every other value. For example, HIGH
            // sends Gb1 and then GbV1.
            setBeeperVolume(volume);
        }
    }

    /**
     * Get beeper volume
     * @return the volume beeper is using
     */
    private KDCConstants.Volume getBeeperVolume()
    {
        //send command
        KDCCommandResult result = execCommand(new KDCCommand("Gb3"));

        //get the volume level
        return KDCConstants.Volume.GetVolume(KDCConverter.ToInt32(result.getRawResult())+1);
    }

    /**
     * Set beeper volume
     * @param volume Determines the beeper volume
     * @return  true if this operation is successful, false otherwise.
     */
    private boolean setBeeperVolume(KDCConstants.Volume volume)
    {
        //Send command
        KDCCommandResult result= execCommand(new KDCCommand(volume== KDCConstants.Volume.LOW ?"GbV0":"GbV1"));

        //return result
        return result.getStatus();
    }

    /**
     * Enable or disable high beep volume
     * @param enable Determines whether to enable or disable the higher, louder beep sound
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableHighBeepVolume(boolean enable)
    {
        //Set beeper volume
        return setBeeperVolume(enable?KDCConstants.Volume.HIGH:KDCConstants.Volume.LOW);
    }

    /**
     * Check if the high beep volume is enabled or disabled
     * @return true if beeper volume is high; otherwise false.
     */
    public boolean IsHighBeepVolumeEnabled()
    {
        // Reads Gb3 directly without checking Gb2, so this can return true while beep sound is
        // disabled.
        return(getBeeperVolume())== KDCConstants.Volume.HIGH;
    }

    /**
     * Enable or disable beep sound
     * @param enable Determines whether to enable (true) or disable (false) beep sound
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepSound(boolean enable)
    {
        // The flag picks one of two fixed command strings instead of being passed as an argument;
        // Gb2 is the matching query.
        KDCCommandResult result =execCommand(new KDCCommand((enable?"Gb1":"Gb0")));
        // Only the command status is returned; the beep setting is not re-read.
        return result.getStatus();
    }

    /**
     * Check if beep is enabled or not enabled
     * @return true if beep is enabled, false means disabled
     */
    public boolean IsBeepSoundEnabled()
    {
        // The same query GetBeepVolume sends before deciding whether to ask for the level.
        KDCCommandResult result = execCommand(new KDCCommand("Gb2"));
        // One-argument ToBoolean, unlike the bT0 flag readers, which pass an extra selector value.
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Power ON
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnablePowerOnBeep(boolean enable)
    {
        // Setter commands here end in S and their queries in G: GbPS/GbPG, then GbSS/GbSG,
        // GbCS/GbCG and GnVS/GnVG below.
        String commandString = "GbPS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Power ON is enabled
     * @return true if beeper on Power ON is enabled, false means disabled
     */
    public boolean IsPowerOnBeepEnabled()
    {
        // Read with the one-argument ToBoolean; nothing is cached between calls.
        KDCCommandResult result = execCommand(new KDCCommand("GbPG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Barcode Scan
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepOnScan(boolean enable)
    {
        // This code does not consult the Gb2 beep-sound state before writing the scan beep
        // setting.
        String commandString = "GbSS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Barcode Scan is enabled
     * @return true if beeper on Barcode Scan is enabled, false means disabled
     */
    public boolean IsBeepOnScanEnabled()
    {
        // Read back on its own; the result is not combined with IsBeepSoundEnabled.
        KDCCommandResult result = execCommand(new KDCCommand("GbSG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Connection
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepOnConnect(boolean enable)
    {
        // Connection beep switch, in the same boolean-argument form as the other beeper switches.
        String commandString = "GbCS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Connection is enabled
     * @return true if beeper on Connection is enabled, false means disabled
     */
    public boolean IsBeepOnConnectEnabled()
    {
        // Each call sends its own query; there is no local copy of the setting.
        KDCCommandResult result = execCommand(new KDCCommand("GbCG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Vibrator
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableVibrator(boolean enable)
    {
        // Vibrator switch, following the same S/G command naming as the beeper switches.
        String commandString = "GnVS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if vibrator is enabled
     * @return true if vibrator is enabled, false means disabled
     */
    public boolean IsVibratorEnabled()
    {
        // Reply read with the one-argument ToBoolean.
        KDCCommandResult result = execCommand(new KDCCommand("GnVG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Bluetooth Auto Connect
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoConnect(boolean enabled)
    {
        // The write uses its own bT3 command, but the state is read back by IsAutoConnectEnabled
        // from the shared bT0 reply with selector 8.
        String commandString = "bT3";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if Bluetooth auto connect is enabled
     * @return true if Bluetooth auto connect is enabled, false otherwise.
     */
    public boolean IsAutoConnectEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),8);
    }

    /**
     * Enable or disable Bluetooth automatic re-connection when power on is enabled
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoPowerOn(boolean enabled)
    {
        // Written with bT4; IsAutoPowerOnEnabled reads the same bT0 reply with selector 16.
        String commandString = "bT4";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if Bluetooth automatic re-connection on power ON is enabled
     * @return true if Bluetooth automatic re-connection on power ON is enabled, false otherwise.
     */
    public boolean IsAutoPowerOnEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),16);
    }


    /**
     * Enable  or disable Bluetooth Auto Power Off When Disconnected
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoPowerOff(boolean enable)
    {
        // Written with bT5; read back from bT0 with selector 32.
        String commandString = "bT5";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader's bluetooth is enabled to auto power off when disconnected
     * @return true if is enabled, false otherwise.
     */
    public boolean IsBluetoothAutoPowerOffEnabled()
    {
        // The same bT0 query used by every Bluetooth flag reader in this class. Each reader sends
        // its own query, so checking several flags costs one round trip each.
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));
        // Only the second ToBoolean argument differs between these readers. Across this class the
        // values used are 1, 4, 8, 16, 32, 64 and 128, each a distinct power of two.
        return KDCConverter.ToBoolean(result.getRawResult(),32);
    }

    /**
     * Enable or disable beep warning before Bluetooth automatic power off
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothBeepWarning(boolean enabled)
    {
        // Written with bT6; IsBluetoothBeepWarningEnabled reads bT0 with selector 64.
        String commandString = "bT6";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * check if beep warning before Bluetooth automatic power off is enabled
     * @return true if beep warning before bluetooth automatic power off is enbaled, false otherwise.
     */
    public boolean IsBluetoothBeepWarningEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),64);
    }

    /**
     * Set the bluetooth profile
     * @param profile select the profile
     * @return true if succeeded, false otherwise.
     */
    public boolean SetDeviceProfile(KDCConstants.DeviceProfile profile)
    {
        // Sends profile.GetValue(). The read uses the separate bTcG command rather than the bT0
        // flag query.
        String commandString = "bTc";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,profile.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the bluetooth profile
     * @return bluetooth profile
     */
    public KDCConstants.DeviceProfile GetDeviceProfile()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bTcG"));

        //return result
        return KDCConstants.DeviceProfile.GetDeviceProfile( KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Get the minimum delay time to enter power-off mode after disconnecting from host device.
     * @return the bluetooth auto power off delay
     */
    public KDCConstants.BluetoothAutoPowerOffDelay GetBluetoothAutoPowerOffTimeout()
    {
        // Read half of the bT70/bT71 pair. The reply is converted with ToInt32 and mapped by
        // GetBluetoothAutoPowerOffDelay.
        String commandString = "bT70";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));
        // The setter writes GetMinutes() as decimal text. A round trip therefore relies on this
        // lookup mapping that minute count back to the same constant.
        return KDCConstants.BluetoothAutoPowerOffDelay.GetBluetoothAutoPowerOffDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the minimum delay time to enter power-off mode after disconnecting from host device.
     * @param delay
     * @return true if succeeded, false otherwise.
     */
    public boolean SetBluetoothAutoPowerOffTimeout(KDCConstants.BluetoothAutoPowerOffDelay delay)
    {
        // Write half of the pair; the minute count is concatenated to a string, for example a
        // constant whose GetMinutes() is 5 sends the text "5".
        String commandString = "bT71";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,""+delay.GetMinutes()));

        // Only the command status is returned.
        return res.getStatus();
    }

    /**
     * enable or disable the power off message which appearres when the device auto powers off
     * @param enabled true to enable the power off message, false to disable it.
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothPowerOffMessage(boolean enabled)
    {
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(enabled ? "bT81" : "bT80"));

        // The flag selects bT81 or bT80 as the whole command. IsPowerOffMessageEnabled reads the
        // setting back through bT0 with selector 4.
        return res.getStatus();
    }

    /**
     * check if power off message is enabled
     * @return true if power off message is enabled, false otherwise.
     */
    public boolean IsPowerOffMessageEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),4);
    }

    /**
     * Get the bluetooth MAC address
     * @return bluetooth MAC address
     */
    public String GetBluetoothMACAddress()
    {
        // The address is returned as the reply's getResult() string, with no formatting or
        // validation here.
        String commandString = "bT9";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        // Returns text rather than a status, unlike the setters around it.
        return res.getResult();
    }

    /**
     * Reads bTO0 and converts with KDCConverter.ToInt rather than the ToInt32 used by the other
     * getters, then maps the number through GetBluetoothAutoPowerOnDelay.
     */
    public KDCConstants.BluetoothAutoPowerOnDelay GetBluetoothAutoPowerOnDelay(){
        // The command contains the letter O, unlike the bT0 flag query; the pair is bTO0 for
        // reading and bTO1 for writing.
        String commandString = "bTO0";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        // The setter writes ordinal(), so a round trip requires this lookup to map an ordinal back
        // to its constant.
        return KDCConstants.BluetoothAutoPowerOnDelay.GetBluetoothAutoPowerOnDelay(KDCConverter.ToInt(res.getRawResult()));
    }

    /**
     * Writes delay.ordinal() as decimal text, so the declaration order of
     * BluetoothAutoPowerOnDelay constants is the value sent. A null delay throws
     * NullPointerException.
     */
    public boolean SetBluetoothAutoPowerOnDelay(KDCConstants.BluetoothAutoPowerOnDelay delay){
        String commandString = "bTO1";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,""+delay.ordinal()));

        // Only the command status is returned.
        return res.getStatus();
    }

    /**
     * Get bluetooth firmware version
     * @return bluetooth firmware version
     */
    public String GetBluetoothFirmwareVersion()
    {
        // The firmware version comes back as the reply's getResult() string.
        String commandString = "bTV";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        return res.getResult();
    }


    /**
     * Enable or disable wakeup null setting
     * @param enabled true to require a sequence of null bytes when bluetooth wakes up, false otherwise.
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothWakeupNull(boolean enabled)
    {
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(enabled ? "bTW1" : "bTW0"));
        // The flag selects bTW1 or bTW0. IsWakeupNullsEnabled reads the setting through bT0 with
        // selector 128.
        return res.getStatus();
    }

    /**
     * Check if reader require a sequence of null bytes first when bluetooth wakes up
     * @return true if requiring a sequence of null bytes first when bluetooth wakes up, false otherwise.
     */
    public boolean IsWakeupNullsEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),128);
    }

    /**
     * Enable or disable Bluetooth dual mode toggle
     * @param enabled Determines whether to enable or disable Bluetooth dual mode toggle. True for enable
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothToggle(boolean enabled)
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand("bTHA",enabled));

        //return the result
        return result.getStatus();
    }

    /**
     * check if Bluetooth dual mode toggle is enabled
     * @return true if Bluetooth dual mode toggle is enabled, false otherwise.
     */
    public boolean IsBluetoothToggleEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),1);
    }

    /**
     * Enable or disable the disconnect button
     * @param enable
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBluetoothDisconnectButton(boolean enable)
    {
        //Send command
        KDCCommandResult res = execCommand(new KDCCommand("bTdS",enable));

        //return result
        return res.getStatus();
    }

    /**
     * check if bluetooth disconnect button is enabled
     * @return true if bluetooth disconnect button is enabled, false otherwise.
     */
    public boolean IsBluetoothDisconnectButtonEnabled()
    {
        // The query paired with the bTdS setter, read with the one-argument ToBoolean rather than
        // from the bT0 flags.
        KDCCommandResult result =execCommand(new KDCCommand("bTdG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Get the minimum barcode length
     * @return Min barcode length
     */
    public int GetMinimumBarcodeLength()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("l"));

        ///return the min barcode length
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Set the minimum barcode length
     * @param length
     * @return the command result
     */
    public boolean SetMinimumBarcodeLength(int length)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("L",length));

        //return result
        return result.getStatus();
    }

    /**
     * Get the number of stored barcodes
     * @return the number of stored barcodes
     */
    public int GetNumberOfStoredBarcode()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("N"));

        ///return the number of stored barcodes
        return KDCConverter.ToInt32(result.getRawResult());
    }


    /**
     * Get one stored data from reader internal flims memory and return the stored data through an event
     */
    public void GetStoredDataSingle(){
        // Delegates with a null listener, so the started thread gets no progress listener.
        GetStoredDataSingle(null);
    }


    /**
     * Get one stored data from reader internal flims memory and return the stored data through an event, provide a KDCProgressLister to monitor data receiving progress
     * @param progressLister
     */
    public void GetStoredDataSingle(KDCProgressListener progressLister){
        // Logged under the KDC_READER debug category before any thread handling.
        LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER,"KDCReader","GetStoredDataSingle");

        // A previous retrieval may still be running. It is stopped before the field is
        // overwritten, so no running thread loses its only reference here without being cancelled.
        if (getStoredDataThread!=null){
            //stop this thread if needed.
            if(getStoredDataThread.isAlive()){
                // Interrupt is sent only while the old thread is alive; a finished thread is not
                // interrupted.
                getStoredDataThread.interrupt();
            }
            // cancel() runs whether or not the thread was alive, so every previous thread object
            // is cancelled before being replaced.
            getStoredDataThread.cancel();
        }
        //start a new thread
        getStoredDataThread = new GetStoredDataSingleThread(this,progressLister);
        // The new thread gets this reader and the listener. The call returns without waiting for
        // any data.
        getStoredDataThread.start();
    }

    /**
     * Get barcode option
     * @return a KDCBarcodeOption instance
     */
    public KDCBarcodeOption GetBarcodeOption()
    {
        // The raw bytes of the "o" reply are wrapped directly in the option object.
        KDCCommandResult result=execCommand(new KDCCommand("o"));
        KDCBarcodeOption opt=new KDCBarcodeOption(result.getRawResult());
        // Lazy creation: the first call costs an extra getSerialNumber query. Later calls, and
        // GetSymbology, reuse the cached info.
        if(_kdcDeviceInfo==null)
        {
            _kdcDeviceInfo=new KDCDeviceInfo(getSerialNumber());
        }
        // Initialize is called with the cached info before returning, so callers always receive an
        // initialized instance.
        opt.Initialize(_kdcDeviceInfo);
        return opt;
    }


    /**
     * Set barcode option according to the setting in barcodeOption parameter
     * @param barcodeOption the barcode option which is going to be set
     * @param kdcDev the KDCDeviceInfo of the connected KDC
     * @return  true if success, false otherwise.
     */
    public boolean SetBarcodeOption(KDCBarcodeOption barcodeOption,KDCDeviceInfo kdcDev)
    {
        // Uses the caller's kdcDev, not the cached _kdcDeviceInfo, to build the command bytes, and
        // passes 5*1000 as the extra KDCCommand argument.
        KDCCommandResult result=execCommand(new KDCCommand("O",barcodeOption.GetCommand(kdcDev),5*1000));
        return result.getStatus();
    }

    /**
     * Disable all options
     * @return true if success, false otherwise.
     */
    public boolean DisableAllOptions() {
        // Java zero-fills new arrays, so these eight bytes are already all zero before the fill.
        byte[] defaultDisabledOptions = new byte[8];
        Arrays.fill(defaultDisabledOptions, (byte) 0);
        // Short-circuits: if _kdcDeviceInfo has not been filled by GetBarcodeOption or
        // GetSymbology, this returns false and nothing is sent.
        return _kdcDeviceInfo!=null&&SetBarcodeOption(new KDCBarcodeOption(defaultDisabledOptions),_kdcDeviceInfo);
    }

    /**
     *  Enable all options
     * @return true if success, false otherwise.
     */
    public boolean EnableAllOptions() {
        byte[] defaultEnabledOptions ;
        // The option layout depends on the model: 2D readers get 8 bytes, all others 4.
        if(IsModel2D()){
            // ByteBuffer writes big-endian by default. The first putInt fills bytes 0–3 and
            // advances, and putInt(4, …) writes bytes 4–7 at an absolute index, giving exactly 8
            // bytes.
            defaultEnabledOptions  = ByteBuffer.allocate(8).putInt(-2146435064).putInt(4,71585379).array();
        }else{
            // A single big-endian int fills all 4 bytes of the buffer.
            defaultEnabledOptions = ByteBuffer.allocate(4).putInt(264830465).array();
        }
        // Same null guard as DisableAllOptions: without cached device info nothing is sent.
        return _kdcDeviceInfo!=null&&SetBarcodeOption(new KDCBarcodeOption(defaultEnabledOptions),_kdcDeviceInfo);
    }

    /**
     * get symbology
     * @return a KDCSymbology instance
     */
    public KDCSymbology GetSymbology()
    {
        // The raw bytes of the "s" reply are wrapped directly in the symbology object.
        KDCCommandResult result=execCommand(new KDCCommand("s"));
        KDCSymbology opt=new KDCSymbology(result.getRawResult());
        // Shares the lazily built device info with GetBarcodeOption; whichever runs first triggers
        // the getSerialNumber query.
        if(_kdcDeviceInfo==null)
        {
            _kdcDeviceInfo=new KDCDeviceInfo(getSerialNumber());
        }
        // Initialized with the cached info before being handed to the caller.
        opt.Initialize(_kdcDeviceInfo);
        return opt;
    }

    /**
     * Set symbology according to the setting in symbology parameter
     *
     * @param symbology the symbology options which are going to be set
     * @param kdcDev
     * @return true if success, false otherwise
     */
    public boolean SetSymbology(KDCSymbology symbology, KDCDeviceInfo kdcDev)
    {
        // Like SetBarcodeOption, this builds the command from the caller's kdcDev and passes
        // 5*1000 as the extra argument.
        KDCCommandResult result=execCommand(new KDCCommand("S",symbology.GetCommand(kdcDev),5*1000));
        return result.getStatus();
    }


    /**
     * Disable all symbologies
     * @return true if success, false otherwise.
     */
    public boolean DisableAllSymbologies()
    {
        // Eight zero bytes, the same layout size as the 2D enable mask below.
        byte[] defaultDisabledSymbologies = new byte[8];
        Arrays.fill(defaultDisabledSymbologies, (byte) 0);
        // Returns false without sending anything while _kdcDeviceInfo is still null.
        return _kdcDeviceInfo!=null&&SetSymbology(new KDCSymbology(defaultDisabledSymbologies),_kdcDeviceInfo);
    }

    /**
     * Enables all symbologies
     * @return true if success, false otherwise.
     */
    public boolean EnableAllSymbologies()
    {
        byte[] defaultEnabledSymbologies;
        // 2D readers get an 8-byte mask, others a 4-byte one, matching EnableAllOptions.
        if (IsModel2D())
        {
            // Two big-endian ints: bytes 0–3 from the relative putInt, bytes 4–7 from the absolute
            // putInt at index 4.
            defaultEnabledSymbologies  = ByteBuffer.allocate(8).putInt(33554431).putInt(4, 2095103).array();
        }
        else
        {
            // One big-endian int fills the 4-byte buffer.
            defaultEnabledSymbologies  = ByteBuffer.allocate(4).putInt(1048575).array();
        }
        // Same cached-info guard as DisableAllSymbologies.
        return _kdcDeviceInfo!=null&&SetSymbology(new KDCSymbology(defaultEnabledSymbologies),_kdcDeviceInfo);
    }


    /***** reader option commands ******/
    /**
     * Get the timeout for scanner scan
     * @return scan timeout
     */
    public int GetScanTimeout(){
        // The reply is parsed as an int. Values written through SetScanTimeout are clamped to
        // 100–10000.
        KDCCommandResult result=execCommand(new KDCCommand("t"));
        return KDCConverter.ToInt32(result.getRawResult());
    }


    /**
     * Set the timeout for scanner scan
     * @param timeout scan timeout (min. 100, max. 10000)
     * @return true if success, false otherwise.
     */
    public boolean SetScanTimeout(int timeout){
        // Clamps to the documented range: 50 becomes 100, 20000 becomes 10000, and 5000 or the
        // bounds themselves are sent unchanged.
        if (timeout<100)
            timeout=100;
        else if (timeout>10000)
            timeout=10000;

        // The clamped value is sent, not the caller's original.
        KDCCommandResult result=execCommand(new KDCCommand("T",timeout));
        return result.getStatus();
    }

    /**
     * Set the data process mode for barcode scanning
     * @param mode
     * @return true if success, false otherwise.
     */
    public boolean SetDataProcessMode(KDCConstants.DataProcess mode){
        // Sends the enum ordinal as decimal text, so DataProcess declaration order is the value
        // written.
        KDCCommandResult result=execCommand(new KDCCommand("U",""+mode.ordinal()));
        return result.getStatus();
    }

    /**
     * Get the current data process mode for barcode scanning
     * @return dataprocess mode
     */
    public KDCConstants.DataProcess GetDataProcessMode(){
        // The reply is mapped back through DataProcess.GetDataProcess after ToInt32.
        KDCCommandResult result=execCommand(new KDCCommand("u"));
        return KDCConstants.DataProcess.GetDataProcess(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the KDC data format output
     * @param dataFormat Determines the data format output
     * @return true if success, false otherwise.
     */
    public boolean SetDataFormat(KDCConstants.DataFormat dataFormat){
        // Sends the DataFormat ordinal as an int argument, so constant order matters here too.
        KDCCommandResult result = execCommand(new KDCCommand("w", dataFormat.ordinal()));
        // The cached format is updated only after a successful write. A failed write leaves it
        // unchanged, and with no cached info nothing is stored.
        if(_kdcDeviceInfo!=null&&result.getStatus()){
            _kdcDeviceInfo.setDataFormat(dataFormat);
        }
        // Returns the same status already checked above.
        return result.getStatus();
    }

    /**
     * Get KDC data format output
     * @return The KDC data format output
     */
    public KDCConstants.DataFormat GetDataFormat(){
        // Reads from the reader with GnF, not from the cached device info, and uses a different
        // command than the "w" write.
        KDCCommandResult result = execCommand(new KDCCommand("GnF"));
        return KDCConstants.DataFormat.GetDataFormat(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the security level
     * @param level the security level
     * @return true if success, false otherwise.
     */
    public boolean SetSecurityLevel(int level){
        // The level is passed through as an int without any range check.
        KDCCommandResult result=execCommand(new KDCCommand("Z",level));
        return result.getStatus();
    }

    /**
     * Get the security level
     * @return the seucrty level
     */
    public int GetSecurityLevel(){
        // The reply is returned as a plain int; no mapping to an enum is done.
        KDCCommandResult result=execCommand(new KDCCommand("z"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Get data prefix
     * @return prefix string
     */
    public String GetDataPrefix(){
        // Returns the reply text from getResult() rather than the raw bytes.
        KDCCommandResult result=execCommand(new KDCCommand("GEGP"));
        return result.getResult();
    }

    /**
     * Set data prefix
     * @param dataPrefix prefix string
     * @return true if success, false otherwise.
     */
    public boolean SetDataPrefix(String dataPrefix){
        // Sent without terminator, with the string's length ahead of the text. An empty prefix
        // sends length 0, and a null prefix throws NullPointerException on length() before
        // anything is sent.
        KDCCommandResult result=execCommandWoTerminator(new KDCCommand("GESP",dataPrefix.length(),dataPrefix));
        return result.getStatus();
    }

    /**
     * Get data suffix
     * @return suffix string
     */
    public String GetDataSuffix(){
        // Returns the suffix text from getResult().
        KDCCommandResult result=execCommand(new KDCCommand("GEGS"));
        return result.getResult();
    }

    /**
     * Set data suffix
     * @param dataSuffix suffix string
     * @return true if success, false otherwise.
     */
    public boolean SetDataSuffix(String dataSuffix){
        // Same length-then-text form as SetDataPrefix, with the same empty and null behaviour.
        KDCCommandResult result=execCommandWoTerminator(new KDCCommand("GESS",dataSuffix.length(),dataSuffix));
        return result.getStatus();
    }
    /**
     * Set if age verification is enabled or not.
     * @param enabled True to enable age verification; false to disable
     */
    public boolean EnableAgeVerify(boolean enabled)
    {
        // The boolean goes straight to KDCCommand; IsAgeVerifyEnabled reads it back with GVAG.
        KDCCommandResult result = execCommand(new KDCCommand("GVAS", enabled));
        return result.getStatus();
    }

    /**
     * Gets if age verification is enabled or not.
     * @return true if age verification is enabled
     */
    public boolean IsAgeVerifyEnabled()
    {
        // Read with the one-argument ToBoolean.
        KDCCommandResult result = execCommand(new KDCCommand("GVAG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Set AIM ID Setting.
     * @param aimIDStatus AIM ID Status
     */
    public boolean SetAIMIDSetting(KDCConstants.AIMIDStatus aimIDStatus)
    {
        // Sends the code from the instance method GetAIMIDStatus(). The getter below uses a static
        // lookup of the same name that takes an int.
        KDCCommandResult result = execCommand(new KDCCommand("GESA", aimIDStatus.GetAIMIDStatus()));
        return result.getStatus();
    }

    /**
     * Gets AIM ID Setting.
     * @return AIM ID Status
     */
    public KDCConstants.AIMIDStatus GetAIMIDSetting()
    {
        // The reply is converted with ToInt32 and mapped back to an AIMIDStatus constant.
        KDCCommandResult result = execCommand(new KDCCommand("GEGA"));
        return KDCConstants.AIMIDStatus.GetAIMIDStatus(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Get a KDCPartialDataOptions instance to represent the current reader partial data option setting
     * @return a KDCPartialDataOptions instance
     */
    public KDCPartialDataOptions GetBarcodePartialDataOption()
    {
        // Three separate queries, evaluated left to right as Java requires: start position, then
        // length, then action.
        return new KDCPartialDataOptions(GetPartialDataStartPosition(),GetPartialDataLength(),GetPartialDataAction());
    }

    /**
     * set the  partial barcode data option according to the setting in the KDCPartialDataOptions
     * @param option a KDCPartialDataOptions instance
     */
    public void SetBarcodePartialDataOption(KDCPartialDataOptions option)
    {
        // Three independent writes in the order start, length, action. Their statuses are not
        // combined, and a failure in one does not stop the next.
        SetPartialDataStartPosition(option.GetStartingPosition());
        SetPartialDataLength(option.GetLength());
        SetPartialDataAction(option.GetDataAction());
    }

    /**
     * Set partial data start position
     * @param startPosition
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataStartPosition(int startPosition)
    {
        // The start position is passed as an int without a range check.
        KDCCommandResult result = execCommand(new KDCCommand("GESO", startPosition));
        return result.getStatus();
    }

    /**
     * Get the partial data start position
     * @return partial data start position
     */
    public int GetPartialDataStartPosition()
    {
        // The reply is returned as a plain int.
        KDCCommandResult result = execCommand(new KDCCommand("GEGO"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     *  Set partial data length
     * @param length
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataLength(int length)
    {
        // The length is passed through unchecked.
        KDCCommandResult result = execCommand(new KDCCommand("GESL", length));
        return result.getStatus();
    }

    /**
     * Get the partial data length
     * @return partial data length
     */
    public int GetPartialDataLength()
    {
        // The reply is returned as a plain int.
        KDCCommandResult result = execCommand(new KDCCommand("GEGL"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Set the partial data action flag
     * @param actionFlag
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataAction(KDCConstants.PartialDataAction actionFlag)
    {
        // Sends the PartialDataAction ordinal, so constant order is the wire value.
        KDCCommandResult result = execCommand(new KDCCommand("GEST", actionFlag.ordinal()));
        return result.getStatus();
    }


    /**
     * Get the partial data action flag
     * @return KDCConstants.PartialDataAction
     */
    public KDCConstants.PartialDataAction GetPartialDataAction()
    {
        // Mapped back with GetActionFlag after ToInt32.
        KDCCommandResult result = execCommand(new KDCCommand("GEGT"));
        return KDCConstants.PartialDataAction.GetActionFlag(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * check if barcode duplicated check is enabled
     * @return true if duplicated checks is enabled, false otherwise
     */
    public boolean IsDuplicateCheckEnabled()
    {
        // Read with the one-argument ToBoolean; EnableDuplicateCheck writes the setting with GnDS0
        // or GnDS1.
        KDCCommandResult result = execCommand(new KDCCommand("GnDG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enables or disables duplicated barcode detection feature.
     * @param enable true to enable duplicate check, false disable duplicate check
     */
    public boolean EnableDuplicateCheck(boolean enable)
    {
        // The flag selects the whole command, GnDS1 or GnDS0, rather than being passed as an
        // argument.
        KDCCommandResult result = execCommand(new KDCCommand(enable ? "GnDS1" : "GnDS0"));
        return result.getStatus();
    }
}
