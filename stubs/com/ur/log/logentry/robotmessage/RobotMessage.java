// Stand-in for the host platform's robot message from the controller.
package com.ur.log.logentry.robotmessage;

import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.MessageSource;
import com.ur.view.constants.errorcodes.ReportLevel;

public class RobotMessage {
    public long timestamp;
    public MessageSource source;
    public RobotMessageType type;
    public ErrorCode errorCode;
    public int errorArgument;
    public ReportLevel warningLevel;
    /** The value read after the header, or null. */
    public Object value;

    /** The error's text, with the carried value after a colon, e.g. "Invalid argument: velu9;0.01". */
    public String getStringForMessageCode() {
        String text = errorCode == null ? "Unknown message" : errorCode.getText();
        return value == null ? text : text + ": " + value;
    }
}
