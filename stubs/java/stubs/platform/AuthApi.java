/*
 * Part of the platform stand-in for the auth area: /media/<name>.ts, the media the auth daemon
 * stand-in's play URLs name. The bytes are an MPEG-TS-like stream (188-byte packets, sync byte
 * 0x47) computed from the name, so a relay can be checked byte for byte.
 */
package stubs.platform;

public class AuthApi implements PlatformServer.Api {

	/** Packets per media file. */
	public static final int PACKETS = 400;

	@Override
	public void register(PlatformServer server) {
		server.route("/media/", req -> {
			PlatformServer.Res r = new PlatformServer.Res();
			r.type = "video/mp2t";
			r.body = media(req.path.substring("/media/".length()));
			return r;
		});
	}

	/** The bytes served for a media name. */
	public static byte[] media(String name) {
		byte[] b = new byte[188 * PACKETS];
		int seed = name.hashCode();
		for (int p = 0; p < PACKETS; p++) {
			int o = p * 188;
			b[o] = 0x47;
			b[o + 1] = 0x01;
			b[o + 2] = 0x00;
			b[o + 3] = (byte) (0x10 | (p & 0x0f));
			for (int i = 4; i < 188; i++) {
				seed = seed * 1103515245 + 12345;
				b[o + i] = (byte) (seed >>> 16);
			}
		}
		return b;
	}
}
