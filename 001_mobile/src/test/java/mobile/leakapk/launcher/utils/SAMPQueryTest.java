/*
 * Builds an information reply in memory and checks that SAMPQuery.parseInfo returns its six fields
 * as strings, or null when the magic or the opcode differs; a second test aims a real query at a
 * loopback socket that never answers.
 */
package mobile.leakapk.launcher.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.junit.Test;

/** The UDP information reply, as both launchers read it. */
public class SAMPQueryTest
{
    private static ByteBuffer reply(String magic, char opcode, String hostname)
    {
        byte[] name = hostname.getBytes(Charset.forName("ISO-8859-11"));
        // The fixed part is 32 bytes: 4 magic, 4 address, 2 port, 1 opcode, 1+2+2 for the counts,
        // three 4-byte lengths, and the 2-byte mode and language; the hostname bytes come on top.
        ByteBuffer reply = ByteBuffer.allocate(32 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        reply.put(magic.getBytes()).put(new byte[]{127, 0, 0, 2}).putShort((short) 7777).put((byte) opcode)
                .put((byte) 1).putShort((short) 3).putShort((short) 50)
                .putInt(name.length).put(name).putInt(2).put("DM".getBytes()).putInt(2).put("TH".getBytes());
        // Resets the position to 0 so the parser reads from the start instead of finding nothing
        // left.
        reply.flip();
        return reply;
    }

    @Test
    public void infoReplyIsReadAndOthersRefused()
    {
        assertArrayEquals(new String[]{"1", "3", "50", "เซิร์ฟเวอร์", "DM", "TH"}, SAMPQuery.parseInfo(reply("SAMP", 'i', "เซิร์ฟเวอร์")));
        assertNull(SAMPQuery.parseInfo(reply("SAMQ", 'i', "x")));
        assertNull(SAMPQuery.parseInfo(reply("SAMP", 'p', "x")));
    }

    @Test
    public void silentServerIsOffline() throws Exception
    {
        // Port 0 picks a free port; the socket is never read from or answered, and
        // try-with-resources closes it.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            SAMPQuery query = new SAMPQuery("127.0.0.1", silent.getLocalPort());
            assertFalse(query.connect());
            assertNull(query.getInfo());
        }
    }
}
