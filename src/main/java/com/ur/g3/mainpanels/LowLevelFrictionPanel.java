/*
 * Shows one joint's self-test friction values as four text lines down the left column and a QR
 * code of the same data on the right. update wraps the given state in LowLevelFrictionData on
 * every call and refreshes both parts; the joint shown is whatever setSelectedJoint last stored, 0
 * by default.
 */
package com.ur.g3.mainpanels;

import com.ur.g3.expert.LowLevelRobotState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel just for displaying the actual texts and QR code. 
 */
public class LowLevelFrictionPanel extends JPanel {

	private int selectedJoint;
	
	private static final String N_A = "n/a";
	private JLabel frictionLabel = new JLabel();
	private JLabel tauLabel = new JLabel();
	private JLabel versionLabel = new JLabel();
	
	private JLabel jointSizeLabel = new JLabel();
	private JLabel qrLabel = new JLabel();

	public LowLevelFrictionPanel() {
		super();
		setLayout(new GridBagLayout());
		add(jointSizeLabel, left(0, 0, 0));
		add(versionLabel, left(1, 0, 0));
		add(tauLabel, left(2, 0, 0));
		add(frictionLabel, left(3, 0, 0));
		// Glue in row 4 takes all spare space with both weights at 1, keeping the four labels
		// packed at the top.
		add(Box.createGlue(), left(4,1,1));
		// Column 1 spans 5 rows, so the QR code sits beside all four labels and the glue.
		add(qrLabel, right(5));
	}

	/**
	 * A one-row cell in column 0 at the given row, filling its cell and anchored top-left with no
	 * insets.
	 */
	private GridBagConstraints left(int row, double weightx, double weighty) {
		return new GridBagConstraints(0, row, 1, 1, weightx, weighty,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
	}

	private GridBagConstraints right(int height) {
		return new GridBagConstraints(1, 0, 1, height, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
	}
	
	public void setSelectedJoint(int selectedJoint) {
		this.selectedJoint = selectedJoint;
	}

	public int getSelectedJoint() {
		return selectedJoint;
	}

	/**
	 * A new wrapper is built on each call, so the labels show whatever robotState holds at that
	 * moment.
	 */
	public void update(LowLevelRobotState robotState, String[] jointIds) {
		LowLevelFrictionData data = new LowLevelFrictionData(robotState, jointIds);
		updateTextLabels(data);
		updateQRCode(data);
	}

	/**
	 * An invalid joint clears the icon, so a QR code from an earlier joint or reading is not left
	 * on screen.
	 */
	private void updateQRCode(LowLevelFrictionData data) {
		if (data.isValid(getSelectedJoint())) {
			QRCodeBuilder builder = new QRCodeBuilder();
			builder.setText(data.getQRString(getSelectedJoint()));
			qrLabel.setIcon(builder.createIcon());
		} else {
			qrLabel.setIcon(null);
		}
	}

	/**
	 * Validity is checked once, so all four labels show either values or n/a together.
	 */
	private void updateTextLabels(LowLevelFrictionData data) {
		boolean valid = data.isValid(selectedJoint);
		jointSizeLabel.setText("Joint size: " + (valid ? data.getJointSize(getSelectedJoint()) : N_A));
		versionLabel.setText("Selftest version: " + (valid ? data.getSelfTestVersion(getSelectedJoint()) : N_A));
		tauLabel.setText("K_Tau: " + (valid ? data.getKTau(getSelectedJoint()) : N_A));
		frictionLabel.setText("Frictions: " + (valid ? data.getConcatenatedCompensatedFrictions(getSelectedJoint()) : N_A));
	}
}
