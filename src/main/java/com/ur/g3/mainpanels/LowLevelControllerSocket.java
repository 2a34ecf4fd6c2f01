/*
 * Keeps a TCP link to a controller on the local host at port 30100, decodes the length-prefixed
 * binary messages it sends, and sends back newline-terminated text commands. startConnectionThread
 * launches one named thread that calls connect, then parseMessage repeatedly until the stream
 * fails or terminate is set, and then reconnects. parseMessage reads a five-byte header and routes
 * robot-state messages into the shared lowLevelRobotState, which then notifies its subscribers,
 * and robot messages to RobotMessageListeners through EventNotificationService. The socket and
 * both streams are static, shared by the reading thread and the send methods, which all write
 * through the synchronized writeBytes.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.expert.LowLevelRobotState;
import com.ur.log.logentry.robotmessage.RobotConsumerUtil;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.monitor.model.JointSpeedVector;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.MessageSource;
import com.ur.view.constants.errorcodes.ReportDataType;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class LowLevelControllerSocket {
	/**
	 * Single state object that each robot-state message overwrites field by field on the
	 * connection thread rather than replacing.
	 */
	public static LowLevelRobotState lowLevelRobotState = new LowLevelRobotState();
	private static final String hostName = "127.0.0.1";
	private static final int portNo = 30100;

	/**
	 * Null until the first successful connect and again after disconnect, which is how isConnected
	 * reports a lost link; the two streams are created right after the socket connects and are
	 * closed, but not cleared, by disconnect.
	 */
	private static Socket socket;
	private static DataOutputStream dataOutputStream;
	private static DataInputStream dataInputStream;

	/**
	 * True only while a ConnectionThread's run method is executing; startConnectionThread checks
	 * it to avoid starting a second thread.
	 */
	private static volatile boolean running = false;

	/**
	 * Setting this true stops connect retries and makes the connection thread leave its loops once
	 * the current parseMessage returns, disconnecting on the way out.
	 */
	public static volatile boolean terminate = false;

	public static boolean isConnectionThreadRunning() {
		return running;
	}

	public static void startConnectionThread() {
		if (running) {
			Log.error("LowLevelControllerSocket.startConnectionThread() Error: Connection thread already running");
			return;
		}
		Log.debug("Starting connection thread to low level controller");
		// Cleared here so that a thread started after an earlier termination does not exit at
		// once.
		terminate = false;
		try {
			new ConnectionThread().start();
		} catch (Exception e) {
			Log.warning("", e);
		}
	}

	private LowLevelControllerSocket() {
	}

	/**
	 * Blocks the caller until a connection is made or terminate is set, waking every 100 ms but
	 * attempting a connection only on every tenth wake, so about one attempt per second; a failed
	 * attempt lands in the empty catch and the loop tries again.
	 */
	public static void connect() {
		int interleave = 0;
		while (!isConnected() && !terminate) {
			try {
				Thread.sleep(100);
				if (++interleave >= 10) {
					interleave = 0;
					socket = new Socket();
					InetSocketAddress isa = new InetSocketAddress(hostName, portNo);
					socket.connect(isa);
					dataOutputStream = new DataOutputStream(socket.getOutputStream());
					dataInputStream = new DataInputStream(socket.getInputStream());
					Log.debug("Connected to URLLControl");
				}
			} catch (Exception e) {
				// keep retrying until connected or terminated
			}
		}
	}

	/**
	 * Only a non-null socket can count as connected; disconnect nulls the socket, and that is what
	 * turns this false after a stream error.
	 */
	public static boolean isConnected() {
		if (socket == null) {
			return false;
		}
		return socket.isConnected();
	}

	/**
	 * Closes the input stream, output stream and socket in that order, then nulls the socket; if
	 * any close throws, the socket field stays set and only an error is logged.
	 */
	public static void disconnect() {
		try {
			if (socket != null) {
				dataInputStream.close();
				dataOutputStream.close();
				socket.close();
				socket = null;
				Log.debug("LowLevelConnectionThread disconnected");
			} else {
				Log.error("LowLevelControllerSocket.disconnect() called when socket is null");
			}
		} catch (IOException e) {
			Log.error("LowLevelControllerSocket.disconnect() failed " + e);
		}
	}

	private static class ConnectionThread extends Thread {
		public ConnectionThread() {
			super("LowLevelController_ConnectionThread");
		}

		@Override
		public void run() {
			running = true;
			while (!terminate) {
				connect();
				// Each pass reads exactly one message; an IOException disconnects, which ends this
				// inner loop and sends control back to connect for a fresh link.
				while (isConnected() && !terminate) {
					try {
						parseMessage();
					} catch (IOException e) {
						Log.error("LowLevelControllerSocket: Error in TCP/IP stream: "+e);
						disconnect();
					}
				}
			}
			// Reached only once terminate is set; closes a link left open by the inner loop before
			// running is cleared.
			if(isConnected()) {
				disconnect();
			}
			running = false;
		}
	}
	
	/**
	 * Parses one message of any type: reads the length and type header,
	 * dispatches to the parser for that type, and skips any bytes the
	 * parser did not consume.
	 */
	public static void parseMessage() throws IOException {
		// messageLength covers the whole message, including its own four bytes and the type byte,
		// so messageOffset starts by counting the same five-byte header; a robot message that is
		// not an error code, for example, is 5 + 8 + 1 + 1 = 15 bytes.
		int messageOffset = 0;
		int messageLength = dataInputStream.readInt();
		messageOffset += 4;
		int type = dataInputStream.read();
		messageOffset += 1;

		// Any other type parses nothing, so the mismatch branch below skips its whole body.
		if (type == MessageType.ROBOT_STATE.getId()) {
			messageOffset += parseRobotState();
		} else if (type == MessageType.ROBOT_MESSAGE.getId()) {
			messageOffset += parseRobotMessage();
		}
		// A shortfall is skipped so that the next readInt lands on the next header; an overrun is
		// only logged, because those bytes are already consumed.
		if (messageLength != messageOffset) {
			Log.error("MessageType type " + type + " had length " + messageOffset
					+ " but was expected to have length " + messageLength);
			if (messageOffset < messageLength) {
				dataInputStream.skipBytes(messageLength - messageOffset); // Throw away the rest of the message if the parse failed
				messageOffset = messageLength;
			}
		}
	}

	/**
	 * Reads fields strictly in wire order, so no read can be moved or removed without shifting
	 * everything after it; the count returned is 103 + feedback length + JOINT_COUNT × (56 + 8 ×
	 * VELOCITY_INDEX_COUNT) bytes.
	 */
	private static int parseRobotState() throws IOException {
		int parsedBytes = 0;
		// Any byte value above zero counts as true.
		lowLevelRobotState.emptyCommandBuffer = dataInputStream.read() > 0;
		parsedBytes++;
		int feedbackMessageLength = dataInputStream.readInt();
		parsedBytes += 4;
		lowLevelRobotState.feedback = readString(feedbackMessageLength);
		parsedBytes += feedbackMessageLength;
		lowLevelRobotState.robotMode = RobotMode.byId(dataInputStream.read());
		parsedBytes++;
		lowLevelRobotState.masterSafetyState = SafetyMode
				.byId(dataInputStream.read());
		parsedBytes++;
		for (int i = 0; i < 2; i++) {
			lowLevelRobotState.processorCode[i] = dataInputStream.readInt();
			parsedBytes += 4;
		}
		lowLevelRobotState.setDigitalIn(dataInputStream.readInt());
		parsedBytes += 4;
		lowLevelRobotState.setDigitalOut(dataInputStream.readInt());
		parsedBytes += 4;
		lowLevelRobotState.analogIn[0] = dataInputStream.readDouble();
		parsedBytes += 8;
		lowLevelRobotState.analogIn[1] = dataInputStream.readDouble();
		parsedBytes += 8;
		lowLevelRobotState.analogOut[0] = dataInputStream.readDouble();
		parsedBytes += 8;
		lowLevelRobotState.analogOut[1] = dataInputStream.readDouble();
		parsedBytes += 8;
		lowLevelRobotState.masterTemperature = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.mainVoltage = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.robotVoltage48V = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.masterIOCurrent = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.robotCurrent = dataInputStream.readFloat();
		parsedBytes += 4;

		// Speeds go into a local array and become a new JointSpeedVector after the loop, so
		// jointSpeed is replaced in one step instead of being edited element by element.
		double[] jointSpeedValues = new double[LowLevelRobotState.JOINT_COUNT];
		for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++) {
			lowLevelRobotState.jointMode[i] = dataInputStream.readInt();
			parsedBytes += 4;
			lowLevelRobotState.jointErrorCode[i] = dataInputStream.readInt();
			parsedBytes += 4;
			lowLevelRobotState.jointPosition.setJoint(i, dataInputStream.readFloat());
			parsedBytes += 4;
			jointSpeedValues[i] = dataInputStream.readFloat();
			parsedBytes += 4;
			lowLevelRobotState.jointCurrent[i] = dataInputStream.readFloat();
			parsedBytes += 4;
			lowLevelRobotState.jointMotorTemperature[i] = dataInputStream.readFloat();
			parsedBytes += 4;
			lowLevelRobotState.jointMicroTemperature[i] = dataInputStream.readFloat();
			parsedBytes += 4;
			lowLevelRobotState.jointVoltage[i] = dataInputStream.readFloat();
			parsedBytes += 4;
			lowLevelRobotState.selfTestStatus[i] = dataInputStream.readInt();
			parsedBytes += 4;
			lowLevelRobotState.kTau[i] = dataInputStream.readDouble();
			parsedBytes += 8;
			lowLevelRobotState.tauAverage[i] = dataInputStream.readDouble();
			parsedBytes += 8;
			for (int velocityIndex = 0; velocityIndex < LowLevelRobotState.VELOCITY_INDEX_COUNT; velocityIndex++) {
				lowLevelRobotState.compensatedFriction[i][velocityIndex] = dataInputStream
						.readDouble();
				parsedBytes += 8;
			}
			lowLevelRobotState.selfTestVersion[i] = dataInputStream.readInt();
			parsedBytes += 4;
		}
		lowLevelRobotState.jointSpeed = new JointSpeedVector(jointSpeedValues);
		lowLevelRobotState.toolMode = JointMode.byId(dataInputStream.readInt());
		parsedBytes += 4;
		lowLevelRobotState.toolErrorCode = dataInputStream.readInt();
		parsedBytes += 4;
		// Tool analog inputs arrive as floats and fill indices 2 and 3 of the array whose first
		// two entries came as doubles above.
		lowLevelRobotState.analogIn[2] = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.analogIn[3] = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.toolVoltage48V = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.toolCurrent = dataInputStream.readFloat();
		parsedBytes += 4;
		lowLevelRobotState.toolTemperature = dataInputStream.readFloat();
		parsedBytes += 4;

		// Subscribers are told only after every field of this message has been stored.
		lowLevelRobotState.notifyAllSubscribers();
		return parsedBytes;
	}

	/**
	 * Reads timestamp, source and type; only the ERROR_CODE type goes on to carry a code, an
	 * argument, a level, a data type and a typed value, whose size RobotConsumerUtil reports back.
	 * Whatever its type, the message is then passed to the registered RobotMessageListeners.
	 */
	private static int parseRobotMessage() throws IOException {
		int parsedBytes = 0;
		RobotMessage robotMessage = new RobotMessage();
		robotMessage.timestamp = dataInputStream.readLong();
		parsedBytes += 8;
		// readByte gives a signed value, unlike the unsigned read used for the message type.
		robotMessage.source = MessageSource.byId(dataInputStream.readByte());
		parsedBytes += 1;
		robotMessage.type = RobotMessageType.byId(dataInputStream.readByte());
		parsedBytes += 1;
		if (robotMessage.type == RobotMessageType.ERROR_CODE) {
			robotMessage.errorCode = ErrorCode.byId(dataInputStream.readInt());
			parsedBytes += 4;
			robotMessage.errorArgument = dataInputStream.readInt();
			parsedBytes += 4;
			robotMessage.warningLevel = ReportLevel.byId(dataInputStream.readInt());
			parsedBytes += 4;
			ReportDataType reportDataType = ReportDataType.byId(dataInputStream.readInt());
			parsedBytes += 4;
			parsedBytes += RobotConsumerUtil.readValueFromStream(reportDataType,
					dataInputStream, robotMessage);
		}
		EventNotificationService.notify(RobotMessageListener.class,
				new NotificationStrategy<RobotMessageListener>() {
					@Override
					public void notify(RobotMessageListener listener) {
						listener.handleRobotMessage(robotMessage);
					}
				});
		return parsedBytes;
	}

	/**
	 * When size is 0 to 2048, reads that many bytes and decodes them with the platform default
	 * charset; a larger or negative size is logged with a stack trace, and an empty string is
	 * returned without reading.
	 */
	private static String readString(int size) throws IOException {
		if (size > 2048) {
			Log.error("LowLevelControllerSocket was told to read error string with length "
					+ size + ", that should not be possible", new Exception());
		} else if (size >= 0) {
			byte[] data = new byte[size];
			dataInputStream.readFully(data, 0, size);
			return new String(data);
		} else {
			Log.error(
					"LowLevelControllerSocket.readString() was given a negative number of bytes to read.",
					new Exception());
		}
		return new String();
	}

	/**
	 * Synchronized so that commands from different callers are not interleaved;
	 * DataOutputStream.writeBytes sends only the low byte of each char, so commands must be plain
	 * ASCII. A null stream, meaning no connection has been made yet, is logged and the command
	 * dropped.
	 */
	public static synchronized void writeBytes(String s) {
		if(dataOutputStream != null) {
			try {
				dataOutputStream.writeBytes(s);
			} catch (IOException e) {
				Log.error("Could not send message to the controller", e);
			}
		} else {
			Log.error("Error sending bytes, outputstream is null");
		}
	}

	public static void sendQuit() {
		writeBytes("quit\n");
	}

	public static void sendAllStop() {
		writeBytes("stop\n");
	}

	public static void sendPowerOnRobot() {
		writeBytes("pwon\n");
	}

	public static void sendStartMainProgram() {
		writeBytes("stma\n");
	}

	public static void sendArmRobot() {
		writeBytes("armr\n");
	}

	/**
	 * The joint index is appended as decimal text, e.g. joint 3 gives armj3 followed by a newline.
	 */
	public static void sendArmJoint(int joint) {
		writeBytes(("armj" + joint + "\n"));
	}

	public static void sendZeroJoint(int joint) {
		writeBytes(("zroj" + joint + "\n"));
	}

	public static void sendZeroAllJoints() {
		writeBytes("zror\n");
	}

	/**
	 * The boolean prints as true or false, e.g. (1, 4, true) gives setid(1, 4, true) followed by a
	 * newline.
	 */
	public static void sendSetJointId(int joint, int newId, boolean exchange) {
		writeBytes(("setid(" + joint + ", " + newId + ", " + exchange + ")\n"));
	}

	/**
	 * Only the absolute path is sent, not the contents of the file.
	 */
	public static void sendUpdateFirmware(int joint, File firmwareFile) {
		writeBytes(("updateFirmware(" + joint + ", "
				+ firmwareFile.getAbsolutePath() + ")\n"));
	}

	public static void sendMotorCalibrate(int joint) {
		writeBytes(("calm" + joint + "\n"));
	}

	/**
	 * Joint and step are separated by a semicolon, e.g. joint 2 with step 0.5 gives veld2;0.5
	 * followed by a newline.
	 */
	public static void sendVelocityDown(int joint, double stepSize) {
		writeBytes(("veld" + joint + ";" + stepSize + "\n"));
	}

	public static void sendVelocityUp(int joint, double stepSize) {
		writeBytes(("velu" + joint + ";" + stepSize + "\n"));
	}

	public static void sendShutdownMasterboard() {
		writeBytes("shut\n");
	}
}
