// Stand-in head-end server (test side): placeholder images (solid-colour PNG written here) and zip files.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

	private static final Pattern SIZE = Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.png$");

	private Media() {
	}

	/** A PNG of one colour ("#RRGGBB"). */
	static byte[] png(int width, int height, String colour) {
		int rgb = Integer.parseInt(colour.replace("#", ""), 16);
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9));
			byte[] row = new byte[1 + width * 3];
			for (int x = 0; x < width; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < height; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * The placeholder for an image path: its size from a "-WxH.png" ending (64x64 otherwise), its
	 * colour from the path, so one path always gives the same picture.
	 */
	static byte[] placeholder(String path) {
		int w = 64, h = 64;
		Matcher m = SIZE.matcher(path);
		if (m.find()) {
			w = Math.max(1, Integer.parseInt(m.group(1)));
			h = Math.max(1, Integer.parseInt(m.group(2)));
		}
		return png(w, h, colourOf(path));
	}

	static String colourOf(String key) {
		int hash = key.hashCode();
		int r = 64 + ((hash >> 16) & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + (hash & 0x7f);
		return String.format("#%02X%02X%02X", r, g, b);
	}

	/** A zip of the given entries in order; a name ending in "/" is a folder entry. */
	static byte[] zip(Map<String, byte[]> entries) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				if (e.getValue() != null) {
					zip.write(e.getValue());
				}
				zip.closeEntry();
			}
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
