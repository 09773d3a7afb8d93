/*
 * Converts an Android Bitmap once, in the constructor, into compressed RGB bytes, then writes two
 * PDF objects from them. getXObjectHeader plus getImageData form the image object, and render
 * forms the content stream that draws it. setXObjectNumber must run before either is written,
 * because both embed that number and it starts at 0.
 */
package com.cynolix.toos.pdfwriter.model;

import android.graphics.Bitmap;

import com.cynolix.toos.pdfwriter.exception.PDFImageIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * A bitmap drawn at (posX, posY) one point per pixel: a content stream that paints the image
 * XObject /I&lt;xObjectNumber&gt;, and the XObject itself as Flate-compressed 8-bit RGB.
 */
public class ImageElement extends PDFElement {

	private int width;
	private int height;
	private int xObjectNumber;
	private byte[] imageData;

	public ImageElement(Bitmap bitmap, int posX, int posY) throws PDFImageIOException {
		this.posX = posX;
		this.posY = posY;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] rgb = new byte[pixels.length * 3];
		// The image has no alpha channel, so transparent pixels are laid over white paper.
		for (int i = 0; i < pixels.length; i++) {
			// The unsigned shift gives alpha 0 to 255, and each channel is mixed with white. For
			// example, a value of 0 at alpha 128 gives (0·128 + 255·127) / 255 = 127; alpha 255
			// keeps the value and alpha 0 gives 255.
			int alpha = pixels[i] >>> 24;
			for (int c = 0; c < 3; c++) {
				// c = 0, 1, 2 shifts by 16, 8 and 0, so the bytes come out in red, green, blue
				// order as DeviceRGB expects.
				int value = (pixels[i] >> (16 - 8 * c)) & 0xFF;
				rgb[i * 3 + c] = (byte) ((value * alpha + 255 * (255 - alpha)) / 255);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(out);
			deflater.write(rgb);
			// Closing finishes the deflate stream; read before that, the byte array would lack the
			// last compressed data.
			deflater.close();
			imageData = out.toByteArray();
		} catch (IOException e) {
			throw new PDFImageIOException("Cannot encode image", e);
		}
	}

	public int getHeight() {
		return height;
	}

	public int getXObjectNumber() {
		return xObjectNumber;
	}

	public void setXObjectNumber(int xObjectNumber) {
		this.xObjectNumber = xObjectNumber;
	}

	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * The dictionary of the XObject, up to where its stream starts.
	 */
	public String getXObjectHeader() {
		return xObjectNumber + " 0 obj\n"
				+ "<<\n"
				+ "/Type /XObject\n"
				+ "/Subtype /Image\n"
				+ "/Width " + width + "\n"
				+ "/Height " + height + "\n"
				+ "/ColorSpace /DeviceRGB\n"
				+ "/BitsPerComponent 8\n"
				+ "/Filter /FlateDecode\n"
				+ "/Length " + imageData.length + "\n"
				+ ">>\n";
	}

	@Override
	public String render() {
		// The cm matrix scales the image's unit square to width by height points, with its
		// lower-left corner at (posX, posY).
		String content = "q\n" + width + " 0 0 " + height + " " + posX + " " + posY + " cm\n/I" + xObjectNumber + " Do\nQ";
		// The content is plain ASCII, so its character count equals the byte length the Length
		// entry needs.
		return objNumber + " 0 obj\n"
				+ "<<\n"
				+ "/Length " + content.length() + "\n"
				+ ">>\n"
				+ "stream\n"
				+ content + "\n"
				+ "endstream\n"
				+ "endobj\n";
	}
}
