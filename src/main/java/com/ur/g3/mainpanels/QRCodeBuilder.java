package com.ur.g3.mainpanels;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Builds an icon holding the QR code of a text.
 */
public class QRCodeBuilder {
	/** Width and height of the icon in pixels. */
	private static final int SIZE = 150;

	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Encodes the text set last (empty by default). A text too long for a QR code fails with an
	 * IllegalArgumentException.
	 */
	public Icon createIcon() {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
			return new ImageIcon(MatrixToImageWriter.toBufferedImage(matrix));
		} catch (WriterException e) {
			throw new IllegalArgumentException("Cannot encode as a QR code: " + text, e);
		}
	}
}
