// Stand-in for the host platform's reader of a robot message's value.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.errorcodes.ReportDataType;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RobotConsumerUtil {
    /** Reads the value of the given type into the message; returns the bytes read. */
    public static int readValueFromStream(ReportDataType type, DataInputStream in, RobotMessage message) throws IOException {
        if (type != ReportDataType.STRING) {
            return 0;
        }
        byte[] text = new byte[in.readInt()];
        in.readFully(text);
        message.value = new String(text, StandardCharsets.US_ASCII);
        return 4 + text.length;
    }
}
