/*
 * Wraps a LowLevelRobotState and a per-joint id array, and turns one joint's self-test values into
 * display strings with four decimals. isValid decides whether the values are worth showing, and
 * getQRString joins the id, self-test version, K_Tau and every friction value with tabs for
 * encoding.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.expert.LowLevelRobotState;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Model for the self test friction data. 
 * Returns strings for individual values, ready to be displayed.
 */
public class LowLevelFrictionData {
	/**
	 * Formats 0.5 as 0.5000 and 12.34567 as 12.3457; at least one integer digit is always printed.
	 */
	private static final NumberFormat DOUBLE_FORMAT = new DecimalFormat(
			"#0.0000");
	private static final double SMALL_NUMBER = .00001;

	private final LowLevelRobotState robotState;
	private final String[] jointIds;

	public LowLevelFrictionData(LowLevelRobotState robotState, String[] jointIds) {
		this.robotState = robotState;
		this.jointIds = jointIds;
	}

	/**
	 * Are the data present and non-zero?
	 */
	public boolean isValid(int joint) {
		// Any single friction value or K_Tau with a magnitude below 0.00001 counts as missing,
		// e.g. a kTau of 0.000005 makes the joint invalid even when all frictions are set; an
		// unpowered joint is invalid as well.
		for (int i = 0; i < robotState.compensatedFriction[joint].length; i++) {
			if (isAbsSmall(robotState.compensatedFriction[joint][i]))
				return false;
		}
		if (isAbsSmall(robotState.kTau[joint]))
			return false;

		if (!robotState.isJointPowered(joint)) {
			return false;
		}

		return true;
	}

	public int getSelfTestVersion(int joint) {
		return robotState.selfTestVersion[joint];
	}

	public String getKTau(int joint) {
		return DOUBLE_FORMAT.format(robotState.kTau[joint]);
	}

	public String getJointSize(int joint) {
		return jointIds[joint];
	}

	public String[] getCompensatedFrictions(int joint) {
 		String[] r = new String[robotState.compensatedFriction[joint].length];
		for (int i = 0; i < robotState.compensatedFriction[joint].length; i++) {
			r[i] = DOUBLE_FORMAT.format(robotState.compensatedFriction[joint][i]);
		}
		return r;
	}

	public String getConcatenatedCompensatedFrictions(int joint) {
		return Arrays.toString(getCompensatedFrictions(joint));
	}

	/** Returns the tab-separated string for the QR code. */
	public String getQRString(int joint) {
		StringBuilder sb = new StringBuilder();
		sb.append(asTabSeparated(getJointSize(joint)));
		sb.append(asTabSeparated(getSelfTestVersion(joint)));
		sb.append(asTabSeparated(getKTau(joint)));
		sb.append(asTabSeparated(getCompensatedFrictions(joint)));
		String r = sb.toString();
		// Every field, including the last, gets a tab, so exactly one char is removed; id A,
		// version 3, K_Tau 0.1234 and frictions 0.5 and 0.25 give A, 3, 0.1234, 0.5000 and 0.2500
		// separated by single tabs, with none at the end.
		r = r.substring(0, r.length() - 1); // Drop the trailing tab
		return r;
	}

	private boolean isAbsSmall(double n) {
		return Math.abs(n) < SMALL_NUMBER;
	}
	
	/**
	 * Uses string concatenation, so the int version becomes its decimal text.
	 */
	private String asTabSeparated(Object data) {
		return data + "\t";
	}

	private String asTabSeparated(String[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++)
			sb.append(asTabSeparated(data[i]));
		return sb.toString();
	}
}
