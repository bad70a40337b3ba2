package cn.obvolor.commom;

public class DataTypesConvert {
	/**
	 * Dotted IPv4 text to its 32-bit int: a.b.c.d gives a<<24|b<<16|c<<8|d. Text that is not four
	 * dotted parts, such as the "-1" passed for an absent udp_ip, gives -1.
	 */
	public static int ipToInt(String ip) {
		// A first part of 128 or more makes the result negative; a part that is not a number
		// throws NumberFormatException.
		String[] parts = ip.split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		int result = 0;
		for (String part : parts) {
			result = result << 8 | Integer.parseInt(part.trim());
		}
		return result;
	}
}
